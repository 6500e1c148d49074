/*
 * Inflates the frag_toupiao_three layout as this fragment's view; nothing is wired and initData
 * loads no data.
 */
package com.calnevio.rzy.lexiang.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.calnevio.rzy.lexiang.R;

public class ToupiaoFragThree extends BaseFragment {
    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frag_toupiao_three, null);

        return view;
    }

    @Override
    public void initData() {

    }
}

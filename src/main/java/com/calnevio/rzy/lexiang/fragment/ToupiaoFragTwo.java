/*
 * A pager tab that inflates the frag_toupiao_two layout without a parent and returns it; initData
 * does nothing.
 */
package com.calnevio.rzy.lexiang.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.calnevio.rzy.lexiang.R;

public class   ToupiaoFragTwo extends BaseFragment {



	@Override
	public View initView() {//抽象方法，求实现的
		View view = LayoutInflater.from(getContext()).inflate(R.layout.frag_toupiao_two,null);
			return view;
	}

	@Override
	public void initData() {
	}
}

/*
 * Base fragment that splits setup into two abstract steps. onCreateView returns whatever initView
 * builds. initData runs from onActivityCreated after super, so it sees an existing view and a
 * created host activity. The host activity is captured in onAttach for subclasses to use.
 */
package com.calnevio.rzy.lexiang.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container passed in are ignored, so subclasses inflate their own layout
        // inside initView.
        return initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    public abstract View initView();

    public abstract void initData();
}

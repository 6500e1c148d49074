/*
 * Base for these screens: onCreate calls the subclass's initWidget right after super. Clicks on
 * any view that registered this activity as its listener are handed to widgetClick.
 */
package com.calnevio.rzy.lexiang.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidget();
    }

    public abstract void initWidget();

    public abstract void widgetClick(View v);

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }
}

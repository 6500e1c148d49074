/*
 * An activity whose initWidget and widgetClick are both empty, so it sets no layout.
 */
package com.calnevio.rzy.lexiang.activity;

import android.view.View;

public class ShopDetail extends BaseActivity {

    @Override
    public void initWidget() {

    }

    @Override
    public void widgetClick(View v) {

    }
}

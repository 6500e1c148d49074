/*
 * Static contact screen that only loads its layout and sets the header text. No view registers a
 * listener, so widgetClick has nothing to handle.
 */
package com.calnevio.rzy.lexiang.activity;

import android.view.View;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;

public class LianxiWe extends BaseActivity {

    @Override
    public void initWidget() {
        setContentView(R.layout.act_lianxi_we);
        ((TextView) findViewById(R.id.tv_title)).setText("联系我们");
    }

    @Override
    public void widgetClick(View v) {
    }

    public void back(View view) {
        onBackPressed();
    }
}

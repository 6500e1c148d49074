/*
 * Static rules screen that only loads its layout and sets the header text. No view registers a
 * listener, so widgetClick has nothing to handle.
 */
package com.calnevio.rzy.lexiang.activity;

import android.view.View;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;

public class LiuyanGuize extends BaseActivity {

    @Override
    public void initWidget() {
        setContentView(R.layout.act_liuyan_guize);
        ((TextView) findViewById(R.id.tv_title)).setText("留言规则");
    }

    @Override
    public void widgetClick(View v) {
    }

    public void back(View view) {
        onBackPressed();
    }
}

/*
 * Shows an about screen with a fixed title whose one feedback entry opens the Fankui activity; the
 * layout is set up in initWidget and the feedback click is handled in widgetClick.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;

/**
 * 关于我们
 */
public class AboutWe extends BaseActivity{

    private TextView title;
    private TextView tv_fankui;
    @Override
    public void initWidget() {

        setContentView(R.layout.act_gerenzhongxin_about_we);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("关于我们");
        tv_fankui = (TextView) findViewById(R.id.act_grzx_aboutwe_fankui);

        // The activity itself is passed as listener, and widgetClick picks out this view by its
        // id.
        tv_fankui.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.act_grzx_aboutwe_fankui:
                //反馈
                startActivity(new Intent(this,Fankui.class));
                break;
        }
    }

    public void back(View view){
        onBackPressed();
    }
}

/*
 * Shows a static screen: initWidget loads the layout and sets the title text, widgetClick takes no
 * action for any view, and back hands off to onBackPressed.
 */
package com.calnevio.rzy.lexiang.activity;

import android.view.View;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;

/**
 * 关于球赛
 */
public class GuanyuQiusai extends BaseActivity
{
    private TextView title;

    @Override
    public void initWidget()
    {
        setContentView(R.layout.act_qiusai_about_qiusai);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("关于球赛");
    }

    @Override
    public void widgetClick(View v)
    {
        switch (v.getId())
        {
            default:
                break;
        }

    }

    public void back(View view)
    {
        onBackPressed();
    }
}

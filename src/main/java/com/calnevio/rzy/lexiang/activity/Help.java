/*
 * Shows a static screen: initWidget loads its layout and sets the title, widgetClick does nothing
 * for any view, and back defers to onBackPressed.
 */
package com.calnevio.rzy.lexiang.activity;

import android.view.View;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;

/**
 * 帮助
 */
public class Help extends BaseActivity
{
    private TextView title;

    @Override
    public void initWidget()
    {
        setContentView(R.layout.act_gerenzhongxin_help);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("帮助");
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

/*
 * Reuses the MyDianzan screen with the inherited type and item set to "share" and "content" at
 * construction, before initWidget runs, then relabels the title and column header.
 */
package com.calnevio.rzy.lexiang.activity;

import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;

public class MyShare extends MyDianzan {
    {
        type = "share";
        item = "content";
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((TextView) findViewById(R.id.tv_title)).setText("我的分享");
        ((TextView) findViewById(R.id.act_mypinglun_tv_content)).setText("标题");
    }
}

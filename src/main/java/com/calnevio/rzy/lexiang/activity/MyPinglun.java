/*
 * Reuses the MyDianzan screen with the inherited type and item set to "comment" and "content" in
 * an instance initializer, so both are assigned at construction before initWidget runs, then
 * relabels the title and content column.
 */
package com.calnevio.rzy.lexiang.activity;

import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;

public class MyPinglun extends MyDianzan {
    {
        type = "comment";
        item = "content";
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((TextView) findViewById(R.id.tv_title)).setText("我的评论");
        ((TextView) findViewById(R.id.act_mypinglun_tv_content)).setText("内容");
    }
}

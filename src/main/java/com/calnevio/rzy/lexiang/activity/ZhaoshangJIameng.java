/*
 * Shows a static franchise page with only a title set; clicks are ignored and back returns to the
 * previous screen.
 */
package com.calnevio.rzy.lexiang.activity;

import android.view.View;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;

public class ZhaoshangJIameng extends BaseActivity {

    private TextView title;

    @Override
    public void initWidget() {
        setContentView(R.layout.act_qiusai_zhaoshang_jiameng);

        title = (TextView) findViewById(R.id.tv_title);
        title.setText("招商加盟");
    }

    @Override
    public void widgetClick(View v) {

    }

    public void back(View v){
        onBackPressed();
    }
}

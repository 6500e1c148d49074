/*
 * Shows a code-entry step titled for registration. initWidget inflates the layout, binds the code
 * field and the confirm view, and registers this activity for the confirm click. It then stores
 * the "phone" intent extra, which is null if the caller passed none.
 */
package com.calnevio.rzy.lexiang.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;

/**
 * 注册验证码
 */
public class RegistActivity2 extends BaseActivity {
    private EditText et_yzm;
    private TextView tv_sure;
    private String phone;
    private boolean flag;
    private ProgressDialog dialog;
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_regist2);
        initView();
        phone = getIntent().getStringExtra("phone");
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("注册");
        et_yzm = (EditText) findViewById(R.id.activity_regist2_et_yzm);
        tv_sure = (TextView) findViewById(R.id.activity_regist2_sure);
        tv_sure.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        onBackPressed();
    }

}

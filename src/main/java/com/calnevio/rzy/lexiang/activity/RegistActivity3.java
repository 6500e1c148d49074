/*
 * Shows a password-setting step titled for registration, with a password field, a second password
 * field and a confirm view whose click is routed to this activity. initWidget binds the views
 * first, then keeps the "phone" and "yzm" intent extras in fields; either one is null when the
 * launching intent lacks it.
 */
package com.calnevio.rzy.lexiang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;

/**
 * 注册 设置密码
 */
public class RegistActivity3 extends BaseActivity  {
    private EditText et_psd,et_yzpsd;
    private TextView tv_sure;
    private String phone,yzm;
    private ProgressDialog dialog;
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_regist3);
        initView();
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        yzm = intent.getStringExtra("yzm");
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("注册");
        et_psd = (EditText) findViewById(R.id.activity_regist3_et_psd);
        et_yzpsd = (EditText) findViewById(R.id.activity_regist3_et_yzpsd);
        tv_sure = (TextView) findViewById(R.id.acitivy_regist3_tv_sure);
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

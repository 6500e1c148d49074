/*
 * Registers an account on one screen from a phone number, an SMS code and a password. A
 * TextWatcher on the phone field shows and enables the code button only while PhoneUtils accepts
 * the number. That button POSTs the number to the SMS endpoint and toasts the server's info
 * message. The register button validates the three fields in order, POSTs them to the registration
 * endpoint and opens LoginActivity when the reply's status is 1. Network and JSON failures all end
 * in the same generic toast.
 */
package com.calnevio.rzy.lexiang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.utils.PhoneUtils;
import com.calnevio.rzy.lexiang.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：输入手机号、验证码和密码
 */
public class RegistActivity1 extends BaseActivity implements TextWatcher {

    private EditText et_phone;
    private EditText et_yzm;
    private EditText et_psd;
    private TextView tv_login, tv_regist;
    private ProgressDialog dialog;
    private Button timeButton;
    private ImageView quxiao;
    @Override
    public void initWidget() {
        // The layout must be set before initView runs, because its findViewById calls return null
        // without it.
        setContentView(R.layout.activity_regist1);
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {


    }

    /**
     * 初始化view
     */
    private void initView() {
        et_phone = (EditText) findViewById(R.id.act_regist_et_phone);
        et_yzm = (EditText) findViewById(R.id.act_regist_et_yzm);
        et_psd = (EditText) findViewById(R.id.act_regist_et_psd);
        tv_login = (TextView) findViewById(R.id.act_regist_login);
        tv_regist = (TextView) findViewById(R.id.act_regist_tv_rigist);
        timeButton = (Button) findViewById(R.id.act_regist_btn_yzm);
        quxiao = (ImageView) findViewById(R.id.act_regist_quxiao);
        // The activity itself watches only the phone field, so afterTextChanged below runs on
        // every edit of that field. Clicks on the four views are routed through this same object.
        et_phone.addTextChangedListener(this);
        timeButton.setOnClickListener(this);
        tv_regist.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        tv_login.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Branches on the clicked view's id. The code button and the register button each build a
        // fresh HttpUtils and request on every press, so repeated presses send repeated requests.
        switch (v.getId()) {
            case R.id.act_regist_quxiao:
                onBackPressed();
                break;
            case R.id.act_regist_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;

            case R.id.act_regist_btn_yzm:
                HttpUtils httpUtils = new HttpUtils(10000);
                RequestParams params = new RequestParams();
                // The number is sent as typed. The button is only visible while PhoneUtils accepts
                // the current text, and type "1" is sent unchanged with every request.
                params.addBodyParameter("mobile", et_phone.getText().toString());
                params.addBodyParameter("type", "1");
                httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/Weixin/App/sendsms", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // Whatever the server reports, success or not, is only shown as a
                            // toast, and the button stays enabled afterwards.
                            ToastUtils.ToastMessage(RegistActivity1.this, jsonObject.getString("info"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.ToastMessage(RegistActivity1.this, "网络异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.ToastMessage(RegistActivity1.this, "网络异常");
                    }
                });
                break;
            case R.id.act_regist_tv_rigist:
                // Checks run in the order phone, code, empty password, short password. The first
                // failing check focuses its field, sets an inline error and returns, so at most
                // one error shows per press and nothing is sent.
                if (!PhoneUtils.isMobileNO(et_phone.getText().toString())) {
                    et_phone.requestFocus();
                    et_phone.setError("手机号错误");
                    return;
                }
                if (et_yzm.getText().toString().isEmpty()) {
                    et_yzm.requestFocus();
                    et_yzm.setError("验证码不能为空");
                    return;
                }
                if (et_psd.getText().toString().isEmpty()) {
                    et_psd.requestFocus();
                    et_psd.setError("密码不能为空");
                    return;
                }
                // For example, a five-character password is rejected here and a six-character one
                // passes. The empty check above keeps its own message.
                if (et_psd.getText().toString().length() < 6) {
                    et_psd.requestFocus();
                    et_psd.setError("密码不能小于6位");
                    return;
                }
                HttpUtils httpUtil = new HttpUtils(10000);
                RequestParams params1 = new RequestParams();
                params1.addBodyParameter("mobile", et_phone.getText().toString());
                params1.addBodyParameter("captcha", et_yzm.getText().toString());
                params1.addBodyParameter("pwd", et_psd.getText().toString());
                httpUtil.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/Weixin/App/reguser", params1, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // The info toast is shown before status is read, so a reply lacking
                            // status shows that message and then the generic error toast. Only
                            // status 1 opens LoginActivity, and this activity is not finished, so
                            // it stays beneath it.
                            ToastUtils.ToastMessage(RegistActivity1.this, jsonObject.getString("info"));
                            if (jsonObject.getInt("status") == 1)
                                startActivity(new Intent(RegistActivity1.this, LoginActivity.class));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.ToastMessage(RegistActivity1.this, "网络异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.ToastMessage(RegistActivity1.this, "网络异常");
                    }
                });
                break;
        }
    }

    /*
 * 以下为验证手机号码
 */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit of the phone field. When an edit makes PhoneUtils accept the text,
        // the button appears; an edit that breaks the match hides it with GONE, which also frees
        // its layout space.
        if (PhoneUtils.isMobileNO(s.toString())) {
            timeButton.setEnabled(true);
            timeButton.setVisibility(View.VISIBLE);
        } else {
            timeButton.setEnabled(false);
            timeButton.setVisibility(View.GONE);
        }
    }
}

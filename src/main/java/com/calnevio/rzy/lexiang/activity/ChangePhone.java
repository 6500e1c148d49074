/*
 * Changes the account's phone number in two steps. The SMS button posts the new number with type
 * "2" to request a code, and confirm posts uid, phone and the typed captcha. A TextWatcher on the
 * phone field shows and enables the SMS button only while PhoneUtils.isMobileNO accepts the text.
 * The SMS click also refuses the number received in the "phone" extra. On status 1 the new phone
 * is saved through UserHelper and MainActivity opens; other statuses toast the server's info text.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.ui.TimeButton;
import com.calnevio.rzy.lexiang.utils.DialogProgressUtils;
import com.calnevio.rzy.lexiang.utils.PhoneUtils;
import com.calnevio.rzy.lexiang.utils.ToastUtils;
import com.calnevio.rzy.lexiang.utils.UserHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑手机号的页面
 */

public class ChangePhone extends BaseActivity implements TextWatcher{

    /**
     * 确定按钮
     */
    private TextView tv_queding;

    /**
     * 手机号码的edittext
     */
    private EditText et_phone;

    /**
     * 验证码的edittext
     */
    private EditText et_yzm;

    /**
     * 发送短信验证码的button
     */
    private TimeButton btn_yzm;

    /**
     * 取消按钮
     */
    private TextView tv_quxiao;

    /**
     * Holds the number passed in by the caller; its only use is blocking a code request for that
     * same number.
     */
    private String phone;

    @Override
    public void initWidget() {
        setContentView(R.layout.act_gerenzhongxin_phone);
        tv_queding = (TextView) findViewById(R.id.act_phone_queding);
        et_phone = (EditText) findViewById(R.id.act_phone_phone);
        et_yzm = (EditText) findViewById(R.id.act_phone_et_yzm);
        btn_yzm = (TimeButton) findViewById(R.id.act_phone_btn_yzm);
        tv_quxiao = (TextView) findViewById(R.id.act_phone_quxiao);

        tv_queding.setOnClickListener(this);
        btn_yzm.setOnClickListener(this);
        // The watcher only reacts to edits, so until the first change the SMS button keeps
        // whatever state the layout gives it.
        et_phone.addTextChangedListener(this);
        tv_quxiao.setOnClickListener(this);

        Intent intent = this.getIntent();
        // The "phone" extra is required; with no extras at all, getExtras() returns null and this
        // line throws.
        phone = intent.getExtras().getString("phone");
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.act_phone_quxiao:
                onBackPressed();
                break;
            case R.id.act_phone_queding:
                // Confirm checks only the number's format and that a code was typed; the
                // same-number check lives in the SMS click alone.
                if (!PhoneUtils.isMobileNO(et_phone.getText().toString())){
                    et_phone.requestFocus();
                    et_phone.setError("手机号错误");
                }else if(et_yzm.getText().toString().isEmpty()){
                    et_yzm.requestFocus();
                    et_yzm.setError("验证码不能为空");
                }
                else {
                    DialogProgressUtils.setMsg(this, "正在修改");
                    HttpUtils httpUtils1 = new HttpUtils(10000);
                    RequestParams requestParams1 = new RequestParams();
                    requestParams1.addBodyParameter("uid", UserHelper.read(this).getUserid());
                    requestParams1.addBodyParameter("phone", et_phone.getText().toString());
                    requestParams1.addBodyParameter("captcha",et_yzm.getText().toString());
                    httpUtils1.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/Weixin/App/myupdatephone", requestParams1, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Closing first means the dialog is gone on every outcome of this
                            // callback, including the JSON error path.
                            DialogProgressUtils.close();
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                if (jsonObject.getInt("status")==1){
                                    UserHelper.savePhone(ChangePhone.this,et_phone.getText().toString());
                                    startActivity(new Intent(ChangePhone.this,MainActivity.class));
                                }else {
                                    ToastUtils.ToastMessage(ChangePhone.this,jsonObject.getString("info"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.ToastMessage(ChangePhone.this,"网络异常");
                            }

                        }
                        @Override
                        public void onFailure(HttpException e, String s) {
                            DialogProgressUtils.close();
                            ToastUtils.ToastMessage(ChangePhone.this, "网络异常");
                        }
                    });

                }

                break;
            case R.id.act_phone_btn_yzm:
                // This is an exact string comparison with the extra, so only a
                // character-for-character match is refused.
                if(et_phone.getText().toString().equals(phone)){
                    et_phone.requestFocus();
                    et_phone.setError("修改手机号不能与当前手机号一致");
                }else {
                    /**
                     * 发送短信验证码
                     */
                    HttpUtils httpUtils = new HttpUtils(10000);
                    RequestParams requestParams = new RequestParams();
                    requestParams.addBodyParameter("mobile", et_phone.getText().toString());
                    requestParams.addBodyParameter("type","2");
                    httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/Weixin/App/sendsms", requestParams, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // No status is checked here: whatever the server puts in info is
                            // toasted, whether the code was sent or not.
                            JSONObject jsonObj = null;
                            try {
                                jsonObj = new JSONObject(responseInfo.result);
                                ToastUtils.ToastMessage(ChangePhone.this,jsonObj.getString("info"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.ToastMessage(ChangePhone.this,"网络异常");
                            }

                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // The SMS request opens no progress dialog, so this failure path has
                            // nothing to close.
                            ToastUtils.ToastMessage(ChangePhone.this, "网络异常");
                        }
                    });
                }

                break;
        }
    }

    public void back(View view){
        onBackPressed();
    }

    /**
     * Both of these are empty because only afterTextChanged is used; the TextWatcher interface
     * needs all three.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after every edit. An edit that makes the text valid reveals and enables the
        // button, and one that breaks it again sets GONE, which also takes the button out of the
        // layout.
        if(PhoneUtils.isMobileNO(s.toString())) {
            btn_yzm.setEnabled(true);
            btn_yzm.setVisibility(View.VISIBLE);
        }else {
            btn_yzm.setEnabled(false);
            btn_yzm.setVisibility(View.GONE);
        }
    }
}

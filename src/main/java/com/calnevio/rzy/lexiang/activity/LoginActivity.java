/*
 * Login screen. The login view validates the phone and password, then POSTs mobile and pwd to
 * Path.LOGIN behind a progress dialog. On status 1 it builds a LoginBean from the reply's info
 * object, saves it through UserHelper and sets FragMainFour.isLogin before closing. The other
 * screens read this saved bean for the user id, so the save is what lets their login checks pass.
 * The register and forgot-password links only open their own screens.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.bean.LoginBean;
import com.calnevio.rzy.lexiang.fragment.FragMainFour;
import com.calnevio.rzy.lexiang.path.Path;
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
 * 登录
 */
public class LoginActivity extends BaseActivity {

    private TextView title;
    private EditText et_phone;
    private EditText et_psd;
    private TextView tv_login, tv_regist, tv_forget;

    @Override
    public void initWidget() {
        setContentView(R.layout.act_login);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("登录");
        et_phone = (EditText) findViewById(R.id.act_login_et_phone);
        et_psd = (EditText) findViewById(R.id.act_login_et_psd);
        tv_login = (TextView) findViewById(R.id.act_login_login);
        tv_regist = (TextView) findViewById(R.id.act_login_regist);
        tv_forget = (TextView) findViewById(R.id.act_login_forget);
        // All three views share this activity as their listener and are told apart by id in
        // widgetClick.
        tv_login.setOnClickListener(this);
        tv_regist.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.act_login_regist:
                startActivity(new Intent(this, RegistActivity1.class));
                break;
            case R.id.act_login_forget:
                startActivity(new Intent(this, ForgetPsdActivity.class));
                break;
            case R.id.act_login_login:
                // Checks run in order: phone format, empty password, then short password. The
                // first failure focuses its field and stops; for example, a valid phone with
                // password "abc" fails the length check at length 3.
                if (!PhoneUtils.isMobileNO(et_phone.getText().toString())) {
                    et_phone.requestFocus();
                    et_phone.setError("手机号错误");
                    return;
                }
                if (et_psd.getText().toString().isEmpty()) {
                    et_psd.requestFocus();
                    et_psd.setError("密码不能为空");
                    return;
                }
                // Six characters is the minimum: five fails and six passes, with spaces counted
                // because nothing is trimmed.
                if (et_psd.getText().toString().length() < 6) {
                    et_psd.requestFocus();
                    et_psd.setError("密码不能小于6位");
                    return;
                }
                // Both callbacks close this dialog as their first step.
                DialogProgressUtils.setMsg(this, "正在登录");
                HttpUtils httpUtils = new HttpUtils(10000);
                RequestParams params = new RequestParams();
                params.addBodyParameter("mobile", et_phone.getText().toString());
                params.addBodyParameter("pwd", et_psd.getText().toString());
                httpUtils.send(HttpRequest.HttpMethod.POST, Path.LOGIN, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        DialogProgressUtils.close();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // On status 1, "info" is an object holding the user fields; on any
                            // other status it is read as a string message, so the same key has two
                            // shapes.
                            if (jsonObject.getInt("status") == 1) {
                                JSONObject info = jsonObject.getJSONObject("info");
                                LoginBean bean = new LoginBean();
                                // getString throws if any of these seven keys is missing, which
                                // skips the save and the finish; the dialog is already closed.
                                bean.setUserid(info.getString("userid"));
                                bean.setUsername(info.getString("username"));
                                bean.setNickname(info.getString("nickname"));
                                bean.setPhone(info.getString("phone"));
                                bean.setAvater(info.getString("avater"));
                                bean.setSex(info.getString("sex"));
                                bean.setDescription(info.getString("description"));
                                // Saved before finish, so later calls to UserHelper.read, such as
                                // the uid checks in the other screens, return this user.
                                UserHelper.save(LoginActivity.this, bean);
                                // A static flag on the fragment class; this code only ever sets it
                                // to true.
                                FragMainFour.isLogin = true;
                                finish();
                            } else {
                                // Only failures get a toast here; on success the screen simply
                                // closes.
                                ToastUtils.ToastMessage(LoginActivity.this, jsonObject.getString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        DialogProgressUtils.close();
                        ToastUtils.ToastMessage(LoginActivity.this, "网络异常");
                    }
                });
                break;
        }
    }

    public void back(View view) {
        onBackPressed();
    }
}

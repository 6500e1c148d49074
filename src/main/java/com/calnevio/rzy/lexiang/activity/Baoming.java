/*
 * Sign-up form screen. A tap on the submit view checks three things in order: the stored user id,
 * the name field and the phone field. Only when all three pass does it POST uid, truename and
 * mobile to Path.BAOMING behind a progress dialog. The JSON reply's status decides whether the
 * screen closes, and its info message is shown either way.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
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

public class Baoming extends BaseActivity {

    private TextView title;
    private EditText et_name, et_phone;

    @Override
    public void initWidget() {
        setContentView(R.layout.act_baoming);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("我要报名");
        et_name = (EditText) findViewById(R.id.act_baoming_et_name);
        et_phone = (EditText) findViewById(R.id.act_baoming_et_phone);
        // Only the submit view registers this activity as its listener, so widgetClick handles a
        // single id; back(View) is not wired up in this method.
        findViewById(R.id.act_baoming_tijiao).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.act_baoming_tijiao:
                // An empty user id means nobody is logged in. The login screen is opened instead
                // of validating, and the typed text stays in place so the user can tap submit
                // again on return.
                String uid = UserHelper.read(this).getUserid();
                if (uid.equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (et_name.getText().toString().isEmpty()) {
                    et_name.requestFocus();
                    et_name.setError("姓名不能为空");
                } else if (!PhoneUtils.isMobileNO(et_phone.getText().toString())) {
                    et_phone.requestFocus();
                    et_phone.setError("请输入正确的手机号码");
                } else {
                    // The dialog opened here is closed as the first step of both onSuccess and
                    // onFailure.
                    DialogProgressUtils.setMsg(this, "正在提交");
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("uid", uid);
                    params.addBodyParameter("truename", et_name.getText().toString());
                    params.addBodyParameter("mobile", et_phone.getText().toString());
                    // The 10000 given to HttpUtils is its connection timeout in milliseconds.
                    new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, Path.BAOMING, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            DialogProgressUtils.close();
                            try {
                                // The reply carries an info message, shown for every status, and a
                                // status where 1 closes the screen. Any other status leaves the
                                // form open for another try, and a JSON error is only logged.
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                ToastUtils.ToastMessage(Baoming.this, jsonObject.getString("info"));
                                if (jsonObject.getInt("status") == 1) {
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            DialogProgressUtils.close();
                            ToastUtils.ToastMessage(Baoming.this, "网络异常");
                        }
                    });
                }
                break;
        }
    }

    public void back(View view) {
        onBackPressed();
    }
}

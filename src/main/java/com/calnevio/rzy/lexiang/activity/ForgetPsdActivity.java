/*
 * Resets a password through phone verification. A TextWatcher on the phone field shows and enables
 * the code-request button when the text becomes a number PhoneUtils accepts, and hides and
 * disables it otherwise. Tapping that button posts the number with a fixed type value to the SMS
 * endpoint and toasts the reply's info. Tapping the confirm view runs the field checks in a fixed
 * order, then posts phone, code and new password, and opens LoginActivity when the reply's status
 * is 1. Network failures on either request produce no message.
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
 * 忘记密码
 */
public class ForgetPsdActivity extends BaseActivity implements TextWatcher
{
    private TextView   title;
    private TextView   queding;
    /**
     * Code-request control; afterTextChanged ties its visibility and enabled state to the phone
     * field.
     */
    private TimeButton timeButton;
    private EditText   et_phone;
    private EditText   et_yzm;
    /**
     * New password and its confirmation; both must reach 6 characters and be equal before
     * submission.
     */
    private EditText   et_psd;
    private EditText   et_psd_sure;

    @Override
    public void initWidget()
    {
        setContentView(R.layout.activity_forget_psd);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("忘记密码");
        queding = (TextView) findViewById(R.id.act_forget_psd_queding);
        timeButton = (TimeButton) findViewById(R.id.act_forget_psd_btn_yzm);
        et_phone = (EditText) findViewById(R.id.act_forget_psd_et_phone);
        et_yzm = (EditText) findViewById(R.id.act_forget_psd_et_yzm);
        et_psd = (EditText) findViewById(R.id.act_forget_psd_et_psd);
        et_psd_sure = (EditText) findViewById(R.id.act_forget_psd_et_psd_sure);
        timeButton.setOnClickListener(this);
        queding.setOnClickListener(this);
        // Only the phone field is watched; the other inputs are checked when confirm is tapped.
        et_phone.addTextChangedListener(this);
    }

    @Override
    public void widgetClick(View v)
    {
        switch (v.getId())
        {
            case R.id.act_forget_psd_btn_yzm:
                // The phone number goes out as typed, with no check here; the check is in
                // afterTextChanged, which hides this button for numbers PhoneUtils rejects.
                HttpUtils    httpUtils = new HttpUtils(10000);
                RequestParams params1  = new RequestParams();
                params1.addBodyParameter("mobile", et_phone.getText().toString());
                params1.addBodyParameter("type", "0");
                httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.app-server.example/index.php/Weixin/App/sendsms", params1, new
                        RequestCallBack<String>()
                        {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo)
                            {
                                try
                                {
                                    JSONObject jsonObj = new JSONObject(responseInfo.result);
                                    // The server's info text is shown whatever the status, and it
                                    // is the user's only feedback on this request.
                                    ToastUtils.ToastMessage(ForgetPsdActivity.this, jsonObj.getString("info"));
                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s)
                            {

                            }
                        });
                break;
            case R.id.act_forget_psd_queding:
                // Checks run in this order and stop at the first failure, focusing the offending
                // field and setting its error: phone format, non-empty code, both passwords at
                // least 6 characters, then equality.
                if (!PhoneUtils.isMobileNO(et_phone.getText().toString()))
                {
                    et_phone.requestFocus();
                    et_phone.setError("手机号错误");
                    return;
                }
                // isEmpty does not trim, so a code made of spaces passes here and is left to the
                // server.
                if (et_yzm.getText().toString().isEmpty())
                {
                    et_yzm.requestFocus();
                    et_yzm.setError("验证码不能为空");
                    return;
                }
                // Length counts characters: "12345" (5) fails and "123456" (6) passes.
                if (et_psd.getText().toString().length() < 6)
                {
                    et_psd.requestFocus();
                    et_psd.setError("密码不能小于6位");
                    return;
                }
                if (et_psd_sure.getText().toString().length() < 6)
                {
                    et_psd_sure.requestFocus();
                    et_psd_sure.setError("确认密码不能小于6位");
                    return;
                }
                // Reached only with both fields at least 6 long; "abcdef" against "abcdeg" fails
                // here, with the error on the confirmation field.
                if (!et_psd.getText().toString().equals(et_psd_sure.getText().toString()))
                {
                    et_psd_sure.requestFocus();
                    et_psd_sure.setError("两次密码不一致");
                    return;
                }
                HttpUtils    httpUtils1 = new HttpUtils(10000);
                RequestParams params    = new RequestParams();
                params.addBodyParameter("mobile", et_phone.getText().toString());
                params.addBodyParameter("captcha", et_yzm.getText().toString());
                // The confirmation field is sent as newpwd; after the equality check it holds the
                // same text as et_psd.
                params.addBodyParameter("newpwd", et_psd_sure.getText().toString());
                httpUtils1.send(HttpRequest.HttpMethod.POST, "https://www.app-server.example/index.php/Weixin/App/forgetpwd", params, new
                        RequestCallBack<String>()
                        {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo)
                            {
                                try
                                {
                                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                                    // The toast comes before the status check, so it shows on
                                    // success and failure alike.
                                    ToastUtils.ToastMessage(ForgetPsdActivity.this, jsonObject.getString("info"));
                                    if (jsonObject.getInt("status") == 1)
                                    {
                                        // Status 1 opens the login screen; nothing here finishes
                                        // this activity.
                                        startActivity(new Intent(ForgetPsdActivity.this, LoginActivity.class));
                                    }
                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            // Network failures are dropped: no toast or field error is shown, and
                            // the form stays as filled.
                            @Override
                            public void onFailure(HttpException e, String s)
                            {

                            }
                        });
                break;
        }
    }

    public void back(View view)
    {
        onBackPressed();
    }

    /**
     * Only afterTextChanged reacts to edits; this callback and onTextChanged are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {

        // Runs after every edit of the phone field; GONE rather than INVISIBLE removes the button
        // from the layout while the number is rejected.
        if (PhoneUtils.isMobileNO(s.toString()))
        {
            timeButton.setEnabled(true);
            timeButton.setVisibility(View.VISIBLE);
        }
        else
        {
            timeButton.setEnabled(false);
            timeButton.setVisibility(View.GONE);
        }
    }


}

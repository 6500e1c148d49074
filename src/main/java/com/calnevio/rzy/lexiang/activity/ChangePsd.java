/*
 * Changes the password. Confirm checks that the new, old and confirmation fields each hold at
 * least six characters and that the confirmation equals the new one, stopping at the first failure
 * with an error on that field. When every check passes it posts uid, the old password and the
 * confirmation as the new password. On status 1 it opens MainActivity; other statuses toast the
 * server's info text. No local user data is written here.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.utils.DialogProgressUtils;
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
 * 修改密码
 */
public class ChangePsd extends BaseActivity{

    /**
     * 确定按钮
     */
    private TextView tv_queding;

    /**
     * 取消按钮
     */
    private TextView tv_quxiao;

    /**
     * 旧密码
     */
    private EditText et_old;

    /**
     * 新密码
     */
    private EditText et_new;

    /**
     * 确认密码
     */
    private EditText et_sure;

    @Override
    public void initWidget() {
        setContentView(R.layout.act_gerenzhongxin_psd);
        tv_queding = (TextView) findViewById(R.id.act_psd_queding);
        et_old = (EditText) findViewById(R.id.act_psd_oldpsd);
        et_new = (EditText) findViewById(R.id.act_psd_newpsd);
        et_sure = (EditText) findViewById(R.id.act_psd_surepsd);
        tv_quxiao = (TextView) findViewById(R.id.act_psd_quxiao);

        tv_queding.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.act_psd_quxiao:
                onBackPressed();
                break;
            case R.id.act_psd_queding:
                // The order of the checks decides which field gets focus: with all three empty,
                // the new-password field reports first, then old, then confirmation.
                if (et_new.getText().toString().length() < 6) {
                    et_new.requestFocus();
                    et_new.setError("密码不能小于6位");
                }else if (et_old.getText().toString().length() < 6) {
                    et_old.requestFocus();
                    et_old.setError("密码不能小于6位");
                } else if (et_sure.getText().toString().length() < 6) {
                    et_sure.requestFocus();
                    et_sure.setError("密码不能小于6位");
                } else if (!et_sure.getText().toString().equals(et_new.getText().toString())) {
                    et_sure.requestFocus();
                    et_sure.setError("两次密码不一致");
                } else {
                    /**
                     * 修改密码
                     */
                    DialogProgressUtils.setMsg(this, "正在修改");
                    HttpUtils httpUtils = new HttpUtils(10000);
                    RequestParams requestParams = new RequestParams();
                    requestParams.addBodyParameter("uid", UserHelper.read(this).getUserid());
                    requestParams.addBodyParameter("oldpwd", et_old.getText().toString());
                    // The confirmation is sent as newpwd; the check above guarantees it equals the
                    // new-password text, so the value is the same.
                    requestParams.addBodyParameter("newpwd", et_sure.getText().toString());
                    httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/Weixin/App/myupdatepwd", requestParams, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                // Closing before parsing dismisses the dialog even when the body
                                // is not valid JSON.
                                DialogProgressUtils.close();

                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                if (jsonObject.getInt("status")==1){
                                    startActivity(new Intent(ChangePsd.this,MainActivity.class));
                                }else {
                                    ToastUtils.ToastMessage(ChangePsd.this,jsonObject.getString("info"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        @Override
                        public void onFailure(HttpException e, String s) {
                            DialogProgressUtils.close();
                            ToastUtils.ToastMessage(ChangePsd.this,"网络异常");
                        }
                    });
                }

                break;
        }
    }
}

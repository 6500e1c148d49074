/*
 * Edits the nickname passed in through the "name" extra. The field is prefilled, the clear button
 * empties it, and confirm validates the text before posting uid and nickname. Validation rejects
 * text shorter than two characters and text equal to the incoming name, and shows the error on the
 * field. On status 1 the new nickname is saved through UserHelper and MainActivity opens;
 * otherwise the server's info text is toasted.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
 * 编辑昵称的界面
 */

public class BianjiUsername extends BaseActivity{
 private TextView tv_queding,tv_quxiao;
    private EditText et_name;
    private RelativeLayout iv_clear;
    private String name;
    @Override
    public void initWidget() {
        //接收传来的昵称
        Intent intent = this.getIntent();
        // The launching intent must carry extras, because getExtras() returns null when there are
        // none and this line then throws; name is kept for the "same as before" check.
        name = intent.getExtras().getString("name");
        setContentView(R.layout.act_gerenzhongxin_bianji_username);

        tv_queding = (TextView) findViewById(R.id.act_nickname_queding);
        tv_quxiao = (TextView) findViewById(R.id.act_nickname_quxiao);
        et_name = (EditText) findViewById(R.id.act_nickname_et_name);
        iv_clear = (RelativeLayout) findViewById(R.id.act_nickname_clear);

        //传来的昵称显示到edittext
        et_name.setText(name);

        tv_queding.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.act_nickname_quxiao:
                //昵称取消
                onBackPressed();
                break;
            case R.id.act_nickname_queding:
                //昵称确定
                if (et_name.getText().toString().length()<2){
                    et_name.requestFocus();
                    et_name.setError("昵称长度不能小于2");
                }else if (et_name.getText().toString().equals(name)){
                    et_name.requestFocus();
                    et_name.setError("修改昵称不能与前昵称相同");
                }else {
                    /**
                     * 上传修改后的昵称
                     */
                    DialogProgressUtils.setMsg(this, "正在修改");
                    HttpUtils httpUtils = new HttpUtils(10000);
                    RequestParams requestParams = new RequestParams();
                    requestParams.addBodyParameter("uid", UserHelper.read(this).getUserid());
                    requestParams.addBodyParameter("nickname", et_name.getText().toString());
                    httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.shop.example/index.php/Weixin/App/myupdatenickname", requestParams, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            try {
                                // The dialog is closed before parsing, so it is dismissed even
                                // when the body is not valid JSON.
                                DialogProgressUtils.close();
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                if (jsonObject.getInt("status")==1){
                                    // The field is read again when the reply arrives, so the saved
                                    // nickname is whatever the field holds at that moment.
                                    UserHelper.saveNickName(BianjiUsername.this,et_name.getText().toString());
                                    startActivity(new Intent(BianjiUsername.this,MainActivity.class));
                                }else {
                                    ToastUtils.ToastMessage(BianjiUsername.this,jsonObject.getString("info"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.ToastMessage(BianjiUsername.this,"网络异常");
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            DialogProgressUtils.close();
                            ToastUtils.ToastMessage(BianjiUsername.this,"网络异常");
                        }
                    });

                }


                break;
            case R.id.act_nickname_clear:
                //清除按钮
                et_name.getText().clear();
                break;
        }
    }
}

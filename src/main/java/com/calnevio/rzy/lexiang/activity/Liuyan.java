/*
 * Message submission screen driven by the right-hand header view. A tap first rejects blank text,
 * then sends a logged-out user to login, and otherwise POSTs uid and content to Path.LIUYAN behind
 * a progress dialog. The server's info message is always shown, and status 1 closes the screen.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.path.Path;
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

public class Liuyan extends BaseActivity {

    private TextView title;
    private EditText et;

    @Override
    public void initWidget() {
        setContentView(R.layout.act_liuyan);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("我要留言");
        et = (EditText) findViewById(R.id.act_liuyan_et);
        // tv_right is the only view registered here, so it is the only id widgetClick handles.
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Content is checked before login, so an empty box shows the field error even when
                // nobody is logged in.
                if (et.getText().toString().trim().isEmpty()) {
                    et.requestFocus();
                    et.setError("留言内容不能为空");
                    return;
                }
                String uid = UserHelper.read(this).getUserid();
                if (uid.equals("")) {
                    // After logging in, the user comes back with the text still in the box and has
                    // to tap send again.
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // Both callbacks close this dialog before doing anything else.
                DialogProgressUtils.setMsg(this, "正在提交");
                RequestParams params = new RequestParams();
                params.addBodyParameter("uid", uid);
                params.addBodyParameter("content", et.getText().toString());
                new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, Path.LIUYAN, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        DialogProgressUtils.close();
                        try {
                            // A JSON error is only logged; the dialog is already closed and the
                            // screen stays open.
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            ToastUtils.ToastMessage(Liuyan.this, jsonObject.getString("info"));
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
                        ToastUtils.ToastMessage(Liuyan.this, "网络异常");
                    }
                });
                break;
        }
    }

    public void back(View view) {
        onBackPressed();
    }
}

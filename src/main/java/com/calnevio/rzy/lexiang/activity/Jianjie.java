/*
 * Edits the user's description text. initWidget fills the input from the "jianjie" extra of the
 * launching intent and makes the right-hand title view the completion control, and widgetClick
 * posts the text with the stored user id. A progress dialog is shown while the request runs. On a
 * reply with status 1, the text is also saved locally through UserHelper.saveJianjie and
 * MainActivity is opened; otherwise the server's info is toasted. A network failure toasts a fixed
 * message.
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
 * 简介
 */
public class Jianjie extends BaseActivity
{
    private TextView title;
    private TextView tv_right;
    private EditText et_content;

    @Override
    public void initWidget()
    {
        setContentView(R.layout.act_gerenzhongxin_jianjie);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("简介");
        tv_right = (TextView) findViewById(R.id.tv_right);
        et_content = (EditText) findViewById(R.id.act_jianjie_content);
        tv_right.setText("完成");
        tv_right.setOnClickListener(this);
        // The input is registered for clicks too, but widgetClick takes no action for its id.
        et_content.setOnClickListener(this);
        Intent intent = getIntent();
        // getExtras() is used without a null check, so the launching intent must carry extras; a
        // missing "jianjie" key gives null, which setText shows as an empty field.
        String jianjie = intent.getExtras().getString("jianjie");
        et_content.setText(jianjie);
    }

    @Override
    public void widgetClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_right:
                DialogProgressUtils.setMsg(Jianjie.this, "正在修改");
                HttpUtils    httpUtils = new HttpUtils(10000);
                RequestParams params1  = new RequestParams();
                params1.addBodyParameter("uid", UserHelper.read(Jianjie.this).getUserid());
                // No emptiness check is made, so an empty description is posted as is.
                params1.addBodyParameter("description", et_content.getText().toString());
                httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.app-server.example/index.php/Weixin/App/myupdatedescription", params1, new
                        RequestCallBack<String>()
                        {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo)
                            {
                                // Closed before parsing, so the dialog also goes away when the
                                // reply is not valid JSON.
                                DialogProgressUtils.close();
                                try
                                {
                                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                                    if (jsonObject.getInt("status") == 1)
                                    {
                                        // The local copy is written only after the server
                                        // confirms, so it does not run ahead of the server's
                                        // value.
                                        UserHelper.saveJianjie(Jianjie.this, et_content
                                                .getText().toString());
                                        startActivity(new Intent(Jianjie.this, MainActivity.class));
                                    }
                                    else
                                    {
                                        ToastUtils.ToastMessage(Jianjie.this, jsonObject
                                                .getString("info"));
                                    }
                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s)
                            {
                                DialogProgressUtils.close();
                                ToastUtils.ToastMessage(Jianjie.this, "网络异常");
                            }
                        });
                break;
        }
    }

    public void back(View view)
    {
        onBackPressed();
    }
}

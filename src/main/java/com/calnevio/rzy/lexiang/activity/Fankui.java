/*
 * Lets the signed-in user send a feedback text. initWidget binds the layout and registers the
 * title bar's right-hand view as the submit control, and widgetClick checks the input before
 * posting it with the user id read through UserHelper. A progress dialog is opened for the request
 * and closed in both callbacks. When the JSON reply has status 1, Shezhi is opened, and the
 * reply's info text is toasted whenever the reply parses.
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
 * 用户反馈
 */
public class Fankui extends BaseActivity
{

    private TextView         title;
    private EditText         et;
    /**
     * Right-hand view of the title bar, used here as the submit button.
     */
    private TextView         tv_right;

    @Override
    public void initWidget()
    {
        setContentView(R.layout.act_gerenzhongxin_yonghu_fankui);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("用户反馈");
        et = (EditText) findViewById(R.id.act_fankui_et);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_right:
                // Trimming makes input of only spaces count as empty; the field then gets focus
                // and an error, and no request is sent.
                if (et.getText().toString().trim().equals(""))
                {
                    et.requestFocus();
                    et.setError("反馈内容不能为空");
                    return;
                }
                DialogProgressUtils.setMsg(Fankui.this, "正在提交");
                // The argument is the xUtils connection timeout, 10000 ms.
                HttpUtils    httpUtils = new HttpUtils(10000);
                RequestParams params   = new RequestParams();
                params.addBodyParameter("uid", UserHelper.read(Fankui.this).getUserid());
                // The untrimmed text is sent, so leading and trailing spaces reach the server.
                params.addBodyParameter("content", et.getText().toString());
                httpUtils
                        .send(HttpRequest.HttpMethod.POST, "http://www.app-server.example/index.php/Weixin/App/myfeedback", params, new
                                RequestCallBack<String>()
                                {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo)
                                    {
                                        try
                                        {
                                            DialogProgressUtils.close();
                                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                                            // Only status 1 leaves this screen; any other status
                                            // keeps the user here with the text still in the
                                            // field.
                                            if (jsonObject.getInt("status") == 1)
                                            {
                                                startActivity(new Intent(Fankui.this, Shezhi.class));
                                            }
                                            ToastUtils.ToastMessage(Fankui.this, jsonObject.getString("info"));
                                        } catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s)
                                    {
                                        // A network failure only closes the dialog, so the user
                                        // can tap submit again without seeing a message.
                                        DialogProgressUtils.close();
                                    }
                                });
                break;
        }
    }

    /**
     * Same effect as the system back key.
     */
    public void back(View view)
    {
        onBackPressed();
    }
}

/*
 * Posting screen for a titled entry. The "type" intent extra picks the header text and is also
 * sent as the post's type. A tap on the publish view requires a non-blank title and content, and
 * then fabu() POSTs the saved user's id and username with type, title and content to Path.FATUWEN.
 * Status 1 closes the screen.
 */
package com.calnevio.rzy.lexiang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.bean.LoginBean;
import com.calnevio.rzy.lexiang.path.Path;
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
 * 发表图文或段子
 */
public class Fabiao extends BaseActivity {
    /**
     * Read once from the intent in initWidget and reused in fabu. It must be present, because
     * equals is called on it.
     */
    private String type;
    private EditText etTitle, etContent;
    private TextView title, fabu;

    @Override
    public void initWidget() {
        setContentView(R.layout.act_fabiao);
        type = getIntent().getStringExtra("type");
        title = (TextView) findViewById(R.id.tv_title);
        // Only the exact value "tuwen" selects the first header; any other type gets the second.
        title.setText(type.equals("tuwen") ? "发表图文" : "发表段子");
        etTitle = (EditText) findViewById(R.id.act_fabiao_title);
        etContent = (EditText) findViewById(R.id.act_fabiao_content);
        fabu = (TextView) findViewById(R.id.act_fabiao_fabu);
        fabu.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.act_fabiao_fabu:
                // Both fields are trimmed only for these checks; fabu sends the untrimmed text.
                if (etTitle.getText().toString().trim().isEmpty()) {
                    ToastUtils.ToastMessage(this, "标题不能为空");
                } else if (etContent.getText().toString().trim().isEmpty()) {
                    ToastUtils.ToastMessage(this, "内容不能为空");
                } else {
                    fabu();
                }
                break;
        }
    }

    private void fabu() {
        // The user id and username come from the saved login at the moment of sending.
        LoginBean user = UserHelper.read(this);
        HttpUtils httpUtils = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", user.getUserid());
        params.addBodyParameter("username", user.getUsername());
        params.addBodyParameter("type", type);
        params.addBodyParameter("title", etTitle.getText().toString());
        params.addBodyParameter("content", etContent.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Path.FATUWEN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The info message is shown for any status; only status 1 finishes the
                    // activity, and a JSON error is only logged.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    ToastUtils.ToastMessage(Fabiao.this, jsonObject.getString("info"));
                    if (jsonObject.getInt("status") == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.ToastMessage(Fabiao.this, "网络异常");
            }
        });
    }

    public void back(View view) {
        onBackPressed();
    }
}

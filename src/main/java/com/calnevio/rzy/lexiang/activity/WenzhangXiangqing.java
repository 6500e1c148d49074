/*
 * Shows one article, fetched by the "id" extra, and lets the user open its comments or share it.
 * getData requests the article with the user id, or with "-1" when the stored id is empty. It
 * fills title, author, time, HTML content and the comment and share counts; a status other than 1
 * leaves the views unfilled without a message. The share label triggers share(), which needs a
 * stored user id, opens the system chooser and then reports the share to the server to refresh the
 * count.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.path.Path;
import com.calnevio.rzy.lexiang.ui.URLImageParser;
import com.calnevio.rzy.lexiang.utils.ToastUtils;
import com.calnevio.rzy.lexiang.utils.UserHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球赛文章详情
 */
public class WenzhangXiangqing extends BaseActivity {
    /**
     * The article id from the intent extras, reused for the detail request, the Pinglun screen,
     * the shared text and the share report.
     */
    private String id;
    private TextView title, wzTitle, author, time, content, pinglun, share;

    @Override
    public void initWidget() {
        setContentView(R.layout.act_wenzhang_xiangqing);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("文章详情");
        wzTitle = (TextView) findViewById(R.id.act_wzxq_title);
        author = (TextView) findViewById(R.id.act_wzxq_author);
        time = (TextView) findViewById(R.id.act_wzxq_time);
        content = (TextView) findViewById(R.id.act_wzxq_content);
        pinglun = (TextView) findViewById(R.id.act_wzxq_pinglun);
        share = (TextView) findViewById(R.id.act_wzxq_share);
        pinglun.setOnClickListener(this);
        share.setOnClickListener(this);
        id = getIntent().getExtras().getString("id");
        getData();
    }

    private void getData() {
        String uid = UserHelper.read(this).getUserid();
        HttpUtils httpUtils = new HttpUtils(10000);
        // For uid "42" and id "7", the request goes to Path.WZXQ + "42/id/7"; an empty uid gives
        // "-1/id/7".
        httpUtils.send(HttpRequest.HttpMethod.GET, Path.WZXQ + (uid.equals("") ? "-1" : uid) + "/id/" + id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getInt("status") == 1) {
                        JSONObject object = jsonObject.getJSONObject("content");
                        wzTitle.setText(object.getString("title"));
                        author.setText(object.getString("username"));
                        time.setText(object.getString("updatetime"));
                        // URLImageParser is passed as the image getter for img tags, together with
                        // the content view it belongs to; no tag handler is used.
                        content.setText(Html.fromHtml(object.getString("content"), new URLImageParser(content, WenzhangXiangqing.this), null));
                        pinglun.setText("评论 " + object.getString("comment"));
                        share.setText("分享 " + object.getString("share"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.ToastMessage(WenzhangXiangqing.this, "网络异常");
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.act_wzxq_pinglun:
                Intent intent = new Intent(this, Pinglun.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.act_wzxq_share:
                share();
                break;
        }
    }

    private void share() {
        String uid = UserHelper.read(this).getUserid();
        // An empty user id is treated as logged out: a toast is shown and LoginActivity is opened
        // instead of sharing.
        if (uid.equals("")) {
            ToastUtils.ToastMessage(this, "您还未登录,请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, Path.SHARE + id);
        startActivity(Intent.createChooser(intent, "分享到"));
        // The report request is sent as soon as the chooser is started, so it does not depend on
        // which target, if any, the user picks.
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.send(HttpRequest.HttpMethod.GET, Path.SHARE_HUIDIAO + uid + "/id/" + id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getInt("status") == 1) {
                        // The response's share field holds the updated count shown on the label.
                        share.setText("分享 " + jsonObject.getString("share"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    public void back(View view) {
        onBackPressed();
    }
}

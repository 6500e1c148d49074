/*
 * Article detail screen keyed by the "id" extra. initWidget starts two independent GET requests
 * whose replies may arrive in either order: one fills the title, author, time, HTML body and share
 * count, and the other fills the comment list. Sending a comment and sharing both go through
 * loginUid, which sends a logged-out user to the login screen. A successful comment clears the
 * input and re-fetches the list. Sharing opens the system chooser and reports the share to the
 * server, whose reply updates the count.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.path.Path;
import com.calnevio.rzy.lexiang.ui.MyListView;
import com.calnevio.rzy.lexiang.ui.URLImageParser;
import com.calnevio.rzy.lexiang.utils.ToastUtils;
import com.calnevio.rzy.lexiang.utils.UserHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乐享文章详情
 */
public class LexiangXiangqing extends BaseActivity {
    /**
     * Article id from the launching intent. Every URL and request body on this screen uses it, so
     * it must be set before getData and getComments run.
     */
    private String id;
    private TextView title, wzTitle, author, time, content, share, send;
    private MyListView lv;
    private EditText et;

    @Override
    public void initWidget() {
        setContentView(R.layout.act_lexiang_xiangqing);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("文章详情");
        wzTitle = (TextView) findViewById(R.id.act_lxxq_title);
        author = (TextView) findViewById(R.id.act_lxxq_author);
        time = (TextView) findViewById(R.id.act_lxxq_time);
        content = (TextView) findViewById(R.id.act_lxxq_content);
        share = (TextView) findViewById(R.id.act_lxxq_share);
        send = (TextView) findViewById(R.id.act_lxxq_send);
        lv = (MyListView) findViewById(R.id.act_lxxq_lv);
        et = (EditText) findViewById(R.id.act_lxxq_et);
        share.setOnClickListener(this);
        send.setOnClickListener(this);
        // This is read before the two fetches below because both build their URLs from it; the
        // intent must carry extras.
        id = getIntent().getExtras().getString("id");
        getData();
        getComments();
    }

    private void getData() {
        String uid = UserHelper.read(this).getUserid();
        HttpUtils httpUtils = new HttpUtils(10000);
        // A logged-out user is sent as uid -1 in the path. For example, id 42 with no login gives
        // LEXIANG_WZXQ + "42/uid/-1".
        httpUtils.send(HttpRequest.HttpMethod.GET, Path.LEXIANG_WZXQ + id + "/uid/" + (uid.equals("") ? "-1" : uid), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getInt("status") == 1) {
                        JSONObject article = jsonObject.getJSONObject("article");
                        wzTitle.setText(article.getString("title"));
                        author.setText(article.getString("realname"));
                        time.setText(article.getString("updatetime"));
                        // The body is HTML. URLImageParser is given the content view to supply
                        // images for img tags, and no tag handler is passed.
                        content.setText(Html.fromHtml(article.getString("content"), new URLImageParser(content, LexiangXiangqing.this), null));
                        // The label shows the share count from this reply until share() replaces
                        // it with the count from its own reply.
                        share.setText("分享 " + article.getString("share"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.ToastMessage(LexiangXiangqing.this, "网络异常");
            }
        });
    }

    private void getComments() {
        HttpUtils httpUtils = new HttpUtils(10000);
        // Comments are fetched by artid alone, without the user. comment() calls this method again
        // after a successful post so the new comment appears.
        httpUtils.send(HttpRequest.HttpMethod.GET, Path.LEXIANG_PINGLUN + "/artid/" + id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getInt("status") == 1) {
                        JSONArray array = jsonObject.getJSONArray("comments");
                        // Each call builds a fresh list and a fresh SimpleAdapter that replaces
                        // the old one, so a refresh does not duplicate rows.
                        List<Map<String, String>> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            Map<String, String> map = new HashMap<>();
                            map.put("nickname", object.getString("nickname"));
                            map.put("content", object.getString("content"));
                            map.put("addtime", object.getString("addtime"));
                            list.add(map);
                        }
                        // The key array and the view-id array match by position: nickname to the
                        // name view, content to the content view, addtime to the time view.
                        // Reordering one without the other swaps the fields.
                        lv.setAdapter(new SimpleAdapter(LexiangXiangqing.this, list, R.layout.item_lexiang_pinglun,
                                new String[]{"nickname", "content", "addtime"},
                                new int[]{R.id.item_lexiang_pinglun_name, R.id.item_lexiang_pinglun_content, R.id.item_lexiang_pinglun_time}));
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

    /**
     * 未登录时跳转登录页
     */
    private String loginUid() {
        String uid = UserHelper.read(this).getUserid();
        if (uid.equals("")) {
            ToastUtils.ToastMessage(this, "您还未登录,请先登录");
            startActivity(new Intent(this, LoginActivity.class));
        }
        return uid;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.act_lxxq_send:
                // Blank input is rejected before the login check, so a logged-out user with an
                // empty box sees only the empty-content toast.
                if (et.getText().toString().trim().isEmpty()) {
                    ToastUtils.ToastMessage(this, "评论内容不能为空");
                    break;
                }
                String uid = loginUid();
                if (!uid.equals("")) {
                    comment(uid);
                }
                break;
            case R.id.act_lxxq_share:
                String shareUid = loginUid();
                if (!shareUid.equals("")) {
                    share(shareUid);
                }
                break;
        }
    }

    private void comment(String uid) {
        HttpUtils httpUtils = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("artid", id);
        params.addBodyParameter("uid", uid);
        // The text is sent untrimmed; the trim in widgetClick is only used for the emptiness test.
        params.addBodyParameter("content", et.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Path.LEXIANG_PINGLUN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // On status 1 the input is cleared and getComments runs again; the server's
                    // info message is shown for any status.
                    if (jsonObject.getInt("status") == 1) {
                        et.setText("");
                        getComments();
                    }
                    ToastUtils.ToastMessage(LexiangXiangqing.this, jsonObject.getString("info"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.ToastMessage(LexiangXiangqing.this, "网络异常");
            }
        });
    }

    private void share(String uid) {
        // The report POST below is sent right after the chooser is launched, not after the user
        // picks a target.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is LEXIANG_SHARE followed by the article id; for example, id 42 gives
        // LEXIANG_SHARE + "42".
        intent.putExtra(Intent.EXTRA_TEXT, Path.LEXIANG_SHARE + id);
        startActivity(Intent.createChooser(intent, "分享到"));
        HttpUtils httpUtils = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("artid", id);
        params.addBodyParameter("uid", uid);
        httpUtils.send(HttpRequest.HttpMethod.POST, Path.LEXIANG_SHARE_HUIDIAO, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getInt("status") == 1) {
                        // The reply carries the new total under "share", and it replaces the label
                        // that getData set.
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

/*
 * Detail screen for one message, keyed by the "id" extra. getData GETs the message, fills the
 * avatar, name, time, text, like and comment counts, and rebuilds the reply list as plain
 * TextViews. Posting a reply requires text and a stored login, then POSTs id, uid and content to
 * Path.LIUYAN_COMMENT behind a progress dialog. On status 1 it clears the input, sets the static
 * isSuccess flag and reloads the message so the new reply shows.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.path.Path;
import com.calnevio.rzy.lexiang.utils.DialogProgressUtils;
import com.calnevio.rzy.lexiang.utils.ToastUtils;
import com.calnevio.rzy.lexiang.utils.UserHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiuyanXiangqing extends BaseActivity {

    /**
     * Static and public, so other classes can read it after this screen closes. This class only
     * ever sets it to true, never back to false.
     */
    public static boolean isSuccess = false;
    private TextView title, nickname, time, content, zambiz, comment;
    private SimpleDraweeView avator;
    private LinearLayout ll;
    private EditText et;
    private String id;

    @Override
    public void initWidget() {
        setContentView(R.layout.act_liuyan_xiangqing);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("留言详情");
        // Read before getData because the request URL is built from it; the intent must carry
        // extras.
        id = getIntent().getExtras().getString("id");
        avator = (SimpleDraweeView) findViewById(R.id.item_liuyan_avator);
        nickname = (TextView) findViewById(R.id.item_liuyan_nickname);
        time = (TextView) findViewById(R.id.item_liuyan_time);
        content = (TextView) findViewById(R.id.item_liuyan_content);
        zambiz = (TextView) findViewById(R.id.item_liuyan_zambiz);
        comment = (TextView) findViewById(R.id.item_liuyan_comment);
        ll = (LinearLayout) findViewById(R.id.item_liuyan_ll);
        et = (EditText) findViewById(R.id.act_lyxq_et);
        findViewById(R.id.act_lyxq_tv_pinglun).setOnClickListener(this);
        getData();
    }

    private void getData() {
        // The URL is LIUYAN_XQ + "/id/" + id; for example, id 7 gives LIUYAN_XQ + "/id/7".
        new HttpUtils(10000).send(HttpRequest.HttpMethod.GET, Path.LIUYAN_XQ + "/id/" + id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getInt("status") == 1) {
                        JSONObject obj = jsonObject.getJSONObject("content");
                        String headimgurl = obj.getString("headimgurl");
                        // An avatar value containing "qlogo" is used as it is. Any other value is
                        // appended to Path.PATH, so "/img/a.png" becomes Path.PATH + "/img/a.png".
                        avator.setImageURI(Uri.parse(headimgurl.contains("qlogo") ? headimgurl : Path.PATH + headimgurl));
                        nickname.setText(obj.getString("nickname"));
                        time.setText(obj.getString("addtime"));
                        content.setText(obj.getString("content"));
                        zambiz.setText("赞(" + obj.getString("zambiz") + ")");
                        comment.setText("评论(" + obj.getString("comment") + ")");
                        // Old reply views are removed first because getData also runs after each
                        // posted reply; without this, the replies would be listed twice.
                        ll.removeAllViews();
                        JSONArray commentsArray = obj.getJSONArray("comments");
                        for (int i = 0; i < commentsArray.length(); i++) {
                            JSONObject commentsObj = commentsArray.getJSONObject(i);
                            TextView tv = new TextView(LiuyanXiangqing.this);
                            // Each reply is one line: username, a colon, then the text. For
                            // example, user a writing hi gives "a: hi".
                            tv.setText(commentsObj.getString("username") + ": " + commentsObj.getString("content"));
                            ll.addView(tv);
                        }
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

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.act_lyxq_tv_pinglun:
                // Text is checked before login, so a logged-out user with an empty box sees only
                // the field error.
                if (et.getText().toString().trim().isEmpty()) {
                    et.requestFocus();
                    et.setError("评论内容不能为空");
                    return;
                }
                String uid = UserHelper.read(this).getUserid();
                if (uid.equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                DialogProgressUtils.setMsg(this, "正在提交");
                RequestParams params = new RequestParams();
                // The message id is sent as the "id" body field here, whereas the GET puts it in
                // the path.
                params.addBodyParameter("id", id);
                params.addBodyParameter("uid", uid);
                params.addBodyParameter("content", et.getText().toString());
                new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, Path.LIUYAN_COMMENT, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        DialogProgressUtils.close();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            if (jsonObject.getInt("status") == 1) {
                                et.setText("");
                                // Set only on status 1; a rejected or failed post leaves the flag
                                // as it was.
                                isSuccess = true;
                                getData();
                            }
                            // The info message is shown for any status, after the reload has been
                            // started.
                            ToastUtils.ToastMessage(LiuyanXiangqing.this, jsonObject.getString("info"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        DialogProgressUtils.close();
                        ToastUtils.ToastMessage(LiuyanXiangqing.this, "网络异常");
                    }
                });
                break;
        }
    }

    public void back(View view) {
        onBackPressed();
    }
}

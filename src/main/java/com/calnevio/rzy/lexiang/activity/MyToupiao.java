/*
 * Loads the current user's vote entry with one GET request and fills a card with its image,
 * number, name and vote count. initWidget binds the views and calls getData. On status 1 the card
 * container is made visible; otherwise the server's info text is shown in a separate text view
 * instead.
 */
package com.calnevio.rzy.lexiang.activity;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.path.Path;
import com.calnevio.rzy.lexiang.utils.UserHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MyToupiao extends BaseActivity {

    private TextView title, id, name, piaoshu, tv;
    private SimpleDraweeView iv;
    private View ll;

    @Override
    public void initWidget() {
        setContentView(R.layout.act_my_toupiao);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的投票");
        iv = (SimpleDraweeView) findViewById(R.id.act_my_toupiao_iv);
        id = (TextView) findViewById(R.id.act_my_toupiao_id);
        name = (TextView) findViewById(R.id.act_my_toupiao_name);
        piaoshu = (TextView) findViewById(R.id.act_my_toupiao_piaoshu);
        tv = (TextView) findViewById(R.id.act_my_toupiao_tv);
        ll = findViewById(R.id.act_my_toupiao_ll);
        getData();
    }

    private void getData() {
        // The user id is appended directly to Path.MY_TOUPIAO, and the HttpUtils argument is a
        // 10000 ms connection timeout.
        new HttpUtils(10000).send(HttpRequest.HttpMethod.GET, Path.MY_TOUPIAO + UserHelper.read(this).getUserid(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getInt("status") == 1) {
                        JSONObject obj = jsonObject.getJSONObject("content");
                        // thumb is a server-relative path, so the fixed host prefix is prepended
                        // before the image view loads it.
                        iv.setImageURI(Uri.parse("http://www.store.example" + obj.getString("thumb")));
                        id.setText("编号:" + obj.getString("id"));
                        name.setText(obj.getString("truename"));
                        // For an item of "12", the label reads 票数:12票.
                        piaoshu.setText("票数:" + obj.getString("item") + "票");
                        ll.setVisibility(View.VISIBLE);
                    } else {
                        tv.setText(jsonObject.getString("info"));
                        tv.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and the card and the message both stay
                    // as they were.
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
    }

    /**
     * Has the public void method(View) signature that a layout's android:onClick attribute
     * requires.
     */
    public void back(View view) {
        onBackPressed();
    }
}

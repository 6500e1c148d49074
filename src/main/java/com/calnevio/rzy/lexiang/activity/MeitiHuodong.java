/*
 * Shows a list of news entries fetched once from the newslist endpoint. initWidget binds the
 * layout and calls initData, which builds the request URL from the login state and sends an
 * asynchronous GET. The success callback parses each element of the content array into a
 * HomePageBean appended to the list field. setData then binds that list to the ListView and makes
 * each row open WenzhangXiangqing with the tapped entry's id.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.adapter.FragThreeListAdapter;
import com.calnevio.rzy.lexiang.bean.HomePageBean;
import com.calnevio.rzy.lexiang.fragment.FragMainFour;
import com.calnevio.rzy.lexiang.utils.ToastUtils;
import com.calnevio.rzy.lexiang.utils.UserHelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeitiHuodong extends BaseActivity {


    private ListView listView;
    private BitmapUtils bitmapUtils;
    /**
     * Created in setData after a successful parse and backed by list, so the ListView shows the
     * beans held in list.
     */
    private FragThreeListAdapter adapter;
    private String path;
    /**
     * Filled only by the success callback in initData and read by the adapter and the item click
     * handler; a row position indexes straight into it.
     */
    private List<HomePageBean> list = new ArrayList<HomePageBean>();
    private TextView title;

    @Override
    public void initWidget() {
        setContentView(R.layout.act_qiusai_meiti_huodong);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("媒体活动");
        listView = (ListView) findViewById(R.id.act_qiusai_mthd_lv);
        // The request is sent after listView is found, because setData needs that view when the
        // response arrives.
        initData();
    }

    public void initData() {
        // The static flag read from FragMainFour picks the user id: a logged-out user is sent as
        // uid -1, e.g. .../newslist/uid/-1/page/1, while a logged-in user gets the stored id; only
        // page 1 is ever requested.
        if (!FragMainFour.isLogin) {
            path = "http://www.shop.example/index.php/Weixin/App/newslist/uid/-1/page/1";
        } else {
            String userid = UserHelper.read(this).getUserid();
            path = "http://www.shop.example/index.php/Weixin/App/newslist/uid/" + userid + "/page/1";
        }

        // 10000 is the connection timeout in milliseconds for xUtils HttpUtils.
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // status is read as a string and compared to "1"; any other value adds nothing
                    // and sets no adapter.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray contentArray = jsonObject.getJSONArray("content");
                        for (int i = 0; i < contentArray.length(); i++) {
                            JSONObject contentObject = contentArray.getJSONObject(i);
                            HomePageBean bean = new HomePageBean();
                            bean.setDescription(contentObject.getString("description"));
                            // Counters and the user's praise and tread flags come from the nested
                            // attach object, while id, text, image and author fields are
                            // top-level. getString throws on any missing key, which ends the loop,
                            // keeps the beans already added and skips setData.
                            JSONObject attach = contentObject.getJSONObject("attach");
                            bean.setComment(attach.getString("comment"));
                            bean.setId(contentObject.getString("id"));
                            bean.setHeadimgurl(contentObject.getString("headimgurl"));
                            bean.setIsop(attach.getString("isop"));
                            bean.setIspraise(attach.getString("ispraise"));
                            bean.setIstread(attach.getString("istread"));
                            bean.setPraise(attach.getString("praise"));
                            bean.setShare(attach.getString("share"));
                            bean.setThumb(contentObject.getString("thumb"));
                            bean.setTread(attach.getString("tread"));
                            bean.setUpdatetime(contentObject.getString("updatetime"));
                            bean.setUsername(contentObject.getString("username"));
                            list.add(bean);
                        }

                        Log.e("MeitiHuodong", list.toString());

                        setData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.ToastMessage(MeitiHuodong.this, "网络异常");
            }
        });
    }

    private void setData() {
        bitmapUtils = new BitmapUtils(this, "fragthree");
        adapter = new FragThreeListAdapter(MeitiHuodong.this, list, 2);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // With both flags true, PauseOnScrollListener pauses loading on this BitmapUtils while the
        // list scrolls and while it flings.
        listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, true, true));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped bean's id is the only extra sent to WenzhangXiangqing, under the key
                // "id" in a Bundle.
                Intent intent = new Intent(MeitiHuodong.this, WenzhangXiangqing.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", list.get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        // No view ids are matched here.
        switch (v.getId()) {
        }
    }

    /**
     * Calls onBackPressed so this handler behaves like the system back key.
     */
    public void back(View view) {
        onBackPressed();
    }
}

/*
 * Message ranking list. On creation it GETs Path.LYBD and turns each entry of content.content into
 * a LiuyanBean holding its fields and a list of LiuyanCommentBean replies. It then hands the beans
 * to LiuyanAdapter together with a parallel list of flags, one per message, each starting true.
 */
package com.calnevio.rzy.lexiang.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.adapter.LiuyanAdapter;
import com.calnevio.rzy.lexiang.bean.LiuyanBean;
import com.calnevio.rzy.lexiang.bean.LiuyanCommentBean;
import com.calnevio.rzy.lexiang.path.Path;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiuyanRank extends BaseActivity {

    private TextView title;
    private ListView lv;
    /**
     * Filled only by getData. Index i here pairs with index i in zhankaiList, so the two lists
     * must grow together.
     */
    private List<LiuyanBean> liuyanList = new ArrayList<>();
    /**
     * Gets one true entry per message, added in the same loop step as the bean it pairs with.
     */
    private List<Boolean> zhankaiList = new ArrayList<>();

    @Override
    public void initWidget() {
        setContentView(R.layout.act_liuyan_rank);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("留言排行");
        lv = (ListView) findViewById(R.id.act_liuyan_rank_lv);
        getData();
    }

    private void getData() {
        new HttpUtils(10000).send(HttpRequest.HttpMethod.GET, Path.LYBD, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result);
                    if (jsonObj.getInt("status") == 1) {
                        // The messages sit two levels down: the top-level "content" object holds a
                        // "content" array.
                        JSONArray contentArray = jsonObj.getJSONObject("content").getJSONArray("content");
                        for (int i = 0; i < contentArray.length(); i++) {
                            JSONObject obj = contentArray.getJSONObject(i);
                            LiuyanBean bean = new LiuyanBean();
                            bean.setId(obj.getString("id"));
                            bean.setContent(obj.getString("content"));
                            bean.setAddtime(obj.getString("addtime"));
                            bean.setZambiz(obj.getString("zambiz"));
                            bean.setNickname(obj.getString("nickname"));
                            bean.setHeadimgurl(obj.getString("headimgurl"));
                            bean.setComment(obj.getString("comment"));
                            List<LiuyanCommentBean> list = new ArrayList<>();
                            // Every message must carry a comments array, even an empty one. A
                            // missing array throws and ends the parse at that message; messages
                            // already added stay in the lists, but no adapter is set.
                            JSONArray commentsArray = obj.getJSONArray("comments");
                            for (int j = 0; j < commentsArray.length(); j++) {
                                JSONObject commentsObj = commentsArray.getJSONObject(j);
                                LiuyanCommentBean bean1 = new LiuyanCommentBean();
                                bean1.setContent(commentsObj.getString("content"));
                                bean1.setUsername(commentsObj.getString("username"));
                                list.add(bean1);
                            }
                            bean.setList(list);
                            liuyanList.add(bean);
                            zhankaiList.add(true);
                        }
                        // The adapter is set once after the loop, so either all parsed rows appear
                        // or, on a JSON error, none do.
                        lv.setAdapter(new LiuyanAdapter(zhankaiList, liuyanList, LiuyanRank.this));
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
    }

    public void back(View view) {
        onBackPressed();
    }
}

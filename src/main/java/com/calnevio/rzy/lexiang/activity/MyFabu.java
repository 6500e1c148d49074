/*
 * Lists the articles the logged-in user has published. initWidget binds the layout and starts one
 * GET to the mypublish endpoint, keyed by the stored username. A response with status 1 is parsed
 * into LexiangBean entries in lexiangList, and setData then binds that list to the list view
 * through a MyFabuAdapter. Rows get no click handling here.
 */
package com.calnevio.rzy.lexiang.activity;

import android.view.View;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.adapter.MyFabuAdapter;
import com.calnevio.rzy.lexiang.bean.LexiangBean;
import com.calnevio.rzy.lexiang.ui.MyListView;
import com.calnevio.rzy.lexiang.utils.UserHelper;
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

public class MyFabu extends BaseActivity {

    private TextView title;
    private MyListView lv;
    private MyFabuAdapter adapter;
    /**
     * Filled once by the success callback of getData and passed to the adapter in setData.
     */
    private List<LexiangBean> lexiangList=new ArrayList<>();

    @Override
    public void initWidget() {
        setContentView(R.layout.act_grzx_my_fabu);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的发布");
        lv=(MyListView)findViewById(R.id.act_fabu_lv);
        getData();
    }

    private void getData() {
        HttpUtils httpUtils=new HttpUtils(10000);
        // The user is identified by the username from UserHelper, whereas MyOrder and MyDianzan
        // send the user id.
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/index.php/Weixin/App/mypublish/username/"+UserHelper.read(this).getUsername(), new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    // status is read as an int. Any value other than 1 leaves lexiangList empty
                    // and sets no adapter, so the list stays blank.
                    int status = jsonObject.getInt("status");
                    if (status==1){
                        JSONArray articleArray=jsonObject.getJSONArray("article");
                        for(int i=0;i<articleArray.length();i++){
                            JSONObject articleObj=articleArray.getJSONObject(i);
                            LexiangBean bean=new LexiangBean();
                            // Every field is read with getString, which throws on a missing key.
                            // The catch prints the trace, and the entries added so far are never
                            // shown because setData is skipped.
                            bean.setId(articleObj.getString("id"));
                            bean.setCatid(articleObj.getString("catid"));
                            bean.setType(articleObj.getString("type"));
                            bean.setUpdatetime(articleObj.getString("updatetime"));
                            bean.setRealname(articleObj.getString("realname"));
                            bean.setHeadimgurl(articleObj.getString("headimgurl"));
                            // The server's description field is stored as the bean's content,
                            // while title is kept in its own field.
                            bean.setContent(articleObj.getString("description"));
                            bean.setIspraise(articleObj.getString("ispraise"));
                            bean.setIstread(articleObj.getString("istread"));
                            bean.setPraise(articleObj.getString("praise"));
                            bean.setTread(articleObj.getString("tread"));
                            bean.setShare(articleObj.getString("share"));
                            bean.setComment(articleObj.getString("comment"));
                            bean.setTitle(articleObj.getString("title"));
                            bean.setThumb(articleObj.getString("thumb"));
                            lexiangList.add(bean);
                        }
                        setData();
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
    private void setData() {
        // The adapter is created only after parsing finishes, so it receives the complete list at
        // once.
        adapter = new MyFabuAdapter(lexiangList,this);
        lv.setAdapter(adapter);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
        }
    }
    /**
     * Calls onBackPressed so this handler behaves like the system back key.
     */
    public void back(View view){
        onBackPressed();
    }
}

/*
 * Shows the current user's praises in two tabs that share one ListView. The default tab (flag
 * "mywxpraise") is fetched in initWidget, and the second tab ("mylxpraise") is fetched the first
 * time it is selected. getData captures the active flag, requests the endpoint built from it, and
 * files the parsed PinglunBean entries into lxList or qiusaiList according to that captured flag.
 * setData binds whichever list matches the current flag, using a fresh MyPinglunAdapter and a
 * click listener that opens LexiangXiangqing or WenzhangXiangqing with the entry's id. The
 * protected type and item fields set the endpoint word, the response array key and the field
 * copied into each bean's content.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.adapter.MyPinglunAdapter;
import com.calnevio.rzy.lexiang.bean.PinglunBean;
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

public class MyDianzan extends BaseActivity {

    private TextView title,tv1,tv2,tv_content,tv;
    private View iv1,iv2;
    private RelativeLayout rl1,rl2;
    private ListView lv;
    private MyPinglunAdapter lxAdapter;
    private MyPinglunAdapter qiusaiAdapter;
    /**
     * Selects the active tab: "mywxpraise" for rl1, the default, and "mylxpraise" for rl2.
     * getData, setData and widgetClick all branch on these two exact strings.
     */
    private String flag="mywxpraise";
    /**
     * Each tab keeps its own list, so switching back to a tab rebinds the rows it already holds
     * instead of fetching again.
     */
    private List<PinglunBean> lxList=new ArrayList<>();
    private List<PinglunBean> qiusaiList=new ArrayList<>();
    /**
     * True until the rl2 tab has been selected once; it gates the single fetch of lxList.
     */
    private boolean isFirst=true;
    /**
     * type replaces "praise" in the endpoint name and is also the key of the response array, and
     * item names the field stored as each bean's content. With the defaults the URL ends
     * .../mywxpraise/uid/<userid> and rows are read from the "praise" array's "status" field.
     */
    protected String type="praise",item="status";
    @Override
    public void initWidget() {
        setContentView(R.layout.act_gerenzhongxin_my_pinglun);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的点赞");
        tv1= (TextView) findViewById(R.id.act_mypinglun_tv1);
        tv2= (TextView) findViewById(R.id.act_mypinglun_tv2);
        iv1=  findViewById(R.id.act_mypinglun_iv1);
        iv2= findViewById(R.id.act_mypinglun_iv2);
        rl1= (RelativeLayout) findViewById(R.id.act_mypinglun_rl1);
        rl2= (RelativeLayout) findViewById(R.id.act_mypinglun_rl2);
        lv= (ListView) findViewById(R.id.act_mypinglun_lv);
        tv_content= (TextView) findViewById(R.id.act_mypinglun_tv_content);
        tv= (TextView) findViewById(R.id.act_mypinglun_tv);
        tv_content.setText("状态");
        // setOnClickListener(this) compiles only because this activity is a View.OnClickListener;
        // the two tab ids are matched in widgetClick.
        rl2.setOnClickListener(this);
        rl1.setOnClickListener(this);
        getData();
    }

    private void getData() {
        // The flag is copied before the asynchronous request, so the response is stored in the
        // list of the tab that asked for it even if the user switches tabs before it arrives.
        final String tab=flag;
        HttpUtils httpUtils=new HttpUtils(10000);
        // flag.replace("praise", type) turns the tab flag into the endpoint name: with type
        // "praise", "mylxpraise" stays unchanged. The stored user id is appended as the uid
        // segment.
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/index.php/Weixin/App/"+flag.replace("praise",type)+"/uid/"+UserHelper.read(this).getUserid(), new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    int status = jsonObject.getInt("status");
                    if (status==1){
                        // This visibility is recomputed at the top of setData from the list of
                        // whichever tab is showing at that moment.
                        tv.setVisibility(View.GONE);
                        if (tab.equals("mylxpraise")){
                            // The lx tab stores contentid for its detail link and the wx tab
                            // stores newsid. Both read the array named by type and the content
                            // field named by item.
                            JSONArray commentsArray=jsonObject.getJSONArray(type);
                            for(int i=0;i<commentsArray.length();i++){
                                JSONObject commentsObj=commentsArray.getJSONObject(i);
                                PinglunBean bean=new PinglunBean();
                                bean.setContentid(commentsObj.getString("contentid"));
                                bean.setContent(commentsObj.getString(item));
                                bean.setInputtime(commentsObj.getString("inputtime"));
                                lxList.add(bean);
                            }
                        }else if (tab.equals("mywxpraise")){
                            JSONArray commentsArray=jsonObject.getJSONArray(type);
                            for(int i=0;i<commentsArray.length();i++){
                                JSONObject commentsObj=commentsArray.getJSONObject(i);
                                PinglunBean bean=new PinglunBean();
                                bean.setNewsid(commentsObj.getString("newsid"));
                                bean.setContent(commentsObj.getString(item));
                                bean.setInputtime(commentsObj.getString("inputtime"));
                                qiusaiList.add(bean);
                            }
                        }
                        setData();
                    }else {
                        // A status other than 1 adds nothing, but setData still runs so the
                        // current tab gets its adapter and empty-state view.
                        tv.setVisibility(View.VISIBLE);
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
        // tv is shown exactly when the current tab's list is empty. This uses the live flag rather
        // than the tab that made the request, so an lx response arriving while the wx tab is
        // showing rebinds the wx rows.
        tv.setVisibility((flag.equals("mylxpraise")?lxList:qiusaiList).isEmpty()?View.VISIBLE:View.GONE);
        if (flag.equals("mylxpraise")){
            // A new adapter and click listener are built on each call, so the ListView and its
            // clicks always follow the selected list rather than the previous tab's.
            lxAdapter = new MyPinglunAdapter(lxList,MyDianzan.this,flag);
            lv.setAdapter(lxAdapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(MyDianzan.this, LexiangXiangqing.class);
                    Bundle bundle=new Bundle();
                    // position maps directly into lxList because that list backs the adapter just
                    // set.
                    bundle.putString("id",lxList.get(position).getContentid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }else if(flag.equals("mywxpraise")){
            qiusaiAdapter = new MyPinglunAdapter(qiusaiList,this,flag);
            lv.setAdapter(qiusaiAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(MyDianzan.this, WenzhangXiangqing.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("id",qiusaiList.get(position).getNewsid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.act_mypinglun_rl1:
                // The selected tab gets the zitichenghong color on its label and underline, and
                // the other tab gets black text and a hidden underline.
                tv1.setTextColor(getResources().getColor(R.color.zitichenghong));
                iv1.setBackgroundResource(R.color.zitichenghong);
                iv1.setVisibility(View.VISIBLE);
                tv2.setTextColor(getResources().getColor(R.color.black));
                iv2.setVisibility(View.INVISIBLE);
                // The wx list was requested in initWidget, so selecting this tab only rebinds it.
                flag="mywxpraise";
                setData();
                break;
            case R.id.act_mypinglun_rl2:
                tv2.setTextColor(getResources().getColor(R.color.zitichenghong));
                iv2.setBackgroundResource(R.color.zitichenghong);
                iv2.setVisibility(View.VISIBLE);
                tv1.setTextColor(getResources().getColor(R.color.black));
                iv1.setVisibility(View.INVISIBLE);
                flag="mylxpraise";
                // The lx list is fetched on the first selection only. isFirst is cleared as soon
                // as the request is sent, so a second tap before the response arrives binds the
                // still-empty list, and the response's own setData call fills it later.
                if (isFirst){
                    getData();
                    isFirst=false;
                }else {
                    setData();
                }
                break;
        }
    }
    public void back(View view){
        onBackPressed();
    }
}

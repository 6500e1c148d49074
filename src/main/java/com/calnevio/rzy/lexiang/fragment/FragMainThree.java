/*
 * Shows a page of nine shortcuts and a list that one GET request loads when data is initialised.
 * initView finds every view in the inflated layout and routes all shortcut clicks to onClick,
 * which maps each view id to the screen it opens. initData builds the request path from the stored
 * user id and parses each item of the reply's content array into a HomePageBean. On status "1" it
 * calls setData to bind the list, where tapping an item opens WenzhangXiangqing with that item's
 * id.
 */
package com.calnevio.rzy.lexiang.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.activity.Dingpiao;
import com.calnevio.rzy.lexiang.activity.GuanyuQiusai;
import com.calnevio.rzy.lexiang.activity.LianxiWe;
import com.calnevio.rzy.lexiang.activity.MeitiHuodong;
import com.calnevio.rzy.lexiang.activity.MyFabu;
import com.calnevio.rzy.lexiang.activity.QiuxingJieshao;
import com.calnevio.rzy.lexiang.activity.SaishiXingcheng;
import com.calnevio.rzy.lexiang.activity.ToupiaoShouye;
import com.calnevio.rzy.lexiang.activity.WenzhangXiangqing;
import com.calnevio.rzy.lexiang.activity.ZhaoshangJIameng;
import com.calnevio.rzy.lexiang.adapter.FragThreeListAdapter;
import com.calnevio.rzy.lexiang.bean.HomePageBean;
import com.calnevio.rzy.lexiang.ui.MyListView;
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

/**
 * 球赛 首页fragment
 */
public class FragMainThree extends BaseFragment implements View.OnClickListener {
    private View view;
    private RelativeLayout btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8;
    private MyListView listView;
    public ScrollView sv;
    private List<HomePageBean> list = new ArrayList<>();
    private FragThreeListAdapter adapter;
    private BitmapUtils bitmapUtils;
    private ImageView iv;
    /**
     * Created in initData and dismissed when either a reply or a failure arrives.
     */
    private ProgressDialog dialog;
    private String qiusaiPath;

    @Override
    public View initView() {
        // Unlike the lookups in initData of FragMainOne, every view here is found in the
        // fragment's own inflated layout, so these lookups do not depend on the view being
        // attached yet.
        view = View.inflate(getContext(), R.layout.fragment_three, null);
        btn1 = (RelativeLayout) view.findViewById(R.id.frag_three_btn1);
        btn2 = (RelativeLayout) view.findViewById(R.id.frag_three_btn2);
        btn3 = (RelativeLayout) view.findViewById(R.id.frag_three_btn3);
        btn4 = (RelativeLayout) view.findViewById(R.id.frag_three_btn4);
        btn5 = (RelativeLayout) view.findViewById(R.id.frag_three_btn5);
        btn6 = (RelativeLayout) view.findViewById(R.id.frag_three_btn6);
        btn7 = (RelativeLayout) view.findViewById(R.id.frag_three_btn7);
        btn8 = (RelativeLayout) view.findViewById(R.id.frag_three_btn8);
        listView = (MyListView) view.findViewById(R.id.frag_three_lv);
        sv = (ScrollView) view.findViewById(R.id.frag_three_pullscrollview);
        iv = (ImageView) view.findViewById(R.id.frag_three_iv);
        iv.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        dialog = new ProgressDialog(getContext());

        // A blank stored id is sent as uid -1.
        if (!UserHelper.read(getContext()).getUserid().equals("")) {
            qiusaiPath = "http://www.app-server.example/index.php/Weixin/App/index/uid/" + UserHelper.read(getContext()).getUserid();
        } else {
            qiusaiPath = "http://www.app-server.example/index.php/Weixin/App/index/uid/-1";
        }
        // Uses a 10000 ms timeout.
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.send(HttpRequest.HttpMethod.GET, qiusaiPath, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Dismissed before parsing, so it closes even when the reply is not valid JSON
                    // or lacks fields.
                    dialog.dismiss();
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Any status other than "1" leaves both list and the list view unchanged.
                    if (object.getString("status").equals("1")) {
                        JSONArray array = object.getJSONArray("content");
                        // Every key is required. A missing field throws JSONException and stops
                        // the loop, and setData is then not called.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            HomePageBean bean = new HomePageBean();
                            bean.setDescription(jsonObject.getString("description"));
                            // Comment, isop and the praise, tread and share values come from the
                            // nested attach object; the rest sit on the item itself.
                            JSONObject attach = jsonObject.getJSONObject("attach");
                            bean.setComment(attach.getString("comment"));
                            bean.setId(jsonObject.getString("id"));
                            bean.setHeadimgurl(jsonObject.getString("headimgurl"));
                            bean.setIsop(attach.getString("isop"));
                            bean.setIspraise(attach.getString("ispraise"));
                            bean.setIstread(attach.getString("istread"));
                            bean.setPraise(attach.getString("praise"));
                            bean.setShare(attach.getString("share"));
                            bean.setThumb(jsonObject.getString("thumb"));
                            bean.setTread(attach.getString("tread"));
                            bean.setUpdatetime(jsonObject.getString("updatetime"));
                            bean.setUsername(jsonObject.getString("username"));
                            // Items are kept in reply order, which is the order the click
                            // handler's position i relies on.
                            list.add(bean);
                        }
                        setData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 把请求到的数据填充给listView
     */
    private void setData() {
        // Each call makes a new image loader and a new adapter over list.
        bitmapUtils = new BitmapUtils(getActivity(), "fragthree");
        adapter = new FragThreeListAdapter(getActivity(), list, 1);
        listView.setAdapter(adapter);
        // With both flags true, bitmapUtils pauses loading images while the list scrolls and while
        // it flings.
        listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, true, true));
        listView.setFocusable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), WenzhangXiangqing.class);
                Bundle bundle = new Bundle();
                // Position i indexes list directly. The item's id goes to WenzhangXiangqing under
                // the key id.
                bundle.putString("id", list.get(i).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each of the nine ids opens one screen, and any other id does nothing. btn4 and btn8 open
        // the same screens as btn1 and btn2 in FragMainOne.
        switch (view.getId()) {
            case R.id.frag_three_btn1:
                startActivity(new Intent(getActivity(), MeitiHuodong.class));
                break;
            case R.id.frag_three_btn2:
                startActivity(new Intent(getActivity(), SaishiXingcheng.class));
                break;
            case R.id.frag_three_btn3:
                startActivity(new Intent(getActivity(), QiuxingJieshao.class));
                break;
            case R.id.frag_three_btn4:
                startActivity(new Intent(getActivity(), Dingpiao.class));
                break;
            case R.id.frag_three_btn5:
                startActivity(new Intent(getActivity(), GuanyuQiusai.class));
                break;
            case R.id.frag_three_btn6:
                startActivity(new Intent(getActivity(), ZhaoshangJIameng.class));
                break;
            case R.id.frag_three_btn7:
                startActivity(new Intent(getActivity(), LianxiWe.class));
                break;
            case R.id.frag_three_btn8:
                startActivity(new Intent(getActivity(), ToupiaoShouye.class));
                break;
            case R.id.frag_three_iv:
                startActivity(new Intent(getActivity(), MyFabu.class));
                break;
        }
    }
}

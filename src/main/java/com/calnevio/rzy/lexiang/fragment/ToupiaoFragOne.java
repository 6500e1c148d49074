/*
 * Shows a grid of vote entries fetched from a server, with three buttons choosing the order word
 * sent in the request path: addtime, item or top30. initData sets addtime and fetches once; each
 * button click highlights its own button, dims the other two, stores its order and fetches again.
 * A successful reply refills list, and setData builds a new ToupiaoAdapter around it and wires
 * scrolling and taps on the grid.
 */
package com.calnevio.rzy.lexiang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.activity.MyToupiao;
import com.calnevio.rzy.lexiang.activity.ToupiaoXiangxing;
import com.calnevio.rzy.lexiang.adapter.ToupiaoAdapter;
import com.calnevio.rzy.lexiang.bean.ToupiaoBean;
import com.calnevio.rzy.lexiang.ui.MyGridView;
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

public class ToupiaoFragOne extends BaseFragment implements View.OnClickListener {

    private TextView btn1;
    private TextView btn2;
    private TextView btn3;
    private MyGridView gridView;

    /**
     * Refilled by onSuccess and read by the adapter and the tap handler by position, so grid
     * positions match its indices.
     */
    private List<ToupiaoBean> list = new ArrayList<>();
    private BitmapUtils bitmapUtils;

    /**
     * Last path segment of the request URL; getData reads it when the request is built.
     */
    private String order;//排序

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frag_toupiao_one, null);
        btn1 = (TextView) view.findViewById(R.id.frag_toupiao_one_btn1);
        btn2 = (TextView) view.findViewById(R.id.frag_toupiao_one_btn2);
        btn3 = (TextView) view.findViewById(R.id.frag_toupiao_one_btn3);
        gridView = (MyGridView) view.findViewById(R.id.frag_toupiao_one_gridview);
        // One BitmapUtils for the whole fragment, handed to every adapter and to the
        // pause-on-scroll listener.
        bitmapUtils = new BitmapUtils(getContext());
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        // Starts with the addtime order, the same one btn1 selects.
        order = "addtime";
        getData();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_toupiao_one_btn1:
                order = "addtime";
                // Background 5 marks the chosen button and background 6 the other two; each case
                // sets all three so only one looks selected.
                btn1.setBackgroundResource(R.drawable.yuanjiao_biankuang5);
                btn2.setBackgroundResource(R.drawable.yuanjiao_biankuang6);
                btn3.setBackgroundResource(R.drawable.yuanjiao_biankuang6);
                getData();
                break;
            case R.id.frag_toupiao_one_btn2:
                btn2.setBackgroundResource(R.drawable.yuanjiao_biankuang5);
                btn1.setBackgroundResource(R.drawable.yuanjiao_biankuang6);
                btn3.setBackgroundResource(R.drawable.yuanjiao_biankuang6);
                order = "item";
                getData();
                break;
            case R.id.frag_toupiao_one_btn3:
                btn3.setBackgroundResource(R.drawable.yuanjiao_biankuang5);
                btn2.setBackgroundResource(R.drawable.yuanjiao_biankuang6);
                btn1.setBackgroundResource(R.drawable.yuanjiao_biankuang6);
                order = "top30";
                getData();
                break;
            default:
                break;
        }
    }

    private ToupiaoAdapter adapter;

    private void getData() {
        // The 10000 passed to this HttpUtils constructor is its connection timeout in
        // milliseconds.
        HttpUtils utils = new HttpUtils(10000);
        utils.send(HttpRequest.HttpMethod.GET, "http://vote.example/index.php/Weixin/App/votelist/order/" + order, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The list is cleared as each answer arrives, so each answer replaces the
                    // previous results instead of appending to them.
                    list.clear();
                    // Any status other than 1 leaves list empty, so setData shows an empty grid.
                    if (jsonObject.getInt("status") == 1) {
                        // Entries sit under content.content, and every key read below is required;
                        // a missing one throws into the catch, so setData is not called for this
                        // reply.
                        JSONArray jsonArray = jsonObject.getJSONObject("content").getJSONArray("content");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject contentObj = jsonArray.getJSONObject(i);
                            ToupiaoBean bean = new ToupiaoBean();
                            bean.setUserid(contentObj.getString("userid"));
                            bean.setId(contentObj.getString("id"));
                            bean.setItem(contentObj.getString("item"));
                            bean.setThumb(contentObj.getString("thumb"));
                            bean.setTruename(contentObj.getString("truename"));
                            list.add(bean);
                        }
                    }
                    // Runs after every reply that parses, even one with no entries.
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failure leaves the list and the grid as they were.
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    private void setData() {
        // A new adapter is made for each reply instead of notifying the old one, and every grid
        // listener is set again with it.
        adapter = new ToupiaoAdapter(getContext(), list, bitmapUtils);
        gridView.setAdapter(adapter);
        // With both flags true, image loading through bitmapUtils pauses while the grid is dragged
        // and while it is flung.
        gridView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, true, true));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping your own entry opens MyToupiao. Any other entry is passed to
                // ToupiaoXiangxing under the "bean" key, so ToupiaoBean must be Serializable.
                if(list.get(position).getUserid().equals(UserHelper.read(getContext()).getUserid())){
                    startActivity(new Intent(getActivity(), MyToupiao.class));
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", list.get(position));

                    Intent intent = new Intent(getActivity(), ToupiaoXiangxing.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            }
        });
    }
}

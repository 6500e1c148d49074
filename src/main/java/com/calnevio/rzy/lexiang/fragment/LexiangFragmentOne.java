/*
 * Shows one category of articles in a list; the category comes from the type index given at
 * construction, which getType maps to a server path value. initData maps the type, fetches the
 * list with the stored user id on the first call, and builds the adapter. Later calls rebuild the
 * adapter from the cached list. A network or parse failure resets isFirst so the next initData
 * fetches again. Tapping a row opens a detail screen with that article's id.
 */
package com.calnevio.rzy.lexiang.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.activity.LexiangXiangqing;
import com.calnevio.rzy.lexiang.adapter.FragOneAdapter;
import com.calnevio.rzy.lexiang.bean.LexiangBean;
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

@SuppressLint("ValidFragment")
public class LexiangFragmentOne extends BaseFragment {
    private TextView tv;
    private ListView lv;
    private FragOneAdapter adapter;
    private BitmapUtils utils;
    private List<LexiangBean> lexiangList = new ArrayList<>();
    private String flag;
    /**
     * Decides whether initData fetches from the network or reuses lexiangList; it turns false as
     * soon as the request is sent, before any response, and true again if the request fails.
     */
    private boolean isFirst = true;
    private int type;

    /**
     * Leaves type at its default of 0, which getType maps to "2".
     */
    public LexiangFragmentOne() {
    }

    /**
     * type is kept only in this field, not in fragment arguments; getType turns it into the
     * request value.
     */
    public LexiangFragmentOne(int type) {
        this.type = type;
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frag_lexiang_shouye, null);
        tv = (TextView) view.findViewById(R.id.frag_lexiang_shouye_tv);
        lv = (ListView) view.findViewById(R.id.frag_lexiang_shouye_lv);
        // Image cache shared by the adapter and by the scroll listener that pauses loading.
        utils = new BitmapUtils(getActivity(), "fragthree");
        return view;
    }

    @Override
    public void initData() {
        //判断ｔｙｐｅ
        getType();
        if (isFirst) {
            getData();
            isFirst = false;
        } else {
            setData();
        }
    }

    //获取网络数据
    private void getData() {
        HttpUtils utils = new HttpUtils();
        // The URL carries the category value and the user id read through UserHelper; for example,
        // type 1 requests ".../lxlists/type2/4/uid/" followed by that id.
        utils.send(HttpRequest.HttpMethod.GET, "http://shop.example/index.php/Weixin/App/lxlists/type2/" + flag + "/uid/" + UserHelper.read(getContext()).getUserid(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        // The empty-state text is hidden when status is 1 and shown otherwise.
                        tv.setVisibility(View.INVISIBLE);
                        JSONArray articleArray = jsonObject.getJSONArray("article");
                        // The list is cleared only after a successful response arrives, so a
                        // failure keeps the previously loaded articles.
                        lexiangList.clear();
                        for (int i = 0; i < articleArray.length(); i++) {
                            JSONObject articleObj = articleArray.getJSONObject(i);
                            LexiangBean bean = new LexiangBean();
                            //ｉｄ
                            bean.setId(articleObj.getString("id"));
                            bean.setCatid(articleObj.getString("catid"));
                            bean.setType(articleObj.getString("type"));
                            bean.setUpdatetime(articleObj.getString("updatetime"));
                            bean.setRealname(articleObj.getString("realname"));
                            bean.setHeadimgurl(articleObj.getString("headimgurl"));
                            bean.setContent(articleObj.getString("content"));
                            bean.setIspraise(articleObj.getString("ispraise"));
                            bean.setIstread(articleObj.getString("istread"));
                            bean.setPraise(articleObj.getString("praise"));
                            bean.setTread(articleObj.getString("tread"));
                            bean.setShare(articleObj.getString("share"));
                            bean.setComment(articleObj.getString("comment"));
                            bean.setTitle(articleObj.getString("title"));
                            lexiangList.add(bean);
                        }
                        setData();
                    } else {
                        tv.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Resetting isFirst makes the next initData retry the request instead of
                    // showing the cached list.
                    isFirst = true;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                //网络异常问题
                isFirst = true;
            }
        });
    }

    //设置适配器
    private void setData() {
        adapter = new FragOneAdapter(utils, lexiangList, getContext(), lv, 1);
        lv.setAdapter(adapter);
        // Pauses image loading while the list scrolls and while it flings.
        lv.setOnScrollListener(new PauseOnScrollListener(utils, true, true));
        //跳转至详情
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // The click position indexes lexiangList directly, so this relies on the adapter
                // showing the list in the same order.
                bundle.putString("id", lexiangList.get(i).getId());
                Intent intent = new Intent(getActivity(), LexiangXiangqing.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    //拿type
    private void getType() {
        // Maps the index to the category value: 0 gives "2", 1 gives "4", 2 gives "5" and 3 gives
        // "6"; any other index leaves flag unchanged.
        switch (type) {
            case 0:
                flag = "2";
                break;
            case 1:
                flag = "4";
                break;
            case 2:
                flag = "5";
                break;
            case 3:
                flag = "6";
                break;
        }
    }
}

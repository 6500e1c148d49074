/*
 * Shows a home screen with an auto-advancing banner pager on top and a list below that switches
 * between two tabs, each filled by its own GET request. initView inflates the layout, then
 * initData wires the tab headers and shortcut buttons, starts the banner and loads the qiusai tab
 * as the default. A tab click recolours its header and calls getBottomList, which fetches and
 * parses that tab's list once and hands it to setData. setData swaps the list view's adapter and
 * item-click target for that tab. The handler re-posts its own message every 2000 ms to step the
 * pager until onDestroy clears its queue.
 */
package com.calnevio.rzy.lexiang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.activity.Dingpiao;
import com.calnevio.rzy.lexiang.activity.LexiangXiangqing;
import com.calnevio.rzy.lexiang.activity.ToupiaoShouye;
import com.calnevio.rzy.lexiang.activity.WenzhangXiangqing;
import com.calnevio.rzy.lexiang.adapter.FragOneAdapter;
import com.calnevio.rzy.lexiang.adapter.FragThreeListAdapter;
import com.calnevio.rzy.lexiang.bean.HomePageBean;
import com.calnevio.rzy.lexiang.bean.LexiangBean;
import com.calnevio.rzy.lexiang.ui.MyListView;
import com.calnevio.rzy.lexiang.utils.UserHelper;
import com.lidroid.xutils.BitmapUtils;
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

/**
 * 首页
 */
public class FragMainOne extends BaseFragment implements View.OnClickListener {
    private ViewPager frag_one_top_viewpager;
    private MyListView frag_one_bottom_lv;
    private View view;
    private List<Integer> pager_list = new ArrayList<>();
    /**
     * Index of the banner page the next handler message shows; it wraps from the last page back to
     * 0.
     */
    private int currentItem;
    /**
     * Image loader created in initView and passed to FragOneAdapter whenever the lexiang tab is
     * shown.
     */
    private BitmapUtils utils;
    /**
     * Banner drawables, copied into pager_list by getPagerData in this order.
     */
    private int[] images = new int[]{R.drawable.banner, R.drawable.banner_jia, R.drawable.banner3};
    private List<LexiangBean> lexiangList = new ArrayList<>();
    private List<HomePageBean> qiusaiList = new ArrayList<>();
    public ScrollView sv;
    private RelativeLayout rl1, rl2;
    private TextView tv1, tv2;
    private View iv1, iv2;
    private RelativeLayout btn1, btn2;
    /**
     * Both flags are true until that list has been fetched and parsed with status 1, so later
     * clicks reuse the list. A failed or rejected request leaves the flag true, and the next click
     * retries. Each reply refills its list, so a click while a request is pending, or a retry after
     * a reply that failed partway, does not show the same items twice.
     */
    private boolean lx = true, qiusai = true;
    /**
     * Rebuilt from the stored user id on every qiusai request.
     */
    private String qiusaiPath;

    @Override
    public View initView() {
        view = View.inflate(getContext(), R.layout.fragment_one, null);
        utils = new BitmapUtils(getActivity(), "fragthree");
        return view;
    }

    @Override
    public void initData() {
        // Looked up through the activity rather than the inflated view, so this only works once
        // the fragment's view is attached to the activity's window; otherwise findViewById returns
        // null and the next line throws.
        frag_one_bottom_lv = (MyListView) getActivity().findViewById(R.id.frag_one_lv);
        frag_one_bottom_lv.setFocusable(false);
        // Clicks do nothing until setData installs the listener for the loaded tab.
        frag_one_bottom_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        sv = (ScrollView) getActivity().findViewById(R.id.frag_one_pullscrollview);
        // Starts the page at its top each time data is initialised.
        sv.smoothScrollTo(0, 0);
        //顶部导航栏
        rl1 = (RelativeLayout) getActivity().findViewById(R.id.rl1);
        rl2 = (RelativeLayout) getActivity().findViewById(R.id.rl2);
        btn1 = (RelativeLayout) getActivity().findViewById(R.id.frag_one_btn1);
        btn2 = (RelativeLayout) getActivity().findViewById(R.id.frag_one_btn2);
        iv1 = getActivity().findViewById(R.id.iv1);
        iv2 = getActivity().findViewById(R.id.iv2);
        tv1 = (TextView) getActivity().findViewById(R.id.tv1);
        tv2 = (TextView) getActivity().findViewById(R.id.tv2);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn1.setOnClickListener(this);
        // The banner pager, by contrast, is looked up in the fragment's own view.
        frag_one_top_viewpager = (ViewPager) view.findViewById(R.id.frag_one_top_viewpager);
        getPagerData();
        // The qiusai list is loaded first, the same list a click on rl1 shows.
        getBottomList("qiusai");
    }

    /**
     * 请求乐享列表和球赛列表数据，已加载过的不再请求
     *
     * @param flag lexiang 或 qiusai
     */
    private void getBottomList(String flag) {
        // Each branch either sends a request whose success path parses the reply and calls
        // setData, or, once its flag is false, calls setData straight away with the list already
        // held.
        if (flag.equals("lexiang")) {
            if (lx) {
                // Uses a 10000 ms timeout. The uid segment is the stored user id as is, so an
                // empty id leaves the path ending in uid/ with no value.
                HttpUtils utils = new HttpUtils(10000);
                utils.send(HttpRequest.HttpMethod.GET, "http://www.app-server.example/index.php/Weixin/App/lxlists/type2/0/uid/" + UserHelper.read(getContext()).getUserid(), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // lexiangList is null once the fragment is destroyed.
                        if (lexiangList == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // Only status 1 fills the list. Any other status, like onFailure,
                            // changes nothing and leaves lx true.
                            if (jsonObject.getInt("status") == 1) {
                                JSONArray articleArray = jsonObject.getJSONArray("article");
                                lexiangList.clear();
                                for (int i = 0; i < articleArray.length(); i++) {
                                    JSONObject articleObj = articleArray.getJSONObject(i);
                                    LexiangBean bean = new LexiangBean();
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
                                lx = false;
                                setData("lexiang");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
            } else {
                setData("lexiang");
            }
        } else if (flag.equals("qiusai")) {
            if (qiusai) {
                // A blank stored id is sent as uid -1 rather than as an empty segment.
                if (!UserHelper.read(getContext()).getUserid().equals("")) {
                    qiusaiPath = "http://www.app-server.example/index.php/Weixin/App/index/uid/" + UserHelper.read(getContext()).getUserid();
                } else {
                    qiusaiPath = "http://www.app-server.example/index.php/Weixin/App/index/uid/-1";
                }
                HttpUtils utils = new HttpUtils(10000);
                utils.send(HttpRequest.HttpMethod.GET, qiusaiPath, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // Status is compared as the string "1" here, while the lexiang branch
                            // reads it with getInt.
                            if (jsonObject.getString("status").equals("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("content");
                                qiusaiList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    HomePageBean homePageBean = new HomePageBean();
                                    homePageBean.setDescription(object.getString("description"));
                                    // Comment, isop and the praise, tread and share values come
                                    // from the nested attach object; the other fields sit on the
                                    // item itself.
                                    JSONObject attach = object.getJSONObject("attach");
                                    homePageBean.setComment(attach.getString("comment"));
                                    homePageBean.setId(object.getString("id"));
                                    homePageBean.setHeadimgurl(object.getString("headimgurl"));
                                    homePageBean.setIsop(attach.getString("isop"));
                                    homePageBean.setIspraise(attach.getString("ispraise"));
                                    homePageBean.setIstread(attach.getString("istread"));
                                    homePageBean.setPraise(attach.getString("praise"));
                                    homePageBean.setShare(attach.getString("share"));
                                    homePageBean.setThumb(object.getString("thumb"));
                                    homePageBean.setTread(attach.getString("tread"));
                                    homePageBean.setUpdatetime(object.getString("updatetime"));
                                    homePageBean.setUsername(object.getString("username"));
                                    qiusaiList.add(homePageBean);
                                }
                                qiusai = false;
                                setData("qiusai");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
            } else {
                setData("qiusai");
            }
        }
    }

    /**
     * 把请求到的数据填充给listview
     *
     * @param flag lexiang 或 qiusai
     */
    private void setData(String flag) {
        // Each call replaces the old adapter and click listener, so switching tabs shows the list
        // for flag with its own target screen. Both lists persist in their fields between
        // switches.
        if (flag.equals("lexiang")) {
            FragOneAdapter adapter = new FragOneAdapter(utils, lexiangList, getContext(), frag_one_bottom_lv, 2);
            frag_one_bottom_lv.setAdapter(adapter);
            frag_one_bottom_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(getActivity(), LexiangXiangqing.class);
                    Bundle bundle = new Bundle();
                    // Position i indexes lexiangList directly, so the adapter must show that list
                    // in the same order. The article id goes to LexiangXiangqing under the key id.
                    bundle.putString("id", lexiangList.get(i).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else if (flag.equals("qiusai")) {
            FragThreeListAdapter adapter = new FragThreeListAdapter(getContext(), qiusaiList, 1);
            frag_one_bottom_lv.setAdapter(adapter);
            frag_one_bottom_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(getActivity(), WenzhangXiangqing.class);
                    Bundle bundle = new Bundle();
                    // Same lookup against qiusaiList, opening WenzhangXiangqing instead.
                    bundle.putString("id", qiusaiList.get(i).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 开启一个定时器，定时切换viewPager的页面
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Message 1 shows page currentItem, then picks the next one. With three pages, 0 is
            // shown and becomes 1, 1 becomes 2, and after page 2 is shown the index resets to 0.
            switch (msg.what) {
                case 1:
                    frag_one_top_viewpager.setCurrentItem(currentItem);
                    if (frag_one_top_viewpager.getCurrentItem() < pager_list.size() - 1) {
                        currentItem++;
                    } else {
                        currentItem = 0;
                    }
                    // Re-posting from inside the handler keeps the loop running every 2000 ms;
                    // only removeCallbacksAndMessages in onDestroy stops it.
                    handler.sendEmptyMessageDelayed(1, 2000);
                    break;
                default:
                    break;
            }
        }
    };

    //给viewPager初始化数据
    private void getPagerData() {
        // Each call appends three more entries to pager_list.
        pager_list.add(images[0]);
        pager_list.add(images[1]);
        pager_list.add(images[2]);
        //通过handler 每隔 2s 发送message
        frag_one_top_viewpager.setAdapter(new MyPagerAdapter());
        // The first message at 2000 ms shows page 0 again and moves the index to 1, so page 1
        // first appears at about 4000 ms.
        handler.sendEmptyMessageDelayed(1, 2000);
    }


    @Override
    public void onClick(View v) {
        // btn1 and btn2 open other screens. rl1 and rl2 act as two tabs: each colours its own text
        // and underline view, greys the other tab's text, hides the other underline, and then
        // loads its list (rl1 qiusai, rl2 lexiang).
        switch (v.getId()) {
            case R.id.frag_one_btn1:
                startActivity(new Intent(getActivity(), Dingpiao.class));
                break;
            case R.id.frag_one_btn2:
                startActivity(new Intent(getActivity(), ToupiaoShouye.class));
                break;
            case R.id.rl1:
                iv1.setBackgroundColor(getResources().getColor(R.color.zitichenghong));
                tv1.setTextColor(getResources().getColor(R.color.zitichenghong));
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                tv2.setTextColor(getResources().getColor(R.color.black));
                getBottomList("qiusai");
                break;
            case R.id.rl2:
                iv2.setBackgroundColor(getResources().getColor(R.color.zitichenghong));
                tv2.setTextColor(getResources().getColor(R.color.zitichenghong));
                iv2.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.INVISIBLE);
                tv1.setTextColor(getResources().getColor(R.color.black));
                getBottomList("lexiang");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止轮播，避免销毁后继续访问已置空的列表
        handler.removeCallbacksAndMessages(null);
        // The lexiang onSuccess callback checks for this null, so a reply that arrives after
        // destruction is dropped.
        lexiangList = null;
        pager_list = null;
    }

    /**
     * ViewPager适配器
     */
    private class MyPagerAdapter extends PagerAdapter {

        public MyPagerAdapter() {
        }

        @Override
        public int getCount() {
            // The page count follows pager_list, which holds three entries after getPagerData.
            return pager_list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the page view itself as the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is made for each position and stretched with FIT_XY to fill the
            // page; destroyItem removes it when the pager drops that page.
            ImageView img = new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setImageResource(pager_list.get(position));
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}

/*
 * Shows a paged feed of messages, each with its comments, in a pull-to-refresh list, and switches
 * between two server listings chosen by the flag path segment. getData loads the first response of
 * the current listing, replaces both display lists and builds a new adapter. getDataFromSelector
 * serves pull-down refresh and load-more: it parses into the second pair of buffer lists, then
 * appends them to the lists the adapter holds. The page, total_page, isFlush and isLoadMore fields
 * are shared between the refresh callbacks and the network callbacks, and they decide which
 * spinner closes and how the page counter moves. onDestroy nulls the lists so that late responses
 * are dropped.
 */
package com.calnevio.rzy.lexiang.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.activity.Liuyan;
import com.calnevio.rzy.lexiang.activity.LiuyanGuize;
import com.calnevio.rzy.lexiang.activity.LiuyanRank;
import com.calnevio.rzy.lexiang.activity.LiuyanXiangqing;
import com.calnevio.rzy.lexiang.adapter.LiuyanAdapter;
import com.calnevio.rzy.lexiang.bean.LiuyanBean;
import com.calnevio.rzy.lexiang.bean.LiuyanCommentBean;
import com.calnevio.rzy.lexiang.pullableview.PullToRefreshLayout;
import com.calnevio.rzy.lexiang.ui.MyListView;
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

public class FragMainTwo extends BaseFragment implements View.OnClickListener {
    private TextView tv_new;
    private TextView hot;
    private TextView btn1;
    private TextView btn2;
    private TextView btn3;
    private MyListView lv;
    private LiuyanAdapter adapter;
    private BitmapUtils bitmapUtils;
    /**
     * Path segment appended to the base URL; it starts on the "msghot" listing, and the two tab
     * clicks switch it to "msglatest" or back.
     */
    private String flag = "msghot";
    /**
     * Items the adapter displays; the adapter is given this same list object, so changes appear
     * after notifyDataSetChanged. Set to null in onDestroy, which the response handlers treat as
     * the destroyed signal.
     */
    private List<LiuyanBean> liuyanList = new ArrayList<>();
    /**
     * Buffer for one refresh or load-more page, filled by the response before it is appended to
     * liuyanList.
     */
    private List<LiuyanBean> liuyanList2 = new ArrayList<>();
    /**
     * One Boolean per item in liuyanList, always added as true together with its item, so both
     * lists must grow and clear together to keep indexes aligned for the adapter.
     */
    private List<Boolean> zhankaiList = new ArrayList<>();
    private List<Boolean> zhankaiList2 = new ArrayList<>();
    //参数
    private int page;
    /**
     * Last page number reported by the server; only getData sets it, so load-more bounds come from
     * the first load of the current listing.
     */
    private int total_page;
    public PullToRefreshLayout layout;
    //判断
    private boolean isLoadMore;
    /**
     * True while a pull-down refresh request is pending; cleared when its response or failure
     * closes the refresh spinner, and checked before isLoadMore in the handlers.
     */
    private boolean isFlush;

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_four, null);
        tv_new = (TextView) view.findViewById(R.id.frag_two_new);
        hot = (TextView) view.findViewById(R.id.frag_two_hot);
        btn1 = (TextView) view.findViewById(R.id.frag_two_btn1);
        btn2 = (TextView) view.findViewById(R.id.frag_two_btn2);
        btn3 = (TextView) view.findViewById(R.id.frag_two_btn3);
        lv = (MyListView) view.findViewById(R.id.frag_two_lv);
        layout = (PullToRefreshLayout) view.findViewById(R.id.frag_two_refreshlayout);
        tv_new.setOnClickListener(this);
        hot.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Clearing the lists and notifying before the request empties the view at once;
                // page restarts at 1 so the first page is fetched again.
                isFlush = true;
                page = 1;
                liuyanList.clear();
                zhankaiList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getDataFromSelector();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                isLoadMore = true;
                // page is incremented before the check: with total_page 3 and page 3, page becomes
                // 4, which exceeds 3, so no request is sent and the spinner closes as successful.
                // A failed request for a valid page decrements it again in onFailure.
                page++;
                if (page <= total_page) {
                    getDataFromSelector();
                } else {
                    isLoadMore = false;
                    layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The static flag is set outside this fragment; resetting it here means each time it is
        // set, one refresh runs on the next start.
        if (LiuyanXiangqing.isSuccess) {
            LiuyanXiangqing.isSuccess = false;
            layout.autoRefresh();
        }
    }

    @Override
    public void initData() {
        bitmapUtils = new BitmapUtils(getContext(), "fragMainTwoList");
        getData();
    }


    /**
     * 获取网络数据
     */
    private void getData() {
        // Clearing here, and rebuilding the adapter in setData on success, replaces the previous
        // listing's items when the tab changes.
        liuyanList.clear();
        zhankaiList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // 10000 is the timeout in milliseconds passed to the xUtils client.
        HttpUtils utils = new HttpUtils(10000);
        utils.send(HttpRequest.HttpMethod.GET, "http://shop.example/index.php/Weixin/App/" + flag, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // 页面已销毁
                if (liuyanList == null) {
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result);
                    int status = jsonObj.getInt("status");
                    if (status == 1) {
                        JSONObject contentObj = jsonObj.getJSONObject("content");
                        //页数
                        page = contentObj.getInt("page");
                        // Unlike the refresh path, this response also sets page and total_page,
                        // which bound later load-more requests.
                        total_page = contentObj.getInt("total_page");
                        JSONArray contentArray = contentObj.getJSONArray("content");
                        for (int i = 0; i < contentArray.length(); i++) {
                            JSONObject obj = contentArray.getJSONObject(i);
                            LiuyanBean bean = new LiuyanBean();
                            bean.setId(obj.getString("id"));
                            bean.setContent(obj.getString("content"));
                            bean.setThumbs(obj.getString("thumbs"));
                            bean.setUserid(obj.getString("userid"));
                            bean.setAddtime(obj.getString("addtime"));
                            bean.setZambiz(obj.getString("zambiz"));
                            bean.setNickname(obj.getString("nickname"));
                            bean.setHeadimgurl(obj.getString("headimgurl"));
                            bean.setShare(obj.getString("share"));
                            bean.setComment(obj.getString("comment"));
                            List<LiuyanCommentBean> list = new ArrayList<>();
                            // Each message carries its own comments array; a missing key throws
                            // JSONException, which stops the remaining items and skips setData.
                            JSONArray commentsArray = obj.getJSONArray("comments");
                            for (int j = 0; j < commentsArray.length(); j++) {
                                JSONObject commentsObj = commentsArray.getJSONObject(j);
                                LiuyanCommentBean commentBean = new LiuyanCommentBean();
                                commentBean.setCommentid(commentsObj.getString("commentid"));
                                commentBean.setContent(commentsObj.getString("content"));
                                commentBean.setUserid(commentsObj.getString("userid"));
                                commentBean.setUsername(commentsObj.getString("username"));
                                list.add(commentBean);
                            }
                            bean.setList(list);
                            liuyanList.add(bean);
                            zhankaiList.add(true);
                        }
                        // A new adapter is built on each successful load instead of notifying the
                        // old one.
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

    /**
     * 设置适配器
     */
    private void setData() {
        // The adapter receives the same list objects, so later addAll calls followed by
        // notifyDataSetChanged show appended pages without recreating it.
        adapter = new LiuyanAdapter(zhankaiList, liuyanList, getContext());
        lv.setAdapter(adapter);
    }

    /**
     * 下拉刷新或加载更多时的网络数据
     */

    private void getDataFromSelector() {
        // Only the buffers are cleared: for a refresh, onRefresh has already emptied liuyanList,
        // and for load-more it is kept so the new page is appended.
        liuyanList2.clear();
        zhankaiList2.clear();
        HttpUtils utils = new HttpUtils(10000);
        // The page number goes into the URL as a "/page/N" segment; for example, page 2 of the hot
        // listing requests ".../msghot/page/2".
        utils.send(HttpRequest.HttpMethod.GET, "http://shop.example/index.php/Weixin/App/" + flag + "/page/" + page, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // 页面已销毁
                if (liuyanList == null) {
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result);
                    int status = jsonObj.getInt("status");
                    // When status is not 1 the buffers stay empty, yet the code below still closes
                    // the spinner as successful and appends nothing.
                    if (status == 1) {
                        JSONObject contentObj = jsonObj.getJSONObject("content");
                        JSONArray contentArray = contentObj.getJSONArray("content");
                        for (int i = 0; i < contentArray.length(); i++) {
                            JSONObject obj = contentArray.getJSONObject(i);
                            LiuyanBean bean = new LiuyanBean();
                            bean.setId(obj.getString("id"));
                            bean.setContent(obj.getString("content"));
                            bean.setThumbs(obj.getString("thumbs"));
                            bean.setUserid(obj.getString("userid"));
                            bean.setAddtime(obj.getString("addtime"));
                            bean.setZambiz(obj.getString("zambiz"));
                            bean.setNickname(obj.getString("nickname"));
                            bean.setHeadimgurl(obj.getString("headimgurl"));
                            bean.setShare(obj.getString("share"));
                            bean.setComment(obj.getString("comment"));
                            List<LiuyanCommentBean> list = new ArrayList<>();
                            JSONArray commentsArray = obj.getJSONArray("comments");
                            for (int j = 0; j < commentsArray.length(); j++) {
                                JSONObject commentsObj = commentsArray.getJSONObject(j);
                                LiuyanCommentBean commentBean = new LiuyanCommentBean();
                                commentBean.setCommentid(commentsObj.getString("commentid"));
                                commentBean.setContent(commentsObj.getString("content"));
                                commentBean.setUserid(commentsObj.getString("userid"));
                                commentBean.setUsername(commentsObj.getString("username"));
                                list.add(commentBean);
                            }
                            bean.setList(list);
                            liuyanList2.add(bean);
                            zhankaiList2.add(true);
                        }

                    }

                    //设置刷新
                    if (liuyanList == null) {
                        Toast.makeText(getContext(), "没有数据...", Toast.LENGTH_SHORT).show();
                        if (isFlush) {
                            layout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        }
                        if (isLoadMore) {
                            layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    } else {
                        // isFlush is checked before isLoadMore, so if both were set, the refresh
                        // handling wins.
                        if (isFlush) {
                            layout.refreshFinish(PullToRefreshLayout.SUCCEED);
                            isFlush = false;
                            liuyanList.addAll(liuyanList2);
                            zhankaiList.addAll(zhankaiList2);
                            // The adapter is still null if getData never succeeded, so a refresh
                            // can create it here.
                            if (adapter == null) {
                                setData();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else if (isLoadMore) {
                            layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            isLoadMore = false;
                            // Load-more appends only when an adapter exists; without one, the
                            // fetched page is discarded even though page stays advanced.
                            if (adapter != null) {
                                liuyanList.addAll(liuyanList2);
                                zhankaiList.addAll(zhankaiList2);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Routing parse errors to onFailure closes the active spinner with FAIL and,
                    // for load-more, rolls the page back.
                    onFailure(null, e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Resetting the flags lets a later retry of the same gesture start clean; page--
                // undoes the increment from onLoadMore so the same page is requested next time.
                if (isFlush) {
                    layout.refreshFinish(PullToRefreshLayout.FAIL);
                    isFlush = false;
                } else if (isLoadMore) {
                    layout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    isLoadMore = false;
                    page--;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_two_new:
                // Swaps the two tabs' text and background colours so the selected tab has the
                // white background, then reloads from the first page of the new listing.
                hot.setTextColor(getResources().getColor(R.color.white));
                hot.setBackgroundColor(getResources().getColor(R.color.liuyanzi));
                tv_new.setTextColor(getResources().getColor(R.color.liuyanzi));
                tv_new.setBackgroundColor(getResources().getColor(R.color.white));
                flag = "msglatest";
                getData();
                break;
            case R.id.frag_two_hot:
                tv_new.setTextColor(getResources().getColor(R.color.white));
                tv_new.setBackgroundColor(getResources().getColor(R.color.liuyanzi));
                hot.setTextColor(getResources().getColor(R.color.liuyanzi));
                hot.setBackgroundColor(getResources().getColor(R.color.white));
                flag = "msghot";
                getData();
                break;
            case R.id.frag_two_btn1:
                startActivity(new Intent(getActivity(), LiuyanGuize.class));
                break;
            case R.id.frag_two_btn2:
                startActivity(new Intent(getActivity(), Liuyan.class));
                break;
            case R.id.frag_two_btn3:
                startActivity(new Intent(getActivity(), LiuyanRank.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The network callbacks test these nulled lists to ignore responses that arrive after
        // destruction.
        liuyanList = null;
        liuyanList2 = null;
    }
}

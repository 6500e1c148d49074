/*
 * Shows a paged list of goods fetched as JSON over HTTP GET from the path segment 1, five items
 * per page, and sets the height of the enclosing NoScrollViewPager to fit them. setRefresh and
 * each time the tab becomes visible start again at page 1 with an empty renqi; loadMore requests
 * the page after the current one. A reply is parsed into MainShopBean objects collected in
 * indexbean and then moved into renqi, which MyAdapter draws. Page 1 replaces the list and later
 * pages append to it. The page field is shared by these calls and by the failure callback, which
 * can lower it again.
 */
package com.calnevio.rzy.lexiang.fragment;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.bean.MainShopBean;
import com.calnevio.rzy.lexiang.ui.NoScrollViewPager;
import com.calnevio.rzy.lexiang.utils.DensityUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pager passed in is the view whose height is changed after each reply; the annotation turns
 * off the lint rule that a Fragment have only a no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class ShengyuFrag extends BaseFragment {

    private ListView grid;
    private BitmapUtils utils;
    private JSONArray array;
    /**
     * Holds the bean currently being filled while a reply is parsed; a fresh object is made per
     * JSON item, so indexbean never holds the same object twice.
     */
    private MainShopBean item;
    /**
     * Page last asked for: reset to 1 by setRefresh and setUserVisibleHint, increased by loadMore,
     * decreased by onFailure when that page fails.
     */
    private int page;
    /**
     * Items the adapter shows, kept in the order replies added them.
     */
    List<MainShopBean> renqi = new ArrayList<>();
    /**
     * Collects the items of one reply before they join renqi; cleared after each transfer.
     */
    List<MainShopBean> indexbean = new ArrayList<>();
    MyAdapter adapter;
    NoScrollViewPager tab_pager;

    public ShengyuFrag(NoScrollViewPager tab_pager) {
        this.tab_pager = tab_pager;
    }

    @Override
    public View initView() {
        array = new JSONArray();
        View tabgrid = View.inflate(activity, R.layout.item_main_one_listview, null);
        grid = (ListView) tabgrid.findViewById(R.id.tab_grid);
        utils = new BitmapUtils(activity);
        adapter = new MyAdapter();
        grid.setAdapter(adapter);
        // initData only sets the click listener; the first request comes from setRefresh, loadMore
        // or setUserVisibleHint, not from here.
        initData();
        return tabgrid;
    }

    private void setListener() {
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count reads renqi live, so each change to renqi needs a notifyDataSetChanged
            // call before the next layout.
            return renqi.size();
        }

        @Override
        public Object getItem(int position) {
            // Gives back the position as an Integer rather than the bean; the bean is read from
            // renqi.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridHolder holder;
            MainShopBean bean = renqi.get(position);
            // The row layout is inflated and searched only for a new row; recycled rows take their
            // GridHolder from the tag.
            if (convertView == null) {
                holder = new GridHolder();
                convertView = View.inflate(activity, R.layout.tab_gridview_item, null);

                holder.img = (ImageView) convertView.findViewById(R.id.item_fragmainone_iv);
                holder.label = (TextView) convertView.findViewById(R.id.item_fragmainone_title);
                holder.pb = (ProgressBar) convertView.findViewById(R.id.pb);
                holder.tv_total = (TextView) convertView.findViewById(R.id.item_fragmainone_yicanyu);
                holder.tv_res = (TextView) convertView.findViewById(R.id.item_fragmainone_shengyu);
                holder.tv_save = (ImageView) convertView.findViewById(R.id.item_fragmainone_cart);
                holder.tv_zongshu = (TextView) convertView.findViewById(R.id.item_fragmainone_zongxu);
                convertView.setTag(holder);
            }
            holder = (GridHolder) convertView.getTag();
            utils.display(holder.img, bean.goodsPic);
            holder.label.setText(bean.goodsSName);
            holder.tv_total.setText(bean.codeSales);

            // Remaining count equals codeQuantity minus codeSales, both parsed from their strings;
            // 300 and 120 give 180.
            holder.tv_res.setText((Integer.parseInt(bean.codeQuantity) - Integer.parseInt(bean.codeSales)) + "");
            String shenyurenshu = (Integer.parseInt(bean.codeQuantity) - Integer.parseInt(bean.codeSales)) + "";
            String total = bean.codeQuantity;

            holder.tv_zongshu.setText(bean.codeQuantity);

            int sy = Integer.parseInt(shenyurenshu);
            Double zs = Double.parseDouble(total);
            // The bar shows the sold share as a percentage: 300 in total with 180 remaining gives
            // (300 - 180) / 300 * 100 = 40. The Double keeps the division fractional, and when
            // both counts are 0 the NaN result is cast to 0.
            holder.pb.setProgress((int) ((zs - sy) / zs * 100));
            return convertView;
        }

    }

    class GridHolder {
        ImageView img;
        TextView label, tv_total, tv_res, tv_zongshu;
        ImageView tv_save;

        ProgressBar pb;
    }

    @Override
    public void initData() {
        setListener();
    }

    /**
     * 刷新
     */
    public void setRefresh() {
        page = 1;
        renqi.clear();
        adapter.notifyDataSetChanged();
        getDataFromServer(page);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        page++;
        getDataFromServer(page);
    }

    /**
     * 解析数据，并且更新Adapter
     *
     * @param page
     */
    private void getDataFromServer(int page) {
        // Every call makes its own HttpUtils and no earlier request is cancelled here, so a
        // refresh reply and a loadMore reply may come back in either order.
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // In the callbacks, page means this method's parameter, the page this request was for, not
        // the field, which may have changed before the reply arrives.
        utils.send(HttpRequest.HttpMethod.GET, "http://goods.example/app/homegoodslist/1?page=" + page + "&size=5", params, new RequestCallBack<String>() {
            @Override
            //请求失败
            public void onFailure(HttpException error, String s) {
                Log.i("RenqiFrag", "get请求失败" + s.toString());
                // The next loadMore asks for the failed page again.
                if (ShengyuFrag.this.page == page) {
                    // Lowered only while the field still equals this request's page: if loadMore
                    // took it to 4 and page 4 failed, it goes back to 3, but if a refresh already
                    // set it to 1 it stays 1.
                    ShengyuFrag.this.page--;
                }
            }

            @Override
            //请求成功
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("RenqiFrag", "get请求成功" + responseInfo.result);
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // A missing listItems array or a missing key in any item throws JSONException;
                    // the items parsed before that point remain in indexbean and are still moved
                    // into renqi below.
                    JSONArray listItems = object.getJSONArray("listItems");
                    //开始解析listItems
                    for (int i = 0; i < listItems.length(); i++) {
                        item = new MainShopBean();
                        JSONObject jsonObject = listItems.getJSONObject(i);
                        String codePrice = jsonObject.getString("codePrice");
                        String codeQuantity = jsonObject.getString("codeQuantity");
                        String codeSales = jsonObject.getString("codeSales");
                        String goodsID = jsonObject.getString("goodsID");
                        String goodsPic = jsonObject.getString("goodsPic");
                        String goodsSName = jsonObject.getString("goodsSName");
                        String codePeriod = jsonObject.getString("codePeriod");
                        String codeType = jsonObject.getString("codeType");
                        String goodsTag = jsonObject.getString("goodsTag");
                        String codeID = jsonObject.getString("codeID");
                        String qishu = jsonObject.getString("qishu");

                        item.codeID = codeID;
                        item.codePeriod = codePeriod;
                        item.codePrice = codePrice;
                        item.codeQuantity = codeQuantity;
                        item.codeSales = codeSales;
                        item.goodsID = goodsID;
                        item.goodsPic = goodsPic;
                        item.goodsSName = goodsSName;
                        item.codeType = codeType;
                        item.qishu = qishu;
                        item.goodsTag = goodsTag;
                        indexbean.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //加载数据
                if (page == 1 || indexbean.size() > 0) {
                    // A second page-1 reply, after a quick return to the tab, replaces the first.
                    if (page == 1) {
                        renqi.clear();
                    }
                    // Parsed items join renqi in reply order, and indexbean is then emptied for
                    // the next reply.
                    renqi.addAll(indexbean);
                    indexbean.clear();
                    // The pager is given size / 2 rounded up rows of 270 dp, converted to pixels:
                    // 4 items give 2 rows (540 dp), 3 items also give 2 rows, and an empty first
                    // page gives height 0.
                    int size = renqi.size();
                    switch (size % 2) {
                        case 0:
                            int size1 = size / 2;
                            LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            layoutParams0.height = DensityUtil.dip2px(activity, size1 * 270);
                            tab_pager.setLayoutParams(layoutParams0);
                            break;
                        case 1:
                            int size2 = size / 2 + 1;
                            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            layoutParams1.height = DensityUtil.dip2px(activity, size2 * 270);
                            tab_pager.setLayoutParams(layoutParams1);
                            break;
                    }
                } else {
                    // Only a page after the first with no parsed items gets here, and renqi stays
                    // unchanged.
                    Toast.makeText(activity, "没有更多了", Toast.LENGTH_SHORT).show();
                }

                //刷新适配器
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible always restarts the list at page 1, dropping any pages loaded before.
        if (isVisibleToUser) {
            page = 1;
            renqi.clear();
            // The pager can make this tab visible before initView has made the adapter.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            getDataFromServer(page);
        }
    }
}

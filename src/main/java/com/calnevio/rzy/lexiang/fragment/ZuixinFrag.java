/*
 * Lists goods requested five per page over HTTP GET, with paging driven by setRefresh, loadMore
 * and the visibility hint from the pager. Replies are parsed from their listItems array into
 * MainShopBean objects in indexbean, which are then moved into renqi, the list the adapter draws.
 * The page field is shared between these calls: resets put it at 1, loadMore increments it and a
 * failed request decrements it back. Each load also sets the height of the pager given to the
 * constructor to fit the rows.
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

@SuppressLint("ValidFragment")
public class ZuixinFrag extends BaseFragment{
	private JSONArray array;

	private BitmapUtils utils;

	private ListView grid;
	List<MainShopBean> renqi = new ArrayList<MainShopBean>();
	/**
	 * Holds the beans of one reply between parsing and the move into renqi; it is cleared after
	 * the move.
	 */
	List<MainShopBean> indexbean = new ArrayList<MainShopBean>();
	MyAdapter adapter;
	private int page;
	NoScrollViewPager tab_pager;

	/**
	 * Overwritten for each parsed element; a new bean is assigned on every loop pass.
	 */
	private MainShopBean item;

	public ZuixinFrag(NoScrollViewPager tab_pager) {
		this.tab_pager=tab_pager;
	}

		/**
		 * setRefresh calls the adapter without checking for null, so it is safe to call only once
		 * this method has run.
		 */
		@Override
		public View initView() {
			array = new JSONArray();
			View tabgrid = View.inflate(activity, R.layout.item_main_one_listview, null);
			grid = (ListView) tabgrid.findViewById(R.id.tab_grid);
			utils = new BitmapUtils(activity);
			adapter = new MyAdapter();
			grid.setAdapter(adapter);
			initData();
			return tabgrid;
		}
		private void setListener() {
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position,
										long id) {
				}
			});
		}
	/**
	 * Requests one page of five items. Later pages are appended to renqi and page 1 replaces it;
	 * setRefresh and setUserVisibleHint start over by clearing renqi and resetting page first.
	 */
	private void getDataFromServer(int page){
		// A local HttpUtils that shadows the BitmapUtils field also named utils.
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		utils.send(HttpRequest.HttpMethod.GET, "http://app.shop.example/app/homegoodslist/2?page="+page+"&size=5", params, new RequestCallBack<String>() {

			// On failure a log line is written and renqi keeps its items; the next loadMore asks
			// for the failed page again.
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("RenqiFrag","get请求失败"+msg.toString());
				// Only steps back if no newer call has changed the counter: if page 2 fails while
				// the field is 2 it becomes 1, but if a reset already set it to 1 it stays 1.
				if (ZuixinFrag.this.page==page){
					ZuixinFrag.this.page--;
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				Log.i("RenqiFrag","get请求成功"+responseinfo.result);
				// A missing key makes getString throw a JSONException that ends the loop; beans
				// parsed before it remain in indexbean and are still added below.
				try {
					JSONObject object=new JSONObject(responseinfo.result);
					JSONArray listItems = object.getJSONArray("listItems");
					for (int i = 0; i < listItems.length(); i++) {
						item=new MainShopBean();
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
						item.codeID=codeID;
						item.codePeriod=codePeriod;
						item.codePrice=codePrice;
						item.codeQuantity=codeQuantity;
						item.codeSales=codeSales;
						item.goodsID=goodsID;
						item.goodsPic=goodsPic;
						item.goodsSName=goodsSName;
						item.codeType=codeType;
						item.qishu=qishu;
						item.goodsTag=goodsTag;
						indexbean.add(item);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// This page is the parameter, not the field. An empty page 1 is still accepted so
				// the list can empty; an empty later page shows the toast and does not move the
				// field back.
				if (page==1||indexbean.size()>0){
					// A second page-1 reply, after a quick return to the tab, replaces the first.
					if (page==1){
						renqi.clear();
					}
					renqi.addAll(indexbean);
					indexbean.clear();
					int len=renqi.size();
					// resize the pager: one 270dp row per two items
					switch (len%2){
						case 0:
							// Example: 6 items give 3 rows and a height of dip2px(activity, 810).
							int rows=len/2;
							LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.FILL_PARENT);
							layoutParams.height= DensityUtil.dip2px(activity,rows*270);
							tab_pager.setLayoutParams(layoutParams);


							break;
						case 1:
							// Example: 3 items give 3/2+1 = 2 rows and a height of
							// dip2px(activity, 540).
							int rows2=len/2+1;
							LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.FILL_PARENT);
							layoutParams2.height= DensityUtil.dip2px(activity,rows2*270);
							tab_pager.setLayoutParams(layoutParams2);
							break;
					}
				}else {
					Toast.makeText(activity,"没有更多了",Toast.LENGTH_SHORT).show();
				}
				// Reached after either branch, so every successful reply redraws the list.
				adapter.notifyDataSetChanged();
			}
		});
	}


		@Override
		public void initData() {//抽象方法，求实现的
		setListener();
		}
	public void setRefresh() {
		page = 1;
		renqi.clear();
		adapter.notifyDataSetChanged();
		getDataFromServer(page);
	}

	/**
	 * Increments page and requests it; if that request fails, onFailure decrements it while it
	 * still holds that page.
	 */
	public void loadMore() {
		page++;
		getDataFromServer(page);
	}
	/**
	 * Becoming visible always resets to page 1 and reloads; becoming hidden does nothing here.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser){
			page = 1;
			renqi.clear();
			// The pager can make this tab visible before initView has made the adapter.
			if (adapter!=null){
				adapter.notifyDataSetChanged();
			}
			getDataFromServer(page);
		}

	}

		class MyAdapter extends BaseAdapter{	
			@Override
			public View getView(int position, View view, ViewGroup viewgroup) {
				final MainShopBean bean = renqi.get(position);
				GridHolder holder;
				// Inflation and the child-view lookups happen only for a new row; recycled rows
				// get their holder back from the tag.
				if (view==null) {
					holder=new GridHolder();
					view=View.inflate(activity, R.layout.tab_gridview_item, null);
					holder.img=(ImageView) view.findViewById(R.id.item_fragmainone_iv);
					holder.label=(TextView) view.findViewById(R.id.item_fragmainone_title);
					holder.pb=(ProgressBar) view.findViewById(R.id.pb);
					holder.tv_total=(TextView) view.findViewById(R.id.item_fragmainone_yicanyu);
					holder.tv_res=(TextView) view.findViewById(R.id.item_fragmainone_shengyu);
					holder.tv_save=(ImageView) view.findViewById(R.id.item_fragmainone_cart);
					holder.tv_zongshu=(TextView) view.findViewById(R.id.item_fragmainone_zongxu);
					view.setTag(holder);
				}
				holder=(GridHolder) view.getTag();
				utils.display(holder.img, bean.goodsPic);
				holder.label.setText(bean.goodsSName);
				holder.tv_total.setText(bean.codeSales);
				// Remaining equals codeQuantity minus codeSales; either string failing
				// Integer.parseInt raises NumberFormatException.
				holder.tv_res.setText(""+(Integer.parseInt(bean.codeQuantity)-Integer.parseInt(bean.codeSales)));
				String shenyurenshu=""+(Integer.parseInt(bean.codeQuantity)-Integer.parseInt(bean.codeSales));
				String total=bean.codeQuantity;
				holder.tv_zongshu.setText(bean.codeQuantity);
				int sy=Integer.parseInt(shenyurenshu);
				Double zs=Double.parseDouble(total);
				// The progress equals sales over quantity in percent: quantity 40 and sales 10
				// leave 30 and give (40-30)/40*100 = 25. Zero quantity and zero sales give NaN,
				// which the int cast turns into 0.
				holder.pb.setProgress((int) (((zs-sy)/zs)*100));
				return view;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			/**
			 * Gives back the boxed position, not the bean at that position.
			 */
			@Override
			public Object getItem(int position) {
				return position;
			}
			
			@Override
			public int getCount() {
				return renqi.size();
			}
		}	
		class GridHolder{
			ImageView img;
			TextView label;
			ProgressBar pb;
			TextView tv_total;
			TextView tv_res;
			TextView tv_zongshu;
			ImageView tv_save;
		}
	}

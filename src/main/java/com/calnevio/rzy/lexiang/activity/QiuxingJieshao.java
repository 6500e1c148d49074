/*
 * Shows football stars in two regional lists fetched with one GET. The "european" and
 * "southamerica" arrays are parsed into separate lists. setData then binds an adapter to the list
 * chosen by isOuzhou and installs the item click handler. The two buttons swap highlight styling
 * and the adapter's list, and update isNanmei and isOuzhou. The click handler reads those flags to
 * pick the id it passes to QiuxingXiangqing.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.adapter.QiuxingJieshaoAdapter;
import com.calnevio.rzy.lexiang.bean.QiuxingBean;
import com.calnevio.rzy.lexiang.utils.ToastUtils;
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

public class QiuxingJieshao extends BaseActivity {
	private TextView title,tv1,tv2;
	private BitmapUtils bitmapUtils;
	private LinearLayout btn1,btn2;
	private ImageView iv1,iv2;//iv1南美 iv2欧洲
	private ListView lv;
	private List<QiuxingBean> europeanList=new ArrayList<QiuxingBean>();//欧洲
	private List<QiuxingBean> southamericaList=new ArrayList<QiuxingBean>();//南美
	private QiuxingJieshaoAdapter adapter;
	/**
	 * The screen starts on South America. widgetClick keeps the two flags opposite to each other.
	 */
	private boolean isOuzhou=false,isNanmei=true;//isOuzhou欧洲 isNanmei 南美

	@Override
	public void initWidget() {
		setContentView(R.layout.act_qiusai_qiuxing_jieshao);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("球星介绍");
		bitmapUtils=new BitmapUtils(this);
		btn1 = (LinearLayout) findViewById(R.id.act_qxjs_btn1);
		btn2 = (LinearLayout) findViewById(R.id.act_qxjs_btn2);
		iv1 = (ImageView) findViewById(R.id.act_qxjs_btn1_iv);
		iv2 = (ImageView) findViewById(R.id.act_qxjs_btn2_iv);
		tv1 = (TextView) findViewById(R.id.act_qxjs_btn1_tv);
		tv2 = (TextView) findViewById(R.id.act_qxjs_btn2_tv);
		lv = (ListView) findViewById(R.id.act_qxjs_lv);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		getData();
	}
	/**
	 * Both arrays must be present: a missing key throws JSONException before setData, leaving no
	 * adapter and no click handler.
	 */
	private void getData() {
		HttpUtils utils=new HttpUtils(10000);
		utils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/index.php/Weixin/App/stars", new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject=new JSONObject(responseInfo.result);
					JSONArray european=jsonObject.getJSONArray("european");
					for (int i = 0; i < european.length(); i++) {
						JSONObject europeanObj=european.getJSONObject(i);
						QiuxingBean qiuxingBean=new QiuxingBean();
						qiuxingBean.setId(europeanObj.getString("id"));
						qiuxingBean.setThumb(europeanObj.getString("thumb"));
						qiuxingBean.setName_cn(europeanObj.getString("name_cn"));
						qiuxingBean.setName_en(europeanObj.getString("name_en"));
						qiuxingBean.setNationality(europeanObj.getString("nationality"));
						europeanList.add(qiuxingBean);
					}
					JSONArray southamerica=jsonObject.getJSONArray("southamerica");
					for (int i = 0; i < southamerica.length(); i++) {
						JSONObject southamericaObj=southamerica.getJSONObject(i);
						QiuxingBean qiuxingBean=new QiuxingBean();
						qiuxingBean.setId(southamericaObj.getString("id"));
						qiuxingBean.setThumb(southamericaObj.getString("thumb"));
						qiuxingBean.setName_cn(southamericaObj.getString("name_cn"));
						qiuxingBean.setName_en(southamericaObj.getString("name_en"));
						qiuxingBean.setNationality(southamericaObj.getString("nationality"));
						southamericaList.add(qiuxingBean);
					}
					setData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.ToastMessage(QiuxingJieshao.this, "网络异常");
			}
		});
		
	}
	
	private void setData() {
		// The list is chosen from isOuzhou at the moment the response arrives. If btn2 was tapped
		// earlier, the adapter created in widgetClick is replaced here by one on europeanList.
		adapter=new QiuxingJieshaoAdapter(this, isOuzhou ? europeanList : southamericaList, bitmapUtils);
		lv.setAdapter(adapter);
		// The two true flags make xUtils pause image loading while the list is scrolled and while
		// it flings.
		lv.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,true,true));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle=new Bundle();
				// position indexes the same list the adapter currently shows, because the flags
				// and the adapter's list are switched together in widgetClick.
				if (isNanmei) {
					bundle.putString("id", southamericaList.get(position).getId());
				}else if (isOuzhou) {
					bundle.putString("id", europeanList.get(position).getId());
				}
				Intent detail=new Intent(QiuxingJieshao.this,QiuxingXiangqing.class);
				detail.putExtras(bundle);
				startActivity(detail);
			}
		});
		
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.act_qxjs_btn1://南美
			 tv1.setTextColor(getResources().getColor(R.color.white));
			 iv1.setImageResource(R.drawable.nanmei);
			 btn1.setBackgroundResource(R.drawable.button_1);
			 tv2.setTextColor(getResources().getColor(R.color.qiuxinglv));
			 iv2.setImageResource(R.drawable.ouzhou);
			 btn2.setBackgroundResource(R.drawable.button_2);
			 // If the button is tapped before the data arrives, an adapter is created on a list
			 // that is still empty. setData later replaces it.
			 if (adapter==null){
				 adapter=new QiuxingJieshaoAdapter(this, southamericaList, bitmapUtils);
				 lv.setAdapter(adapter);
			 }else {
				 adapter.setList(southamericaList);
				 adapter.notifyDataSetChanged();
			 }
			 isNanmei=true;
			 isOuzhou=false;
			break;
		case R.id.act_qxjs_btn2://欧洲
			tv2.setTextColor(getResources().getColor(R.color.white));
			iv2.setImageResource(R.drawable.ouzhou2);
			btn2.setBackgroundResource(R.drawable.button_1);
			tv1.setTextColor(getResources().getColor(R.color.qiuxinglv));
			iv1.setImageResource(R.drawable.nanmei2);
			btn1.setBackgroundResource(R.drawable.button_2);
			if (adapter==null){
				adapter=new QiuxingJieshaoAdapter(this, europeanList, bitmapUtils);
				lv.setAdapter(adapter);
			}else {
				// The adapter is switched to the other list in place rather than recreated, so the
				// scroll and click listeners set in setData stay attached.
				adapter.setList(europeanList);
				adapter.notifyDataSetChanged();
			}
			isOuzhou=true;
			isNanmei=false;
			break;
		default:
			break;
		}
	}
	public void back(View view){
		onBackPressed();
	}
}

/*
 * Shows the signed-in user's latest message. initWidget inflates the layout and sends one GET
 * keyed by the stored user id, and the callback fills the time and content views. A status of 1
 * takes the timestamp and title from the nested "info" object. Any other status uses "info" as a
 * plain string for the content and sets a fixed fallback time.
 */
package com.calnevio.rzy.lexiang.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.utils.UserHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCenter extends BaseActivity {

	private TextView title, time, content;
	private ListView lv;
	/**
	 * addtime and title2 carry the parsed values from the network callback to the two views.
	 */
	private String addtime;
	private String title2;

	@Override
	public void initWidget() {
		setContentView(R.layout.act_gerenzhongxin_news_center);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("消息中心");
		time = (TextView) findViewById(R.id.item_news_center_time);
		content = (TextView) findViewById(R.id.item_news_center_content);

		// 数据
		HttpUtils utils = new HttpUtils(10000);
		utils.send(HttpRequest.HttpMethod.GET,
				"http://www.shop.example/index.php/Weixin/App/mymsgvoteresult/uid/"
						+ UserHelper.read(this).getUserid(),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							int status=jsonObject.getInt("status");
							if(status==1){
								JSONObject msg = jsonObject.getJSONObject("info");
								addtime = msg.getString("addtime");
								title2 = msg.getString("title");
							}else {
								addtime="2016-07-02";
								title2=jsonObject.getString("info");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The views are set even when parsing threw, so they show whatever addtime
						// and title2 held before, which is null on the first load.
						content.setText(title2);
						time.setText(addtime);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}

	@Override
	public void widgetClick(View v) {
	}

	public void back(View view) {
		onBackPressed();
	}

}

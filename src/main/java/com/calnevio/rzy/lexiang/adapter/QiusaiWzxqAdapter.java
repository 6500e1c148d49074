/*
 * Binds comments into list rows with avatar, user name, content, like count and publish time, and
 * posts a like to the server when a row's like icon is tapped. Avatars are loaded through the
 * shared BitmapUtils at 50 by 50. The like request runs asynchronously through xUtils. On a
 * success status the callback raises the bean's like count by one and updates the row's count
 * view, and every response's info text is shown as a toast.
 */
package com.calnevio.rzy.lexiang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.bean.LatestBean;
import com.calnevio.rzy.lexiang.utils.ConfigUtils;
import com.calnevio.rzy.lexiang.utils.ToastUtils;
import com.calnevio.rzy.lexiang.utils.UserHelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QiusaiWzxqAdapter extends BaseAdapter {
	private Context context;
	private List<LatestBean> list;
	private BitmapUtils utils;

	public QiusaiWzxqAdapter(Context context, List<LatestBean> list,
			BitmapUtils utils) {
		super();
		this.context = context;
		this.list = list;
		this.utils = utils;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Position and holder are final so the click listener and its nested callback can use them
	 * after getView returns.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_frag_three_wzxq_listview, null);
			holder.username = (TextView) convertView
					.findViewById(R.id.item_frag_three_wzxq_listview_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.item_frag_three_wzxq_listview_context);
			holder.praise = (TextView) convertView
					.findViewById(R.id.item_frag_three_wzxq_listview_num);
			holder.time = (TextView) convertView
					.findViewById(R.id.item_frag_three_wzxq_listview_date);
			holder.avator = (CircleImageView) convertView
					.findViewById(R.id.item_frag_three_wzxq_listview_avator);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.item_frag_three_wzxq_listview_iv_praise);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Avatars whose URL contains "qlogo" are used as is; any other path is treated as relative
		// to the shop host and prefixed. The head image URL must be non-null, since contains is
		// called on it.
		if ((list.get(position).getHeadimgurl())// 用户头像
				.contains("qlogo")) {
			utils.display(holder.avator, list.get(position).getHeadimgurl(),
					ConfigUtils.initConfig(utils, context, 50, 50));
		} else {
			utils.display(holder.avator,
					"http://www.shop.example"
							+ list.get(position).getHeadimgurl(),
					ConfigUtils.initConfig(utils, context, 50, 50));
		}

		holder.username.setText(list.get(position).getUsername());// 用户名
		holder.content.setText(list.get(position).getContent());// 内容
		holder.praise.setText(list.get(position).getLikesum());// 点赞数
		holder.time.setText(list.get(position).getPublish());// 发布时间

		// The listener is replaced on each bind, so a tap always refers to the position this row
		// was last bound to.
		holder.iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new HttpUtils is built for each tap, with a 10000 ms timeout.
				HttpUtils httpUtils = new HttpUtils(1000 * 10);

				RequestParams params = new RequestParams();
				// The request carries the news id, the comment id, the current user's id read from
				// UserHelper, and the comment author's id.
				params.addBodyParameter("newsid", list.get(position)
						.getNewsid());
				params.addBodyParameter("commentid", list.get(position).getId());
				params.addBodyParameter("uid", UserHelper.read(context)
						.getUserid());
				params.addBodyParameter("opuid", list.get(position).getUserid());

				httpUtils.send(HttpRequest.HttpMethod.POST,
						"http://www.shop.example/index.php/Weixin/App/ballcommentpraise", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException e,
									String msg) {
								// Network failures only show a toast; the like count is not
								// changed.
								ToastUtils.ToastMessage(context, "网络异常");
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {

								try {
									JSONObject object = new JSONObject(
											responseInfo.result);

									// Only status 1 counts as a successful like; other statuses
									// leave the count unchanged but still toast the server's info
									// message.
									int status = object.getInt("status");
									if (status == 1) {
										// The like count is a numeric string parsed and
										// incremented, so "12" becomes "13"; only JSONException is
										// caught, so a non-numeric count throws here.
										list.get(position).setLikesum((Integer
												.parseInt(list.get(position)
														.getLikesum()) + 1)
												+ "");
										holder.praise.setText(list.get(position).getLikesum());
									}

									ToastUtils.ToastMessage(context,
											object.getString("info"));

								} catch (JSONException e) {

									e.printStackTrace();
								}
							}
						});

			}
		});

		return convertView;
	}

	/**
	 * Caches the views a row binds and its like icon, which carries the click handler.
	 */
	class ViewHolder {
		public TextView username;
		public TextView time;
		public TextView content;
		public TextView praise;
		public CircleImageView avator;
		public ImageView iv;
	}

}

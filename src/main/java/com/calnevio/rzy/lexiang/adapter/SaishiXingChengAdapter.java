/*
 * Binds schedule beans into rows with a colored marker, an image, date, title, address and two
 * time fields. Tapping a row opens the article detail activity with the bean's id in the intent
 * extras under "id". The marker drawable is the same for every row and is chosen by the flag given
 * at construction.
 */
package com.calnevio.rzy.lexiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.activity.WenzhangXiangqing;
import com.calnevio.rzy.lexiang.bean.SaishiXingchengBean;

import java.util.List;

public class SaishiXingChengAdapter extends BaseAdapter {

	private List<SaishiXingchengBean> list;
	private Context context;
	// picks the marker drawable: 1, 2 or 3
	private int flag;

	/**
	 * The flag sets the marker for the whole adapter; only 1, 2 and 3 pick a drawable.
	 */
	public SaishiXingChengAdapter(List<SaishiXingchengBean> list,
			Context context, int flag) {
		super();
		this.list = list;
		this.context = context;
		this.flag = flag;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_act_qiusai_ssxc, null);

			holder.yuan = (ImageView) convertView
					.findViewById(R.id.item_act_qiusai_ssxc_yuan);
			holder.avator = (ImageView) convertView
					.findViewById(R.id.item_act_qiusai_ssxc_iv);
			holder.date = (TextView) convertView
					.findViewById(R.id.item_act_qiusai_ssxc_date);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_act_qiusai_ssxc_title);
			holder.address = (TextView) convertView
					.findViewById(R.id.item_act_qiusai_ssxc_address);
			holder.num = (TextView) convertView
					.findViewById(R.id.item_act_qiusai_ssxc_num);
			holder.geshi = (TextView) convertView
					.findViewById(R.id.item_act_qiusai_ssxc_geshi);
			holder.ll = (LinearLayout) convertView
					.findViewById(R.id.item_act_qiusai_ssxc_ll);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The listener is set on every bind rather than only at inflation, so a recycled row opens
		// the item now at its position rather than the one it first showed.
		holder.ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("id",list.get(position).getId() );
				Intent intent = new Intent(context, WenzhangXiangqing.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		// Any flag other than 1, 2 or 3 sets no marker, so the layout's default or a recycled
		// row's image stays.
		if (flag == 1) {
			holder.yuan.setImageResource(R.drawable.lvyuan);
		} else if (flag == 2) {
			holder.yuan.setImageResource(R.drawable.chengyuan);
		} else if (flag == 3) {
			holder.yuan.setImageResource(R.drawable.ziyuan);
		}
		// Thumb paths are relative and get the host prefixed before loading.
		holder.avator.setImageURI(Uri.parse("http://www.shop.example"
				+ list.get(position).getThumb()));
		holder.date.setText(list.get(position).getActivitydate());
		holder.title.setText(list.get(position).getTitle());
		holder.address.setText(list.get(position).getAddress());
		// The row's num view shows activitytime and its geshi view shows activitytime1.
		holder.num.setText(list.get(position).getActivitytime());
		holder.geshi.setText(list.get(position).getActivitytime1());
		return convertView;
	}

	/**
	 * Caches the marker, image, text views and the clickable container of a row.
	 */
	class ViewHolder {
		ImageView yuan;
		ImageView avator;
		TextView date;
		TextView title;
		TextView address;
		TextView num;
		TextView geshi;
		LinearLayout ll;

	}

}

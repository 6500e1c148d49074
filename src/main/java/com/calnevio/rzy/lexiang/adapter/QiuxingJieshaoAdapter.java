/*
 * Binds player beans into rows showing an avatar loaded by URI plus Chinese name, English name and
 * nationality. Views are cached in a ViewHolder tag. setList swaps the backing list without
 * redrawing, so the caller has to call notifyDataSetChanged afterwards.
 */
package com.calnevio.rzy.lexiang.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.bean.QiuxingBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class QiuxingJieshaoAdapter extends BaseAdapter {

	private List<QiuxingBean> list;
	private Context context;
	/**
	 * Kept from the constructor but not used in binding; avatars go through the drawee view's
	 * setImageURI.
	 */
	private BitmapUtils utils;

	public QiuxingJieshaoAdapter(Context context, List<QiuxingBean> list,
			BitmapUtils utils) {
		super();
		this.context = context;
		this.list = list;
		this.utils = utils;
	}

	/**
	 * Replaces the list reference only; rows keep showing old data until notifyDataSetChanged is
	 * called.
	 */
	public void setList(List<QiuxingBean> list) {
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_qiusai_qiuxing_jieshao, null);

			holder.iv = (SimpleDraweeView) convertView
					.findViewById(R.id.item_qiusai_qxjs_avator);
			holder.name_cn = (TextView) convertView
					.findViewById(R.id.item_qiusai_qxjs_name);
			holder.name_en = (TextView) convertView
					.findViewById(R.id.item_qiusai_qxjs_enlshname);
			holder.guoji = (TextView) convertView
					.findViewById(R.id.item_qiusai_qxjs_guoji);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The first character of the thumb path is dropped before the host is prefixed, so the
		// path must be non-empty or substring throws.
		holder.iv.setImageURI(Uri.parse("http://www.shop.example"
				+ list.get(position).getThumb()
						.substring(1, list.get(position).getThumb().length())));
		// The name and nationality fields must be non-null, since toString is called on each.
		holder.name_cn.setText(list.get(position).getName_cn().toString());
		holder.name_en.setText(list.get(position).getName_en().toString());
		holder.guoji.setText(list.get(position).getNationality().toString());

		return convertView;
	}

	/**
	 * Caches the avatar and the three text views of a row.
	 */
	class ViewHolder {
		SimpleDraweeView iv;
		TextView name_cn, name_en, guoji;

	}

}

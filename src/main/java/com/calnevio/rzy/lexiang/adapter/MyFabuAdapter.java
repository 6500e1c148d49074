/*
 * Binds up to five posts from a list of post beans into a list view, loading the avatar and
 * thumbnail by URI and filling the text fields straight from each bean's getters. Each row's child
 * views are looked up once, kept in a ViewHolder stored as the row's tag, and reused when the row
 * is recycled.
 */
package com.calnevio.rzy.lexiang.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.bean.LexiangBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyFabuAdapter extends BaseAdapter {

	private List<LexiangBean> list;
	private Context context;

	public MyFabuAdapter(List<LexiangBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count is capped at five, so a list of 8 posts shows 5 rows and a list of 3 shows
		// 3; getItem is only called for those positions.
		return list.size() < 5 ? list.size() : 5;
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
		// Inflation and view lookups happen only for a new row; a recycled row already carries its
		// holder as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_act_myfabu, null);
			holder.avator = (SimpleDraweeView) convertView
					.findViewById(R.id.item_act_myfabu_avator);
			holder.content = (TextView) convertView
					.findViewById(R.id.item_act_myfabu_content);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_act_myfabu_nickname);
			holder.time = (TextView) convertView
					.findViewById(R.id.item_act_myfabu_time);
			holder.praise = (TextView) convertView
					.findViewById(R.id.item_act_myfabu_praise);
			holder.tread = (TextView) convertView
					.findViewById(R.id.item_act_myfabu_tread);
			holder.share = (TextView) convertView
					.findViewById(R.id.item_act_myfabu_share);
			holder.comment = (TextView) convertView
					.findViewById(R.id.item_act_myfabu_comment);
			holder.iv = (ImageView) convertView.findViewById(R.id.item_act_myfabu_thumb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Server image paths are relative, so the host is prefixed before parsing; a null head
		// image path gives the literal text "null" appended to the host.
		holder.avator.setImageURI(Uri.parse("http://www.shop.example"+list.get(position).getHeadimgurl()));
		
		String str = "http://www.shop.example"+list.get(position).getThumb();
		
		// Drops the ".thumb.jpg" part of the thumbnail path, so a path ending in "x.jpg.thumb.jpg"
		// loads "x.jpg"; paths without it are used unchanged.
		if (str.contains(".thumb.jpg")) {
			str = str.replaceAll(".thumb.jpg", "");
		}
		
		holder.iv.setImageURI(Uri.parse(str));
		holder.name.setText(list.get(position).getRealname());
		holder.time.setText(list.get(position).getUpdatetime());
		holder.content.setText(list.get(position).getContent());
		// Each count is set with setText on the getter's value, so the beans hold these counts as
		// strings.
		holder.share.setText(list.get(position).getShare());
		holder.praise.setText(list.get(position).getPraise());
		holder.tread.setText(list.get(position).getTread());
		holder.comment.setText(list.get(position).getComment());
		
		return convertView;
	}
	
	/**
	 * Maps a type code to a Chinese label on the given view; codes other than 2, 4, 5, 6 and 7
	 * leave the view's text unchanged.
	 */
	private void settype(String str,TextView v) {
		switch (str) {
		case "2":
			v.setText("推荐");
			break;
		case "4":
			v.setText("图文");
			break;
		case "5":
			v.setText("精华");
			break;
		case "6":
			v.setText("原创");
			break;
		case "7":
			v.setText("搞笑");
			break;

		default:
			break;
		}
	}
	
	

	/**
	 * Caches the row's child views so getView does not repeat findViewById on recycled rows.
	 */
	class ViewHolder {
		SimpleDraweeView avator;
		TextView content, name, time, praise, tread, share, comment;
		ImageView iv;
	}

}

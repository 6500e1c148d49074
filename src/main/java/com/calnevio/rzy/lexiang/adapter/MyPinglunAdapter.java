/*
 * Shows one of six kinds of a user's activity records, chosen by a flag string fixed at
 * construction, with an id, the content and an input time in each row. Records for flags
 * containing "lx" show the content id and those containing "wx" show the news id. clear and
 * setList change the list in place and refresh the view, so the list passed to the constructor is
 * the one emptied and appended to.
 */
package com.calnevio.rzy.lexiang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.bean.PinglunBean;

import java.util.List;

public class MyPinglunAdapter extends BaseAdapter {
	
	private List<PinglunBean> list;
	private Context context;
	/**
	 * Must be one of the six values listed in the comment in getView and must not be null; any
	 * other value leaves a row's text as it was.
	 */
	private String flag;
	
	public MyPinglunAdapter(List<PinglunBean> list, Context context,String flag) {
		this.list = list;
		this.context = context;
		this.flag = flag;
	}

	/**
	 * Empties the shared list itself rather than replacing it, then tells the list view to redraw.
	 */
	public void clear(){
		list.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Appends rather than replaces despite the name: calling it twice with 10 items each leaves 20
	 * rows, so call clear first to reload.
	 */
	public void setList(List<PinglunBean> list) {
		this.list.addAll(list);
		this.notifyDataSetChanged();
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_act_mypinglun, null);
			viewHolder.id = (TextView) convertView.findViewById(R.id.item_act_mypinglun_id);
			viewHolder.content = (TextView) convertView.findViewById(R.id.item_act_mypinglun_content);
			viewHolder.time = (TextView) convertView.findViewById(R.id.item_act_mypinglun_time);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// mylxcomment mywxcomment mylxpraise mywxpraise mylxshare mywxshare
		
		if (flag.equals("mylxcomment")) {
			// The comment, praise and share variants all bind the same three fields; only the id
			// source differs between the "lx" and "wx" flags.
			viewHolder.id.setText(list.get(position).getContentid());
			viewHolder.content.setText(list.get(position).getContent());
			viewHolder.time.setText(list.get(position).getInputtime());
		}
		
		if (flag.equals("mywxcomment")) {
			viewHolder.id.setText(list.get(position).getNewsid());
			viewHolder.content.setText(list.get(position).getContent());
			viewHolder.time.setText(list.get(position).getInputtime());
		}
		
		if (flag.equals("mylxpraise")) {
			viewHolder.id.setText(list.get(position).getContentid());
			viewHolder.content.setText(list.get(position).getContent());
			viewHolder.time.setText(list.get(position).getInputtime());
		}
		
		if (flag.equals("mywxpraise")) {
			viewHolder.id.setText(list.get(position).getNewsid());
			viewHolder.content.setText(list.get(position).getContent());
			viewHolder.time.setText(list.get(position).getInputtime());
		}
		
		if (flag.equals("mylxshare")) {
			viewHolder.id.setText(list.get(position).getContentid());
			viewHolder.content.setText(list.get(position).getContent());
			viewHolder.time.setText(list.get(position).getInputtime());
		}
		
		if (flag.equals("mywxshare")) {
			viewHolder.id.setText(list.get(position).getNewsid());
			viewHolder.content.setText(list.get(position).getContent());
			viewHolder.time.setText(list.get(position).getInputtime());
		}
		
		return convertView;
	}
	
	/**
	 * Caches the three text views of a row.
	 */
	class ViewHolder {
		TextView id,content,time;
	}
}

/*
 * Binds a list of order beans into expandable list rows, each showing payment status, time, area,
 * unit price, quantity, total, buyer details, pickup method, address and ticket status. Views are
 * cached in a ViewHolder tag. Every bind collapses the detail section, and a click on the row's
 * header toggles it open or closed and swaps the arrow icon.
 */
package com.calnevio.rzy.lexiang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.bean.OrderBean;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	private List<OrderBean> list;
	private Context context;
	/**
	 * Stored for image loading, but getView loads no images through it.
	 */
	private BitmapUtils utils;

	public MyOrderAdapter(BitmapUtils utils, List<OrderBean> list,
			Context context) {
		this.utils = utils;
		this.list = list;
		this.context = context;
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
	 * Position and holder are final so the click listener created here can use them.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_act_myorder, null);

			viewHolder.wancheng = (TextView) convertView
					.findViewById(R.id.act_grzx_dingdan_wancheng);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.act_grzx_dingdan_time);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.act_grzx_dingdan_content);
			viewHolder.money = (TextView) convertView
					.findViewById(R.id.act_grzx_dingdan_money);
			viewHolder.num = (TextView) convertView
					.findViewById(R.id.act_grzx_dingdan_num);
			viewHolder.heji = (TextView) convertView
					.findViewById(R.id.act_grzx_dingdan_heji);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.act_grzx_dingdan_name);
			viewHolder.phone = (TextView) convertView
					.findViewById(R.id.act_grzx_dingdan_phone);
			viewHolder.card = (TextView) convertView
					.findViewById(R.id.act_grzx_dingdan_shenfenzheng);
			viewHolder.status = (TextView) convertView
					.findViewById(R.id.act_grzx_dingdan_status);
			viewHolder.shouqi = (TextView) convertView
					.findViewById(R.id.act_myorder_shouqi);
			viewHolder.fangshi = (TextView) convertView
					.findViewById(R.id.act_grzx_dingdan_qupiaofangshi);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.act_grzx_dingdan_address);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.act_myorder_iv);
			viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.act_myorder_rl);
			viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.act_myorder_ll);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.wancheng.setText(list.get(position).getPay_status());
		viewHolder.time.setText(list.get(position).getAddtime());
		viewHolder.content.setText(list.get(position).getArea());
		viewHolder.money.setText(list.get(position).getUnit());
		viewHolder.num.setText(list.get(position).getNumber());
		viewHolder.heji.setText(list.get(position).getPrice());
		// Labels are prefixed in code, so a null truename shows as "姓名: null".
		viewHolder.name.setText("姓名: "+list.get(position).getTruename());
		viewHolder.phone.setText("电话: "+list.get(position).getMobile());
		viewHolder.card.setText("身份证号码: "+list.get(position).getCard());

		// An isexpress of "1" means delivery by courier, anything else means pickup in person; the
		// field must be non-null, since equals is called on it.
		if (list.get(position).getIsexpress().equals("1")) {
			viewHolder.fangshi.setText("取票方式: 快递");
		} else {
			viewHolder.fangshi.setText("取票方式: 上门自取");
		}
		
		viewHolder.address.setText("地址: "+list.get(position).getAddress());
		
		// A status of "1" shows tickets as issued, any other value as not issued; status must be
		// non-null for the same reason.
		if (list.get(position).getStatus().equals("1")) {
			viewHolder.status.setText("(已出票)");
		} else {
			viewHolder.status.setText("(未出票)");
		}
		// Resets the detail section to collapsed on every bind, so a recycled row that was
		// expanded for another order does not open already expanded.
		viewHolder.rl.setVisibility(View.GONE);
		viewHolder.iv.setImageResource(R.drawable.down);

		// A new listener replaces the old one on each bind; it reads the current visibility and
		// flips it, so successive taps alternate between expanded with the up arrow and collapsed
		// with the down arrow.
		viewHolder.ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (viewHolder.rl.getVisibility() != View.VISIBLE) {
					viewHolder.rl.setVisibility(View.VISIBLE);
					viewHolder.iv.setImageResource(R.drawable.up);
				}else{
					viewHolder.rl.setVisibility(View.GONE);
					viewHolder.iv.setImageResource(R.drawable.down);
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's text fields plus the collapsible section, its header and its arrow icon.
	 */
	class ViewHolder {
		TextView wancheng, time, content, money, num, heji, name, phone, card,shouqi,
				status,fangshi,address;
		RelativeLayout rl;
		ImageView iv;
		LinearLayout ll;
	}
}

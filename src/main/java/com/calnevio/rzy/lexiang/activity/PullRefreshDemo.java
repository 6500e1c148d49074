/*
 * Demonstrates PullToRefreshLayout on a ListView of seven fixed strings. Both the refresh and
 * load-more callbacks create a Handler and post an empty message with a 5000 ms delay. When that
 * message arrives, the handler reports SUCCEED to the layout that raised the gesture. The list
 * contents never change.
 */
package com.calnevio.rzy.lexiang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.pullableview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PullRefreshDemo extends Activity 
{
	private ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_pulltorefresh);
		
		((PullToRefreshLayout) findViewById(R.id.refresh_view))
		.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() 
		{
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) 
			{
				// 下拉刷新操作
				new Handler() 
				{
					@Override
					public void handleMessage(Message msg) 
					{
						// 千万别忘了告诉控件刷新完毕了哦！
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 5000L);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) 
			{
				// 加载操作
				new Handler() 
				{
					@Override
					public void handleMessage(Message msg) 
					{
						// 千万别忘了告诉控件加载完毕了哦！
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 5000L);
			}
		});
		listView  = (ListView)findViewById(R.id.content_view);
		initListView();
	}
	/**
	 * The list is built once in onCreate, using the platform's single-line item layout. Neither
	 * the refresh callback nor the load-more callback touches it.
	 */
	private void initListView()
	{
		List<String> items = new ArrayList<String>();
		items.add("可下拉刷新上拉加载的ListView");
		items.add("可下拉刷新上拉加载的GridView");
		items.add("可下拉刷新上拉加载的ExpandableListView");
		items.add("可下拉刷新上拉加载的SrcollView");
		items.add("可下拉刷新上拉加载的WebView");
		items.add("可下拉刷新上拉加载的ImageView");
		items.add("可下拉刷新上拉加载的TextView");
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
	}
}

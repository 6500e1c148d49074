/*
 * Lists the comments on one item, whose id comes from the launching Intent, and lets the user post
 * a new one. getData loads page 1 into list and listAll, then setData binds the adapter to listAll
 * and installs the pull handlers. Refresh resets to page 1 and load-more increments page; both
 * call getDataFromSelector, which refills list with the fetched page and appends it to listAll.
 * The isFlush and isLoadMore flags record which gesture is in flight, so the response finishes the
 * matching indicator. The input box grows to two or three line heights, which are measured after
 * the first layout.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.adapter.QiusaiWzxqAdapter;
import com.calnevio.rzy.lexiang.bean.LatestBean;
import com.calnevio.rzy.lexiang.fragment.FragMainFour;
import com.calnevio.rzy.lexiang.pullableview.PullToRefreshLayout;
import com.calnevio.rzy.lexiang.ui.MyListView;
import com.calnevio.rzy.lexiang.utils.DialogProgressUtils;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pinglun extends BaseActivity implements TextWatcher {
	private MyListView lv;
	private TextView tv, content, title, name, time, praise;
	private RelativeLayout rl;
	private CircleImageView avator;
	/**
	 * list holds the page currently being parsed; listAll accumulates every loaded page and is the
	 * list the adapter displays.
	 */
	private List<LatestBean> list=new ArrayList<LatestBean>();
	private List<LatestBean> listAll=new ArrayList<LatestBean>();
	private PullToRefreshLayout layout;
	private QiusaiWzxqAdapter adapter;
	private BitmapUtils utils;
	private TextView tv_pinglun;// 发表评论
	private EditText ed;
	private int mHeight;// 输入框高度
	private int middleHeight;// 输入框二行高度
	private int maxHeight;// 输入框三行高度
	/**
	 * Exactly one of these flags is set while a refresh or load-more request is pending; each
	 * callback path clears the one it handled.
	 */
	private boolean isFlush;
	private boolean isLoadMore;
	/**
	 * page is the last page requested; total_page comes from the server and caps load-more.
	 */
	private int page;
	private int total_page;
	private String id;// 最新id

	@Override
	public void initWidget() {
		setContentView(R.layout.act_qiusai_pinglun_detail);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("评论");
		Intent intent = getIntent();
		// The caller must put an "id" string in the extras, because every request URL embeds it.
		id = intent.getExtras().getString("id");

		utils = new BitmapUtils(this);
		layout = (PullToRefreshLayout) findViewById(R.id.item_frag_three_plxq_hot_refreshlayout);
		lv = (MyListView) findViewById(R.id.item_frag_three_plxq_hot_lv);
		tv = (TextView) findViewById(R.id.item_frag_three_plxq_hot_tv);

		tv_pinglun = (TextView) findViewById(R.id.act_qiusai_pinglun_tv_pinglun);
		tv_pinglun.setOnClickListener(this);
		ed = (EditText) findViewById(R.id.act_qiusai_pinglun_et);

		ed.addTextChangedListener(this);

		// Heights are known only after layout, so they are read in a one-shot global layout
		// listener that removes itself. For example, mHeight 50 gives middleHeight 80 and
		// maxHeight 105.
		ViewTreeObserver vto = ed.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ed.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mHeight = ed.getHeight();
				middleHeight = mHeight * 8 / 5;
				maxHeight = mHeight * 21 / 10;
			}
		});

		getData();
	}

	/**
	 * Fetches page 1 on first display. On success it also records page and total_page before
	 * setData runs, so load-more can compare against them.
	 */
	private void getData() {
		HttpUtils utils = new HttpUtils(10000);
		utils.send(HttpRequest.HttpMethod.GET,
				"http://www.shop.example/index.php/Weixin/App/commentslist/uid/"
						+ UserHelper.read(this).getUserid() + "/id/" + id
						+ "/page/1", new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							JSONArray contentArray = jsonObject
									.getJSONArray("content");
							for (int i = 0; i < contentArray.length(); i++) {
								LatestBean latestBean = new LatestBean();
								JSONObject latestObject = contentArray
										.getJSONObject(i);
								latestBean.setId(latestObject.getString("id"));
								latestBean.setNewsid(latestObject.getString("newsid"));
								latestBean.setUserid(latestObject.getString("userid"));
								latestBean.setUsername(latestObject
										.getString("username"));
								latestBean.setContent(latestObject
										.getString("content"));
								latestBean.setPublish(latestObject
										.getString("publish"));
								latestBean.setHeadimgurl(latestObject
										.getString("headimgurl"));
								latestBean.setLikesum(latestObject
										.getString("likesum"));
								list.add(latestBean);
							}
							// listAll starts out holding page 1, so the adapter created in setData
							// shows it immediately.
							listAll.addAll(list);
							page = jsonObject.getInt("page");
							total_page = jsonObject.getInt("total_page");
							setData();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Even on failure the adapter and pull handlers are installed, so the user
						// can pull to retry with an empty list.
						setData();
					}
				});

	}

	/**
	 * The adapter keeps the listAll reference, so later addAll calls followed by
	 * notifyDataSetChanged update the screen without a new adapter.
	 */
	private void setData() {
		adapter = new QiusaiWzxqAdapter(this, listAll, utils);
		lv.setAdapter(adapter);
		layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				isFlush = true;
				page = 1;
				// listAll is cleared and the adapter notified at once, so old rows disappear
				// before page 1 is fetched again.
				listAll.clear();
				adapter.notifyDataSetChanged();
				tv.setVisibility(View.GONE);
				getDataFromSelector();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				isLoadMore = true;
				// For example, with total_page 2, a pull at page 1 fetches page 2. The next pull
				// makes page 3, which takes the else branch and shows tv. page stays at 3, so
				// further pulls keep landing in the else branch.
				page++;
				if (page <=total_page) {
					getDataFromSelector();
				}else {
					isLoadMore=false;
					layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					tv.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	/**
	 * Requests the current value of page. The request is the same as the one in getData except for
	 * the page number.
	 */
	private void getDataFromSelector() {
		HttpUtils utils = new HttpUtils(10000);
		utils.send(HttpRequest.HttpMethod.GET,
				"http://www.shop.example/index.php/Weixin/App/commentslist/uid/"
						+ UserHelper.read(this).getUserid() + "/id/" + id
						+ "/page/" + page, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// list is cleared first so that only the newly fetched page is
							// appended to listAll.
							list.clear();
							JSONArray contentArray = jsonObject
									.getJSONArray("content");
							for (int i = 0; i < contentArray.length(); i++) {
								LatestBean latestBean=new LatestBean();
								JSONObject latestObject=contentArray.getJSONObject(i);
								latestBean.setId(latestObject.getString("id"));
								latestBean.setNewsid(latestObject.getString("newsid"));
								latestBean.setUserid(latestObject.getString("userid"));
								latestBean.setUsername(latestObject.getString("username"));
								latestBean.setContent(latestObject.getString("content"));
								latestBean.setPublish(latestObject.getString("publish"));
								latestBean.setHeadimgurl(latestObject.getString("headimgurl"));
								latestBean.setLikesum(latestObject.getString("likesum"));
								list.add(latestBean);
							}
							if (list == null) {
								Toast.makeText(Pinglun.this, "没有数据...",
										Toast.LENGTH_SHORT).show();
								if (isFlush) {
									layout.refreshFinish(PullToRefreshLayout.SUCCEED);
								}
								if (isLoadMore) {
									layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
								}
							} else {
								// isFlush is checked before isLoadMore. Whichever flag matched is
								// reset after its indicator is finished.
								if (isFlush) {
									layout.refreshFinish(PullToRefreshLayout.SUCCEED);
									isFlush = false;
									listAll.addAll(list);
									adapter.notifyDataSetChanged();
								} else if (isLoadMore) {
									layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
									isLoadMore = false;
									listAll.addAll(list);
									adapter.notifyDataSetChanged();
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// Parse errors are routed to onFailure with a null HttpException, so
							// the indicator still finishes with FAIL and the flags are reset.
							onFailure(null, e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (isFlush) {
							layout.refreshFinish(PullToRefreshLayout.FAIL);
							isFlush = false;
						} else if (isLoadMore) {
							layout.loadmoreFinish(PullToRefreshLayout.FAIL);
							isLoadMore = false;
							// This undoes the increment made in onLoadMore, so the retry asks for
							// the same page. For example, a failed page 3 puts page back to 2, and
							// the next pull requests 3 again.
							page--;
						}
					}
				});

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.act_qiusai_pinglun_tv_pinglun:
			// Posting is allowed only when the static login flag on FragMainFour is set; otherwise
			// a toast asks the user to log in.
			if(FragMainFour.isLogin){
				

			// Only an exactly empty string is rejected here. Text made of spaces passes and is
			// posted.
			if (ed.getText().toString().isEmpty()) {
				ed.requestFocus();
				ed.setError("评论内容不能为空");
			} else {
				// The progress dialog opened here is closed in both callbacks.
				DialogProgressUtils.setMsg(this, "正在提交");
				HttpUtils utils = new HttpUtils(10000);
				RequestParams params = new RequestParams();
				params.addBodyParameter("id", id);
				params.addBodyParameter("uid", UserHelper.read(this).getUserid());
				params.addBodyParameter("nickname",UserHelper.read(this).getNickname());
				params.addBodyParameter("content", ed.getText().toString());
				utils.send(HttpRequest.HttpMethod.POST,
						"http://www.shop.example/index.php/Weixin/App/publishcomment",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {
									// The dialog is closed before parsing, so it is dismissed even
									// if the response is not valid JSON.
									DialogProgressUtils.close();
									JSONObject jsonObject = new JSONObject(
											responseInfo.result);
									int status = jsonObject.getInt("status");
									// A status of 1 means the comment was accepted: the list is
									// refreshed through the pull layout and the input is cleared.
									if (status == 1) {
										layout.autoRefresh();
										ToastUtils.ToastMessage(Pinglun.this,
												"提交成功");
										ed.setText("");
									} else {
										ToastUtils.ToastMessage(Pinglun.this,
												"提交失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								DialogProgressUtils.close();
								ToastUtils.ToastMessage(Pinglun.this, "网络异常");
							}
						});
			}
			}else {
				ToastUtils.ToastMessage(this, "您还未登录,请先登录");
			}
			break;
		default:
			break;
		}
	}

	public void back(View v) {
		onBackPressed();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// One line or fewer maps to mHeight, two lines to middleHeight, and three or more to
		// maxHeight. The cast requires the EditText's parent to be a LinearLayout.
		int lineCount = ed.getLineCount();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ed
				.getLayoutParams();

		if (lineCount <= 1) {

			params.height = mHeight;
			ed.setLayoutParams(params);
		} else if (lineCount == 2) {

			params.height = middleHeight;
			ed.setLayoutParams(params);

		} else {

			params.height = maxHeight;
			ed.setLayoutParams(params);
		}
	}
}

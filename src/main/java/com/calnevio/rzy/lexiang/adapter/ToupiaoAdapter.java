/*
 * Fills a grid of ToupiaoBean rows and lets each row's button send a vote request. getView binds
 * image, id, name and count text from the bean at that position, reusing row views through a
 * ViewHolder kept in the view's tag. A click checks the static FragMainFour.isLogin flag: when
 * false it shows a toast and opens LoginActivity; when true it shows a progress dialog, POSTs the
 * stored user id and the row's id, and on status 1 raises the bean's count by one and rewrites the
 * row's count text.
 */
package com.calnevio.rzy.lexiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.activity.LoginActivity;
import com.calnevio.rzy.lexiang.bean.ToupiaoBean;
import com.calnevio.rzy.lexiang.fragment.FragMainFour;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToupiaoAdapter extends BaseAdapter {


    private Context context;
    /**
     * Kept by reference, not copied, so a count raised after a vote is written into the caller's
     * own bean objects.
     */
    private List<ToupiaoBean> list;
    private BitmapUtils utils;

    public ToupiaoAdapter(Context context, List<ToupiaoBean> list, BitmapUtils utils) {
        this.context = context;
        this.list = list;
        this.utils = utils;
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the beans.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // With no recycled row, a new one is inflated and its child views are looked up once and
        // cached in the tag; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_frag_toupiao_grid, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.item_frag_toupiao_grid_iv);
            holder.id = (TextView) convertView.findViewById(R.id.item_frag_toupiao_grid_bianhao);
            holder.name = (TextView) convertView.findViewById(R.id.item_frag_toupiao_grid_name);
            holder.item = (TextView) convertView.findViewById(R.id.item_frag_toupiao_grid_piaoshu);
            holder.button = (LinearLayout) convertView.findViewById(R.id.item_frag_toupiao_grid_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The bean's thumb value is appended to the server host prefix, so it is treated as a path
        // under that host.
        holder.iv.setImageURI(Uri.parse("http://www.app-server.example" + list.get(position).getThumb()));
        holder.id.setText("编号:" + list.get(position).getId());
        holder.name.setText("名称:" + list.get(position).getTruename());
        holder.item.setText("次数:" + list.get(position).getItem() + "次");
        // A new listener is set on every bind so a recycled row's button acts on the current
        // position; it captures that position and this holder.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FragMainFour.isLogin) {
                    DialogProgressUtils.setMsg(context, "正在打卡");
                    // Connection timeout of 10000 ms.
                    HttpUtils utils = new HttpUtils(10000);
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("uid", UserHelper.read(context).getUserid());
                    params.addBodyParameter("id", list.get(position).getId());
                    utils.send(HttpRequest.HttpMethod.POST, "http://www.app-server.example/index.php/Weixin/App/voteone", params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                // Closed before parsing, so the dialog goes away even when the
                                // body is not valid JSON.
                                DialogProgressUtils.close();
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                // Only status 1 counts as a vote: with a stored count of "5",
                                // votes becomes 6, the bean is set to "6" and the row shows 6; any
                                // other status leaves the count as it was.
                                if (jsonObject.getInt("status") == 1) {
                                    int votes = Integer.parseInt(list.get(position).getItem()) + 1;
                                    list.get(position).setItem("" + votes);
                                    holder.item.setText("票数:" + votes + "票");
                                }
                                // The server's info text is shown whatever the status.
                                ToastUtils.ToastMessage(context, jsonObject.getString("info"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // On a network or HTTP failure the dialog is closed, a fixed message
                            // is shown and the count is left unchanged.
                            DialogProgressUtils.close();
                            ToastUtils.ToastMessage(context, "网络异常");
                        }
                    });
                } else {
                    ToastUtils.ToastMessage(context, "您还未登录,请先登录后再投票");
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView iv;
        LinearLayout button;
        TextView name, id, item;
    }
}

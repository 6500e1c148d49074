/*
 * Adapts a list of LexiangBean posts to list rows showing author avatar, name, time, title, HTML
 * content, an optional thumbnail, and praise, tread, share and comment counts. getView recycles
 * row views through a ViewHolder stored as the row's tag and rebinds every field on each call.
 * Tapping a row's praise count calls praise, which posts the article and user ids to
 * Path.LEXIANG_PRAISE. On status 1 it stores the returned count in the bean and redraws the list
 * with notifyDataSetChanged.
 */
package com.calnevio.rzy.lexiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.activity.LoginActivity;
import com.calnevio.rzy.lexiang.bean.LexiangBean;
import com.calnevio.rzy.lexiang.path.Path;
import com.calnevio.rzy.lexiang.utils.ToastUtils;
import com.calnevio.rzy.lexiang.utils.UserHelper;
import com.facebook.drawee.view.SimpleDraweeView;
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

public class FragOneAdapter extends BaseAdapter {

    /**
     * The xUtils BitmapUtils supplied by the caller is used only for the round avatar; the
     * thumbnail goes through the Fresco view instead.
     */
    private BitmapUtils utils;
    /**
     * Held by reference, so the count changes that praise writes into its beans show up once
     * notifyDataSetChanged is called.
     */
    private List<LexiangBean> list;
    private Context context;

    public FragOneAdapter(BitmapUtils utils, List<LexiangBean> list, Context context, ListView listView, int flag) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_frag_one_list, null);
            holder.avator = (CircleImageView) convertView.findViewById(R.id.item_frag_one_avator);
            holder.name = (TextView) convertView.findViewById(R.id.item_frag_one_name);
            holder.time = (TextView) convertView.findViewById(R.id.item_frag_one_time);
            holder.title = (TextView) convertView.findViewById(R.id.item_frag_one_title);
            holder.content = (TextView) convertView.findViewById(R.id.item_frag_one_content);
            holder.thumb = (SimpleDraweeView) convertView.findViewById(R.id.item_frag_one_thumb);
            holder.praise = (TextView) convertView.findViewById(R.id.item_frag_one_praise);
            holder.tread = (TextView) convertView.findViewById(R.id.item_frag_one_tread);
            holder.share = (TextView) convertView.findViewById(R.id.item_frag_one_share);
            holder.comment = (TextView) convertView.findViewById(R.id.item_frag_one_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LexiangBean bean = list.get(position);
        // Avatar and thumbnail paths are server-relative and get the fixed host prepended.
        utils.display(holder.avator, "http://www.store.example" + bean.getHeadimgurl());
        holder.name.setText(bean.getRealname());
        holder.time.setText(bean.getUpdatetime());
        holder.title.setText(bean.getTitle());
        holder.content.setText(Html.fromHtml(bean.getContent()));
        // A null or empty thumb hides the image. The else branch must set VISIBLE again, because a
        // recycled row may still be hidden from an earlier item.
        if (bean.getThumb() == null || bean.getThumb().equals("")) {
            holder.thumb.setVisibility(View.GONE);
        } else {
            holder.thumb.setVisibility(View.VISIBLE);
            holder.thumb.setImageURI(Uri.parse("http://www.store.example" + bean.getThumb()));
        }
        holder.praise.setText(bean.getPraise());
        holder.tread.setText(bean.getTread());
        holder.share.setText(bean.getShare());
        holder.comment.setText(bean.getComment());
        // The listener is replaced on every bind, so it captures this position's bean rather than
        // the one a recycled row showed before.
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise(bean);
            }
        });
        return convertView;
    }

    private void praise(final LexiangBean bean) {
        String uid = UserHelper.read(context).getUserid();
        // An empty user id means no one is logged in: the user is sent to LoginActivity and no
        // request is made.
        if (uid.equals("")) {
            ToastUtils.ToastMessage(context, "您还未登录,请先登录");
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        HttpUtils http = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("artid", bean.getId());
        params.addBodyParameter("uid", uid);
        http.send(HttpRequest.HttpMethod.POST, Path.LEXIANG_PRAISE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only the praise count is refreshed. The info toast appears for every parsed
                    // response, whether or not status is 1.
                    if (jsonObject.getInt("status") == 1) {
                        bean.setPraise(jsonObject.getString("praise"));
                        notifyDataSetChanged();
                    }
                    ToastUtils.ToastMessage(context, jsonObject.getString("info"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.ToastMessage(context, "网络异常");
            }
        });
    }

    /**
     * Caches a row's child views so getView avoids repeated findViewById calls.
     */
    class ViewHolder {
        CircleImageView avator;
        SimpleDraweeView thumb;
        TextView name, time, title, content, praise, tread, share, comment;
    }
}

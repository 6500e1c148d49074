/*
 * Binds a list of LiuyanBean rows to ListView items. Each item shows an avatar, nickname, time,
 * content, two counters and a container of LiuyanCommentBean lines. A parallel List<Boolean> holds
 * one expanded flag per row, so tapping a row's zhankai text flips that flag and rebinds the list.
 * Tapping the row itself opens LiuyanXiangqing with the bean's id. Both lists are held by
 * reference, so the caller owns them and must keep zhankaiList at least as long as list.
 */
package com.calnevio.rzy.lexiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.activity.LiuyanXiangqing;
import com.calnevio.rzy.lexiang.bean.LiuyanBean;
import com.calnevio.rzy.lexiang.bean.LiuyanCommentBean;
import com.calnevio.rzy.lexiang.path.Path;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LiuyanAdapter extends BaseAdapter {

    /**
     * One flag per row of list, indexed by position. getView reads it and the click handler
     * toggles it in place. If it is shorter than list, getView throws IndexOutOfBoundsException.
     */
    private List<Boolean> zhankaiList;
    private List<LiuyanBean> list;
    private Context context;

    public LiuyanAdapter(List<Boolean> zhankaiList, List<LiuyanBean> list, Context context) {
        this.zhankaiList = zhankaiList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a new row is inflated. Recycled rows carry their
        // ViewHolder in the tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_liuyan, null);
            holder.avator = (SimpleDraweeView) convertView.findViewById(R.id.item_liuyan_avator);
            holder.nickname = (TextView) convertView.findViewById(R.id.item_liuyan_nickname);
            holder.time = (TextView) convertView.findViewById(R.id.item_liuyan_time);
            holder.content = (TextView) convertView.findViewById(R.id.item_liuyan_content);
            holder.zambiz = (TextView) convertView.findViewById(R.id.item_liuyan_zambiz);
            holder.comment = (TextView) convertView.findViewById(R.id.item_liuyan_comment);
            holder.zhankai = (TextView) convertView.findViewById(R.id.item_liuyan_zhankai);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.item_liuyan_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LiuyanBean bean = list.get(position);
        // A head image URL containing "qlogo" is loaded as given. Any other value is prefixed with
        // Path.PATH. A null headimgurl throws NullPointerException here.
        if (bean.getHeadimgurl().contains("qlogo")) {
            holder.avator.setImageURI(Uri.parse(bean.getHeadimgurl()));
        } else {
            holder.avator.setImageURI(Uri.parse(Path.PATH + bean.getHeadimgurl()));
        }
        holder.nickname.setText(bean.getNickname());
        holder.time.setText(bean.getAddtime());
        holder.content.setText(bean.getContent());
        holder.zambiz.setText("赞(" + bean.getZambiz() + ")");
        holder.comment.setText("评论(" + bean.getComment() + ")");
        // Clearing first is required because a recycled row still holds the TextViews added for an
        // earlier bean. Without it, comments from different rows would pile up.
        holder.ll.removeAllViews();
        // Adds one plain TextView per comment, formatted as "username: content". An empty list
        // adds nothing, while a null list throws NullPointerException.
        for (LiuyanCommentBean commentBean : bean.getList()) {
            TextView tv = new TextView(context);
            tv.setText(commentBean.getUsername() + ": " + commentBean.getContent());
            holder.ll.addView(tv);
        }
        // Visibility and label come from the per-position flag, so the expanded state survives
        // view recycling.
        boolean zhankai = zhankaiList.get(position);
        holder.ll.setVisibility(zhankai ? View.VISIBLE : View.GONE);
        holder.zhankai.setText(zhankai ? "收起" : "展开");
        // The listener is replaced on every bind and captures the current position. After the flag
        // flips, notifyDataSetChanged rebinds the visible rows so the container and the label
        // update.
        holder.zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhankaiList.set(position, !zhankaiList.get(position));
                notifyDataSetChanged();
            }
        });
        // Captures the bean bound right now. Because the listener is reset on each getView, a
        // recycled view never opens an earlier row's id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LiuyanXiangqing.class);
                intent.putExtra("id", bean.getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row and stored in that row's tag.
     */
    class ViewHolder {
        SimpleDraweeView avator;
        TextView nickname, time, content, zambiz, comment, zhankai;
        LinearLayout ll;
    }
}

/*
 * Adapts HomePageBean items to list rows with a thumbnail, description, author, time, and praise,
 * tread, comment and share counts. getView reuses rows through a ViewHolder tag and binds two tap
 * targets, praise and tread, which both call praiseOrTread with type 1 or 2. That method sends a
 * GET to Path.PRAISE_OR_TREAD and, on status 1, writes both returned counts into the bean and
 * redraws the list.
 */
package com.calnevio.rzy.lexiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.activity.LoginActivity;
import com.calnevio.rzy.lexiang.bean.HomePageBean;
import com.calnevio.rzy.lexiang.path.Path;
import com.calnevio.rzy.lexiang.utils.ToastUtils;
import com.calnevio.rzy.lexiang.utils.UserHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragThreeListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter renders this list by reference, so count updates written into its beans appear
     * after notifyDataSetChanged.
     */
    private List<HomePageBean> list;

    public FragThreeListAdapter(Context context, List<HomePageBean> list, int flag) {
        this.context = context;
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
        // Only the first use of a row inflates the layout and looks up its views; recycled rows
        // take the holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_frag_three_list, null);
            holder.thumb = (SimpleDraweeView) convertView.findViewById(R.id.item_frag_three_thumb);
            holder.description = (TextView) convertView.findViewById(R.id.item_frag_three_description);
            holder.username = (TextView) convertView.findViewById(R.id.item_frag_three_username);
            holder.time = (TextView) convertView.findViewById(R.id.item_frag_three_time);
            holder.praise = (TextView) convertView.findViewById(R.id.item_frag_three_praise);
            holder.tread = (TextView) convertView.findViewById(R.id.item_frag_three_tread);
            holder.comment = (TextView) convertView.findViewById(R.id.item_frag_three_comment);
            holder.share = (TextView) convertView.findViewById(R.id.item_frag_three_share);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HomePageBean bean = list.get(position);
        // Unlike FragOneAdapter, the thumbnail is always shown, with the fixed host prefixed to
        // the bean's relative path.
        holder.thumb.setImageURI(Uri.parse("http://www.store.example" + bean.getThumb()));
        holder.description.setText(bean.getDescription());
        holder.username.setText(bean.getUsername());
        holder.time.setText(bean.getUpdatetime());
        holder.praise.setText(bean.getPraise());
        holder.tread.setText(bean.getTread());
        holder.comment.setText(bean.getComment());
        holder.share.setText(bean.getShare());
        // Both listeners are reassigned on each bind, so a recycled row acts on the bean at its
        // current position.
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseOrTread(bean, 1);
            }
        });
        holder.tread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseOrTread(bean, 2);
            }
        });
        return convertView;
    }

    /**
     * type is 1 for praise and 2 for tread. Without a stored user id, the user is sent to
     * LoginActivity and nothing is requested.
     */
    private void praiseOrTread(final HomePageBean bean, int type) {
        String uid = UserHelper.read(context).getUserid();
        if (uid.equals("")) {
            ToastUtils.ToastMessage(context, "您还未登录,请先登录");
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        HttpUtils utils = new HttpUtils(10000);
        // For uid "5", bean id "9" and a tread, the URL ends in "5/id/9/type/2".
        utils.send(HttpRequest.HttpMethod.GET, Path.PRAISE_OR_TREAD + uid + "/id/" + bean.getId() + "/type/" + type, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getInt("status") == 1) {
                        // Both counts are taken from the response whichever button was tapped, and
                        // the info message is toasted for every parsed response, even when status
                        // is not 1.
                        bean.setPraise(jsonObject.getString("praise"));
                        bean.setTread(jsonObject.getString("tread"));
                        notifyDataSetChanged();
                    }
                    ToastUtils.ToastMessage(context, jsonObject.getString("info"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only shows a toast, and the bean keeps its old counts.
                ToastUtils.ToastMessage(context, "网络异常");
            }
        });
    }

    class ViewHolder {
        SimpleDraweeView thumb;
        TextView description, username, time, praise, tread, comment, share;
    }
}

/*
 * Shows an event schedule split into past, current and future lists for one month at a time, with
 * left and right arrows to step between months. initWidget sets the starting month and calls
 * getData. getData fetches a JSON array once, keeps its raw text in jsonStr, fills the three lists
 * from the entry whose month equals nowMonth, and calls setData to attach adapters. Each arrow
 * click parses jsonStr again, moves nowMonth by one if a matching entry exists, refills the same
 * lists in place and calls setData, which then only notifies the adapters. The isFind flag carries
 * that choice from widgetClick to setData.
 */
package com.calnevio.rzy.lexiang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.adapter.SaishiXingChengAdapter;
import com.calnevio.rzy.lexiang.bean.SaishiXingchengBean;
import com.calnevio.rzy.lexiang.ui.MyListView;
import com.calnevio.rzy.lexiang.utils.DateUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaishiXingcheng extends BaseActivity {

    private ImageView left;
    private ImageView right;
    private TextView tv_month;
    private TextView title;
    private MyListView pastLv;
    private MyListView nowLv;
    private MyListView futureLv;
    private BitmapUtils utils;
    /**
     * getData appends every entry's month here in response order, whether it matches or not,
     * duplicates included.
     */
    private List<Integer> months = new ArrayList<>();
    /**
     * Backing lists for the three list views. They are created once and then only cleared and
     * refilled, never reassigned. So the objects handed to the adapters in setData are the same
     * ones widgetClick later changes.
     */
    private List<SaishiXingchengBean> pastList = new ArrayList<>();
    private List<SaishiXingchengBean> nowList = new ArrayList<>();
    private List<SaishiXingchengBean> futureList = new ArrayList<>();
    /**
     * Month currently shown. It is compared with == against each entry's month field, so it must
     * use the same numbering as the server data. It starts at DateUtils.getMonth() + 1 and moves
     * by exactly one per matched arrow click.
     */
    private int nowMonth;
    /**
     * Raw response text from getData. Each arrow click parses it again rather than keeping parsed
     * objects, so it has to be set before either arrow is used.
     */
    private String jsonStr;
    private SaishiXingChengAdapter pastAdapter;
    private SaishiXingChengAdapter nowAdapter;
    private SaishiXingChengAdapter futureAdapter;
    /**
     * True only between a month switch and the next setData call. That call then takes
     * the notify path instead of building new adapters, and resets the flag.
     */
    private boolean isFind;
    private TextView nodata;


    @Override
    public void initWidget() {
        setContentView(R.layout.act_qiusai_saishi_xingcheng);
        title = (TextView) findViewById(R.id.tv_title);
        left = (ImageView) findViewById(R.id.item_act_qiusai_ssxc_left);
        right = (ImageView) findViewById(R.id.item_act_qiusai_ssxc_right);
        tv_month = (TextView) findViewById(R.id.act_qiusai_ssxc_month);
        pastLv = (MyListView) findViewById(R.id.item_act_qiusai_ssxc_pastLv);
        nowLv = (MyListView) findViewById(R.id.item_act_qiusai_ssxc_nowLv);
        futureLv = (MyListView) findViewById(R.id.item_act_qiusai_ssxc_futureLv);
        utils = new BitmapUtils(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        title.setText("赛事行程");
        nowMonth = DateUtils.getMonth() + 1;
        tv_month.setText(nowMonth + "月");
        // The request is asynchronous, so the lists stay empty and no adapters exist until the
        // callback runs setData.
        getData();
    }

    /**
     * Sends one GET with a 10,000 ms timeout. On success it stores the text and walks every entry.
     * For each entry whose month equals nowMonth, it appends one bean per item of news.past,
     * news.now and news.future, reading eight string fields for each. Lists are appended to, not
     * cleared, so two entries for the same month both contribute. A JSONException, such as from a
     * missing key, stops parsing where it occurs and skips setData, keeping whatever was already
     * appended.
     */
    private void getData() {
        HttpUtils utils = new HttpUtils(10000);
        utils.send(HttpRequest.HttpMethod.GET, "http://www.sports-app.example/index.php/Weixin/App/plan/uid/7",
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            jsonStr = responseInfo.result;
                            JSONArray jsonArray = new JSONArray(responseInfo.result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                int month = jsonObject.getInt("month");
                                months.add(month);
                                if (month == nowMonth) {
                                    JSONObject newsObj = jsonObject.getJSONObject("news");
                                    //获取过去
                                    JSONArray pastArray = newsObj.getJSONArray("past");
                                    for (int j = 0; j < pastArray.length(); j++) {
                                        JSONObject pastObj = pastArray.getJSONObject(j);
                                        SaishiXingchengBean bean = new SaishiXingchengBean();
                                        bean.setId(pastObj.getString("id"));
                                        bean.setTitle(pastObj.getString("title"));
                                        bean.setThumb(pastObj.getString("thumb"));
                                        bean.setDescription(pastObj.getString("description"));
                                        bean.setAddress(pastObj.getString("address"));
                                        bean.setActivitydate(pastObj.getString("activitydate"));
                                        bean.setActivitytime(pastObj.getString("activitytime"));
                                        bean.setActivitytime1(pastObj.getString("activitytime1"));
                                        pastList.add(bean);
                                    }
                                    //获取正在
                                    JSONArray nowArray = newsObj.getJSONArray("now");
                                    for (int j = 0; j < nowArray.length(); j++) {
                                        JSONObject nowObj = nowArray.getJSONObject(j);
                                        SaishiXingchengBean bean = new SaishiXingchengBean();
                                        bean.setId(nowObj.getString("id"));
                                        bean.setTitle(nowObj.getString("title"));
                                        bean.setThumb(nowObj.getString("thumb"));
                                        bean.setDescription(nowObj.getString("description"));
                                        bean.setAddress(nowObj.getString("address"));
                                        bean.setActivitydate(nowObj.getString("activitydate"));
                                        bean.setActivitytime(nowObj.getString("activitytime"));
                                        bean.setActivitytime1(nowObj.getString("activitytime1"));
                                        nowList.add(bean);
                                    }
                                    //获取未来
                                    JSONArray futureArray = newsObj.getJSONArray("future");
                                    for (int j = 0; j < futureArray.length(); j++) {
                                        JSONObject futureObj = futureArray.getJSONObject(j);
                                        SaishiXingchengBean bean = new SaishiXingchengBean();
                                        bean.setId(futureObj.getString("id"));
                                        bean.setTitle(futureObj.getString("title"));
                                        bean.setThumb(futureObj.getString("thumb"));
                                        bean.setDescription(futureObj.getString("description"));
                                        bean.setAddress(futureObj.getString("address"));
                                        bean.setActivitydate(futureObj.getString("activitydate"));
                                        bean.setActivitytime(futureObj.getString("activitytime"));
                                        bean.setActivitytime1(futureObj.getString("activitytime1"));
                                        futureList.add(bean);
                                    }
                                }
                            }
                            // Runs once after the whole scan, even when no entry matched and all
                            // three lists are empty. isFind is still false here, so setData takes
                            // the building path.
                            setData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * Chooses between two paths by isFind. After a month switch it only tells the existing
     * adapters that their lists changed. Otherwise it builds one adapter per list, passing 1, 2
     * and 3 for past, now and future, and attaches each to its view. The notify path relies on
     * adapters left by an earlier building call, which getData's completed parse provides.
     */
    private void setData() {
        // Checked before any adapter is touched, because on the first call none exist yet.
        if (isFind) {
            pastAdapter.notifyDataSetChanged();
            nowAdapter.notifyDataSetChanged();
            futureAdapter.notifyDataSetChanged();
            isFind = false;
        } else {
            // Each build replaces the adapter object on the view. This also happens after an arrow
            // click that found no matching month.
            pastAdapter = new SaishiXingChengAdapter(pastList, this, 1);
            pastLv.setAdapter(pastAdapter);

            nowAdapter = new SaishiXingChengAdapter(nowList, this, 2);
            nowLv.setAdapter(nowAdapter);

            futureAdapter = new SaishiXingChengAdapter(futureList, this, 3);
            futureLv.setAdapter(futureAdapter);
            // The arrows are made visible only on this building path, so they appear once the
            // first load has been shown.
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void widgetClick(View v) {
        // Both arrow cases share one shape. They parse jsonStr and look for the entry one month
        // before or after nowMonth. On a match they set isFind, move nowMonth, relabel, clear the
        // lists and refill them from that entry. setData runs on every outcome. With no match,
        // isFind stays false, nowMonth does not move, and setData rebuilds the adapters over the
        // unchanged lists.
        switch (v.getId()) {
            case R.id.item_act_qiusai_ssxc_left:
                try {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int month = jsonObject.getInt("month");
                        // Worked case: with nowMonth 5 this matches an entry whose month is 4. No
                        // wrap is applied, so from month 1 it looks for 0 and moves only if the
                        // data holds such an entry.
                        if (month == nowMonth - 1) {
                            isFind = true;
                            // Month, label and lists change before parsing. A JSONException below
                            // leaves the new month shown with partly filled lists, which the catch
                            // hands to setData, and that resets isFind.
                            nowMonth = nowMonth - 1;
                            tv_month.setText(nowMonth + "月");
                            pastList.clear();
                            nowList.clear();
                            futureList.clear();

                            // news must hold past, now and future arrays. The eight bean fields
                            // are read the same way here, in the right case and in getData, so a
                            // change to the bean's fields has to be made in all three places.
                            JSONObject newsObj = jsonObject.getJSONObject("news");
                            //获取过去
                            JSONArray pastArray = newsObj.getJSONArray("past");
                            for (int j = 0; j < pastArray.length(); j++) {
                                JSONObject pastObj = pastArray.getJSONObject(j);
                                SaishiXingchengBean bean = new SaishiXingchengBean();
                                bean.setId(pastObj.getString("id"));
                                bean.setTitle(pastObj.getString("title"));
                                bean.setThumb(pastObj.getString("thumb"));
                                bean.setDescription(pastObj.getString("description"));
                                bean.setAddress(pastObj.getString("address"));
                                bean.setActivitydate(pastObj.getString("activitydate"));
                                bean.setActivitytime(pastObj.getString("activitytime"));
                                bean.setActivitytime1(pastObj.getString("activitytime1"));
                                pastList.add(bean);
                            }
                            //获取正在
                            JSONArray nowArray = newsObj.getJSONArray("now");
                            for (int j = 0; j < nowArray.length(); j++) {
                                JSONObject nowObj = nowArray.getJSONObject(j);
                                SaishiXingchengBean bean = new SaishiXingchengBean();
                                bean.setId(nowObj.getString("id"));
                                bean.setTitle(nowObj.getString("title"));
                                bean.setThumb(nowObj.getString("thumb"));
                                bean.setDescription(nowObj.getString("description"));
                                bean.setAddress(nowObj.getString("address"));
                                bean.setActivitydate(nowObj.getString("activitydate"));
                                bean.setActivitytime(nowObj.getString("activitytime"));
                                bean.setActivitytime1(nowObj.getString("activitytime1"));
                                nowList.add(bean);
                            }
                            //获取未来
                            JSONArray futureArray = newsObj.getJSONArray("future");
                            for (int j = 0; j < futureArray.length(); j++) {
                                JSONObject futureObj = futureArray.getJSONObject(j);
                                SaishiXingchengBean bean = new SaishiXingchengBean();
                                bean.setId(futureObj.getString("id"));
                                bean.setTitle(futureObj.getString("title"));
                                bean.setThumb(futureObj.getString("thumb"));
                                bean.setDescription(futureObj.getString("description"));
                                bean.setAddress(futureObj.getString("address"));
                                bean.setActivitydate(futureObj.getString("activitydate"));
                                bean.setActivitytime(futureObj.getString("activitytime"));
                                bean.setActivitytime1(futureObj.getString("activitytime1"));
                                futureList.add(bean);
                            }
                        }
                        // The break is needed because nowMonth has just changed. With entries 5,
                        // 4, 3 in that order and nowMonth 5, entry 4 matches and nowMonth becomes
                        // 4. Without stopping, entry 3 would then equal nowMonth - 1 and step a
                        // second month. So only the first matching entry is used.
                        if (isFind) {
                            break;
                        }
                    }
                    // Reached after a match, which takes the notify path, and after a full scan
                    // with no match, which takes the rebuild path.
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Called on failure too, so that isFind is reset. If the exception came before
                    // any match, isFind is false and the adapters are rebuilt over the current
                    // lists.
                    setData();
                }
                break;
            case R.id.item_act_qiusai_ssxc_right:
                try {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int month = jsonObject.getInt("month");
                        // Mirror of the left arrow with +1: from nowMonth 5 it looks for 6, and
                        // from 12 it looks for 13, with no wrap to 1.
                        if (month == nowMonth + 1) {
                            isFind = true;
                            // As with the left arrow, state changes before the parse, so a
                            // JSONException leaves the new month showing with partial lists, which
                            // the catch hands to setData.
                            nowMonth = nowMonth + 1;
                            tv_month.setText(nowMonth + "月");
                            pastList.clear();
                            nowList.clear();
                            futureList.clear();

                            // Same parse as the left case, with the same three arrays and eight
                            // string fields per bean.
                            JSONObject newsObj = jsonObject.getJSONObject("news");
                            //获取过去
                            JSONArray pastArray = newsObj.getJSONArray("past");
                            for (int j = 0; j < pastArray.length(); j++) {
                                JSONObject pastObj = pastArray.getJSONObject(j);
                                SaishiXingchengBean bean = new SaishiXingchengBean();
                                bean.setId(pastObj.getString("id"));
                                bean.setTitle(pastObj.getString("title"));
                                bean.setThumb(pastObj.getString("thumb"));
                                bean.setDescription(pastObj.getString("description"));
                                bean.setAddress(pastObj.getString("address"));
                                bean.setActivitydate(pastObj.getString("activitydate"));
                                bean.setActivitytime(pastObj.getString("activitytime"));
                                bean.setActivitytime1(pastObj.getString("activitytime1"));
                                pastList.add(bean);
                            }
                            //获取正在
                            JSONArray nowArray = newsObj.getJSONArray("now");
                            for (int j = 0; j < nowArray.length(); j++) {
                                JSONObject nowObj = nowArray.getJSONObject(j);
                                SaishiXingchengBean bean = new SaishiXingchengBean();
                                bean.setId(nowObj.getString("id"));
                                bean.setTitle(nowObj.getString("title"));
                                bean.setThumb(nowObj.getString("thumb"));
                                bean.setDescription(nowObj.getString("description"));
                                bean.setAddress(nowObj.getString("address"));
                                bean.setActivitydate(nowObj.getString("activitydate"));
                                bean.setActivitytime(nowObj.getString("activitytime"));
                                bean.setActivitytime1(nowObj.getString("activitytime1"));
                                nowList.add(bean);
                            }
                            //获取未来
                            JSONArray futureArray = newsObj.getJSONArray("future");
                            for (int j = 0; j < futureArray.length(); j++) {
                                JSONObject futureObj = futureArray.getJSONObject(j);
                                SaishiXingchengBean bean = new SaishiXingchengBean();
                                bean.setId(futureObj.getString("id"));
                                bean.setTitle(futureObj.getString("title"));
                                bean.setThumb(futureObj.getString("thumb"));
                                bean.setDescription(futureObj.getString("description"));
                                bean.setAddress(futureObj.getString("address"));
                                bean.setActivitydate(futureObj.getString("activitydate"));
                                bean.setActivitytime(futureObj.getString("activitytime"));
                                bean.setActivitytime1(futureObj.getString("activitytime1"));
                                futureList.add(bean);
                            }
                        }
                        // Same reason as the left case: after nowMonth moves from 5 to 6, a later
                        // entry with month 7 would otherwise match as well.
                        if (isFind) {
                            break;
                        }
                    }
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // As on the left, this either resets isFind or rebuilds the adapters,
                    // depending on whether a match was reached before the exception.
                    setData();
                }
                break;
        }
    }


    /**
     * Takes a View so it can serve as a click handler, and only delegates to onBackPressed.
     */
    public void back(View v) {
        onBackPressed();
    }
}

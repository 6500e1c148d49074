/*
 * Shows one player's detail screen. initWidget binds the avatar and text views, reads the player
 * id from the launching intent and calls getData. getData sends a GET request with that id
 * appended to the path, copies seven string fields of the JSON reply into the qiuxingBean field,
 * then calls setData to push them into the views. A failed request only shows a toast, so the
 * views keep whatever the layout gave them.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.bean.QiuxingBean;
import com.calnevio.rzy.lexiang.ui.URLImageParser;
import com.calnevio.rzy.lexiang.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球星详情
 */
public class QiuxingXiangqing extends BaseActivity {
    private String id;

    private SimpleDraweeView avator;
    private TextView name_cn, name_en, guoji, chushengriqi, zhuanyetedian, content;
    private TextView title;
    private QiuxingBean qiuxingBean;

    @Override
    public void initWidget() {
        setContentView(R.layout.act_qiusai_qiuxing_xiangqing);
        avator = (SimpleDraweeView) findViewById(R.id.act_qiusai_qxxq_avator);
        name_cn = (TextView) findViewById(R.id.act_qiusai_qxxq_name);
        name_en = (TextView) findViewById(R.id.act_qiusai_qxxq_english_name);
        guoji = (TextView) findViewById(R.id.act_qiusai_qxxq_guoji);
        chushengriqi = (TextView) findViewById(R.id.act_qiusai_qxxq_chushengriqi);
        zhuanyetedian = (TextView) findViewById(R.id.act_qiusai_qxxq_zhuanyetedian);
        content = (TextView) findViewById(R.id.act_qiusai_qxxq_content);
        Intent intent = getIntent();
        // Requires the intent to carry extras. If the "id" key is absent, id is null and the
        // request path ends in the text "null".
        id = intent.getExtras().getString("id");
        getData();
    }

    private void getData() {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/index.php/Weixin/App/star/id/" + id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Each getString throws JSONException when its key is missing. One absent
                    // field therefore skips setData entirely and only prints the stack trace, and
                    // the bean is left partly filled.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    qiuxingBean = new QiuxingBean();
                    qiuxingBean.setThumb(jsonObject.getString("thumb"));
                    qiuxingBean.setName_cn(jsonObject.getString("name_cn"));
                    qiuxingBean.setName_en(jsonObject.getString("name_en"));
                    qiuxingBean.setNationality(jsonObject.getString("nationality"));
                    qiuxingBean.setChushengriqi(jsonObject.getString("chushengriqi"));
                    qiuxingBean.setZhuanyetedian(jsonObject.getString("zhuanyetedian"));
                    qiuxingBean.setContent(jsonObject.getString("content"));
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.ToastMessage(QiuxingXiangqing.this, "网络异常");
            }
        });
    }

    private void setData() {
        // The thumb value has its first character dropped by substring(1, length) before it is
        // appended to the host base. For example, a 12-character thumb contributes its characters
        // 1 through 11. An empty thumb makes substring throw, so the reply must carry a non-empty
        // value.
        avator.setImageURI(Uri.parse("http://www.shop.example"+qiuxingBean.getThumb().toString().substring(1, qiuxingBean.getThumb().toString().length())));
        guoji.setText(qiuxingBean.getNationality().toString());
        name_cn.setText(qiuxingBean.getName_cn().toString());
        name_en.setText(qiuxingBean.getName_en().toString());
        chushengriqi.setText(qiuxingBean.getChushengriqi().toString());
        // Both descriptive fields are rendered as HTML. Only content gets an image getter,
        // URLImageParser bound to the content view, so img tags in zhuanyetedian have no getter to
        // load them.
        zhuanyetedian.setText(Html.fromHtml(qiuxingBean.getZhuanyetedian().toString()));
        content.setText(Html.fromHtml(qiuxingBean.getContent().toString(), new URLImageParser(content, this), null));
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        onBackPressed();
    }

}

/*
 * Shows one vote entry passed in by the caller and lets a logged-in user cast a vote for it.
 * initWidget reads a ToupiaoBean from the launching Intent and fills the image, id, name and count
 * views from it; that bean is the only state the later vote request uses. Pressing btn1 posts the
 * user id and entry id to the voteone endpoint, and on status 1 raises the bean's count by one and
 * updates the label. btn2 opens ToupiaoShouye.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.bean.ToupiaoBean;
import com.calnevio.rzy.lexiang.fragment.FragMainFour;
import com.calnevio.rzy.lexiang.utils.DialogProgressUtils;
import com.calnevio.rzy.lexiang.utils.ToastUtils;
import com.calnevio.rzy.lexiang.utils.UserHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ToupiaoXiangxing extends BaseActivity {

    private TextView title;
    private TextView name,piaoshu;
    private TextView id,btn1,btn2;
    private ToupiaoBean bean;
    private ImageView iv;

    @Override
    public void initWidget() {
        setContentView(R.layout.act_toupiao_xiangqing);

        title = (TextView) findViewById(R.id.tv_title);
        title.setText("投票详情");
        // The launching Intent must carry a ToupiaoBean under the key "bean"; the views below and
        // the vote request all read from it.
        bean = (ToupiaoBean)getIntent().getExtras().getSerializable("bean");
        iv = (ImageView) findViewById(R.id.act_toupiao_xiangqing_iv);
        id = (TextView) findViewById(R.id.act_toupiao_xiangqing_id);
        name = (TextView) findViewById(R.id.act_toupiao_xiangqing_name);
        piaoshu = (TextView) findViewById(R.id.act_toupiao_xiangqing_piaoshu);
        btn1 = (TextView) findViewById(R.id.act_toupiao_xiangqing_btn1);
        btn2 = (TextView) findViewById(R.id.act_toupiao_xiangqing_btn2);

        // getThumb is appended directly to the host string, so it must be a path on that host
        // rather than a full URL.
        iv.setImageURI(Uri.parse("http://www.store.example"+bean.getThumb()));
        id.setText("编号:"+bean.getId().toString());
        name.setText(bean.getTruename().toString());
        piaoshu.setText("次数:"+bean.getItem().toString()+"次");

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);

    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.act_toupiao_xiangqing_btn1:
                // Voting depends on the static login flag in FragMainFour; when it is false the
                // user is sent to LoginActivity and no request is made.
                if(FragMainFour.isLogin){
                    // The progress dialog opened here is closed in both the success and the
                    // failure callback.
                    DialogProgressUtils.setMsg(this,"正在投票");
                    HttpUtils http = new HttpUtils(10000);
                    RequestParams param = new RequestParams();
                    param.addBodyParameter("uid", UserHelper.read(ToupiaoXiangxing.this).getUserid());
                    param.addBodyParameter("id",bean.getId());
                    http.send(HttpRequest.HttpMethod.POST,
                            "http://www.store.example/index.php/Weixin/App/voteone",param,
                            new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {

                                    JSONObject obj;
                                    try {
                                        // Closed before parsing, so the dialog goes away even when
                                        // the body is not valid JSON.
                                        DialogProgressUtils.close();
                                        obj = new JSONObject(responseInfo.result);

                                        if(obj.getInt("status")==1){
                                          // The count is kept as a string in the bean: with item
                                          // "12", votes becomes 13, the bean stores "13" and the
                                          // label reads 票数:13票, so a second vote from this screen
                                          // starts from the updated value.
                                          int votes = Integer.parseInt(bean.getItem()) + 1;
                                            bean.setItem(""+votes);
                                            piaoshu.setText("票数:"+votes+"票");

                                        }
                                        // The server's info message is shown whatever the status,
                                        // so a rejected vote still gets feedback.
                                        ToastUtils.ToastMessage(ToupiaoXiangxing.this,obj.getString("info"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    DialogProgressUtils.close();
                                ToastUtils.ToastMessage(ToupiaoXiangxing.this,"网络异常");
                                }
                            });


                    
                }else{
                    ToastUtils.ToastMessage(ToupiaoXiangxing.this,"您还未登录,请先登录后再投票");
                    startActivity(new Intent(ToupiaoXiangxing.this,LoginActivity.class));
                }
                
                break;
            case R.id.act_toupiao_xiangqing_btn2:
                startActivity(new Intent(ToupiaoXiangxing.this,ToupiaoShouye.class));
                break;
        }
    }

    public void back(View v){
        onBackPressed();
    }
}

/*
 * Lets the user choose male or female and submit the choice. Tapping either row sets flag to "1"
 * or "2" and swaps which check icon is visible. Confirm posts the user id and flag with a 10000 ms
 * connection timeout. When the reply's status is 1, the sex is saved locally through UserHelper
 * and MainActivity is started; any other status toasts the server's info text. flag is the only
 * state shared between the row clicks and the confirm request.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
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

/**
 * 编辑性别的页面
 */

public class BianjiSex extends BaseActivity{

    private TextView tv_queding,tv_quxiao;
    private RelativeLayout rl_man,rl_woman;
    private ImageView iv1,iv2;
    //标记性别，默认男
    private String flag="1";

    @Override
    public void initWidget() {
        setContentView(R.layout.act_gerenzhongxin_sex);
        tv_queding = (TextView) findViewById(R.id.act_sex_queding);
        tv_quxiao = (TextView) findViewById(R.id.act_sex_quxiao);
        rl_man = (RelativeLayout) findViewById(R.id.act_sex_man);
        rl_woman = (RelativeLayout) findViewById(R.id.act_sex_woman);
        iv1 = (ImageView) findViewById(R.id.act_sex_iv1);
        iv2 = (ImageView) findViewById(R.id.act_sex_iv2);

        //取消
        tv_quxiao.setOnClickListener(this);
        //确定
        tv_queding.setOnClickListener(this);
        //男
        rl_man.setOnClickListener(this);
        //女
        rl_woman.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.act_sex_quxiao:
                //取消
                onBackPressed();
                break;
            case R.id.act_sex_queding:
                //确定
                /**
                 * 提交性别参数
                 */
                DialogProgressUtils.setMsg(this,"正在修改");
                HttpUtils httpUtils = new HttpUtils(10000);
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("uid", UserHelper.read(this).getUserid());
                // flag is sent as it stands, so confirming before tapping either row submits the
                // default "1".
                requestParams.addBodyParameter("sex",flag);
                httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.shop.example/index.php/Weixin/App/myupdatesex", requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // Closing before the status check dismisses the progress dialog on
                            // both the accepted and refused branches.
                            DialogProgressUtils.close();
                            if (jsonObject.getInt("status")==1){
                                // The local copy changes only after the server reports status 1,
                                // so a refused update leaves the stored sex untouched.
                                UserHelper.saveSex(BianjiSex.this,flag);
                                startActivity(new Intent(BianjiSex.this,MainActivity.class));
                            }else {
                                ToastUtils.ToastMessage(BianjiSex.this,jsonObject.getString("info"));
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON, or one lacking "status" or "info",
                            // gets the same network-error toast as a transport failure.
                            e.printStackTrace();
                            DialogProgressUtils.close();
                            ToastUtils.ToastMessage(BianjiSex.this,"网络异常");
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        DialogProgressUtils.close();
                        ToastUtils.ToastMessage(BianjiSex.this,"网络异常");
                    }
                });

                break;
            case R.id.act_sex_man:
                //男
                flag="1";
                // iv1 marks the male row and iv2 the female row; INVISIBLE keeps the hidden icon's
                // space, so the rows do not shift.
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                break;
            case R.id.act_sex_woman:
                //女
                flag="2";
                iv1.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.VISIBLE);

                break;
        }
    }
}

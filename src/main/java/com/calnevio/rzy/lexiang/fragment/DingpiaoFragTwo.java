/*
 * Collects a name and a mobile number, checks them, and posts them with the stored user id as a
 * form request; a reply with status 1 opens a popup, and any other status shows the server's
 * message. initView has to run before initData, because the click listener uses the fields and the
 * popup created there. A progress dialog covers the request and is closed in both the success and
 * the failure callback. The fragment is also the popup's click callback, so onClicked decides what
 * the popup's buttons do.
 */
package com.calnevio.rzy.lexiang.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.activity.MainActivity;
import com.calnevio.rzy.lexiang.popwindow.OnViewClickCallback;
import com.calnevio.rzy.lexiang.popwindow.ScalePopup;
import com.calnevio.rzy.lexiang.utils.DialogProgressUtils;
import com.calnevio.rzy.lexiang.utils.PhoneUtils;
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

public class DingpiaoFragTwo extends BaseFragment implements OnViewClickCallback {
    private EditText et_phone;
    private EditText et_name;
    private ImageView iv_tijiao;
    /**
     * Created once in initView and shown again after each successful submission.
     */
    private ScalePopup popup;

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frag_dingpiao_two, null);
        et_phone = (EditText) view.findViewById(R.id.frag_dingpiao_et_phone);
        et_name = (EditText) view.findViewById(R.id.frag_dingpiao_et_name);
        iv_tijiao = (ImageView) view.findViewById(R.id.frag_dingpiao_iv_tijiao);
        // Passing this fragment sends the popup's button clicks to onClicked below.
        popup = new ScalePopup(getActivity(), R.layout.popup_normal, this);
        return view;
    }

    @Override
    public void initData() {
        iv_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked before the phone, so only the first bad field gets focus and
                // an error, and an empty name skips the phone check.
                if (et_name.getText().toString().isEmpty()) {
                    et_name.requestFocus();
                    et_name.setError("姓名不能为空");
                } else if (!PhoneUtils.isMobileNO(et_phone.getText().toString())) {
                    et_phone.requestFocus();
                    et_phone.setError("请输入正确的手机号码");
                } else {
                    // Both callbacks below must close this dialog, or it stays on screen after the
                    // request ends.
                    DialogProgressUtils.setMsg(getContext(), "正在提交");
                    // The xUtils constructor argument is the connection timeout in milliseconds,
                    // here 10 seconds.
                    HttpUtils httpUtils = new HttpUtils(10000);
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("truename", et_name.getText().toString());
                    params.addBodyParameter("mobile", et_phone.getText().toString());
                    // The uid comes from the stored user with no login check, so a logged-out user
                    // sends whatever id is stored.
                    params.addBodyParameter("uid", UserHelper.read(getActivity()).getUserid());
                    httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.store.example/index.php/Weixin/App/ticketmobile",
                            params, new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    DialogProgressUtils.close();
                                    try {
                                        JSONObject object = new JSONObject(responseInfo.result);
                                        // A JSONException from a missing key or unparsable body is
                                        // only printed, so the user sees the dialog close with no
                                        // message.
                                        if(object.getInt("status") == 1){
                                            popup.showPopupWindow();
                                        }else{
                                            ToastUtils.ToastMessage(getContext(),object.getString("info"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    // Any transport failure or timeout ends here with the same
                                    // generic toast.
                                    DialogProgressUtils.close();
                                    ToastUtils.ToastMessage(getContext(), "网络异常");
                                }
                            });
                }
            }
        });

    }

    @Override
    public void onClicked(View view) {
        // btn_delete only closes the popup, popup_normal_btn_back closes it and opens
        // MainActivity, and other ids are ignored.
        switch (view.getId()){
            case  R.id.btn_delete:
                popup.dismiss();
                break;
            case R.id.popup_normal_btn_back:
                popup.dismiss();
                startActivity(new Intent(getActivity(), MainActivity.class));
                break;
        }
    }
}

/*
 * Shows the personal-center screen. On each onStart it rereads the stored user, switches between
 * the logged-in fields and the not-logged-in placeholders, and loads the avatar. The static
 * isLogin flag set there gates onClick: while it is false, any click opens LoginActivity, and
 * otherwise each view id opens its own activity. When PersonalNews.isAvator is set, onStart also
 * fetches the user's info, saves the new avatar path and clears the flag. The avatar view can
 * therefore change twice in one onStart, first from the stored value and then from the fetched
 * one.
 */
package com.calnevio.rzy.lexiang.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.activity.LexiangShouye;
import com.calnevio.rzy.lexiang.activity.Liuyan;
import com.calnevio.rzy.lexiang.activity.LoginActivity;
import com.calnevio.rzy.lexiang.activity.MyDianzan;
import com.calnevio.rzy.lexiang.activity.MyFabu;
import com.calnevio.rzy.lexiang.activity.MyOrder;
import com.calnevio.rzy.lexiang.activity.MyPinglun;
import com.calnevio.rzy.lexiang.activity.MyShare;
import com.calnevio.rzy.lexiang.activity.MyToupiao;
import com.calnevio.rzy.lexiang.activity.NewsCenter;
import com.calnevio.rzy.lexiang.activity.PersonalNews;
import com.calnevio.rzy.lexiang.activity.Shezhi;
import com.calnevio.rzy.lexiang.bean.LoginBean;
import com.calnevio.rzy.lexiang.utils.UserHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FragMainFour extends BaseFragment implements View.OnClickListener {
    private RelativeLayout btn8;
    private TextView news;
    private TextView shezhi;
    private RelativeLayout personalCenter;
    private RelativeLayout btn1, btn2, btn3, btn4, btn5, btn6, btn7;
    private TextView tv_nickName;
    private TextView tv_phone;
    /**
     * Static, so it is shared by all instances and keeps its value between them; it defaults to
     * false until the first onStart assigns it.
     */
    public static boolean isLogin;
    private TextView tv_weidenglu;
    private TextView tv_xian;
    private SimpleDraweeView avator;
    /**
     * Cached in onStart, refreshed after an avatar download, and handed to PersonalNews as the
     * "bean" extra.
     */
    private LoginBean user;

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.frag_personal_center, null);
        news = (TextView) view.findViewById(R.id.frag_four_news);
        personalCenter = (RelativeLayout) view
                .findViewById(R.id.frag_four_personal_center);
        shezhi = (TextView) view.findViewById(R.id.frag_four_shezhi);
        btn1 = (RelativeLayout) view.findViewById(R.id.frag_four_btn1);
        btn2 = (RelativeLayout) view.findViewById(R.id.frag_four_btn2);
        btn3 = (RelativeLayout) view.findViewById(R.id.frag_four_btn3);
        btn4 = (RelativeLayout) view.findViewById(R.id.frag_four_btn4);
        btn5 = (RelativeLayout) view.findViewById(R.id.frag_four_btn5);
        btn6 = (RelativeLayout) view.findViewById(R.id.frag_four_btn6);
        btn7 = (RelativeLayout) view.findViewById(R.id.frag_four_btn7);
        btn8 = (RelativeLayout) view.findViewById(R.id.frag_four_btn8);
        tv_nickName = (TextView) view.findViewById(R.id.frag_personal_nickname);
        tv_phone = (TextView) view.findViewById(R.id.frag_personal_phone);
        tv_weidenglu = (TextView) view.findViewById(R.id.frag_personal_weidenglu);
        tv_xian = (TextView) view.findViewById(R.id.frag_personal_xian);
        avator = (SimpleDraweeView) view.findViewById(R.id.frag_personal_avator);
        // Every clickable view shares this fragment as its listener, and onClick tells them apart
        // by view id.
        news.setOnClickListener(this);
        shezhi.setOnClickListener(this);
        personalCenter.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        return view;
    }

    /**
     * Runs each time the fragment becomes visible, so a login or avatar change made on another
     * screen shows up on return.
     */
    public void onStart() {
        super.onStart();
        user = UserHelper.read(getActivity());
        // An empty user id counts as logged out; getUserid must not return null here, or this call
        // throws.
        if (!user.getUserid().equals("")) {
            isLogin = true;
            tv_nickName.setVisibility(View.VISIBLE);
            tv_phone.setVisibility(View.VISIBLE);
            tv_weidenglu.setVisibility(View.INVISIBLE);
            tv_xian.setVisibility(View.INVISIBLE);
            // An avatar value containing "qlogo" is used as a full URL. Any other value is taken
            // as a path and prefixed with the site host, so a stored "/up/a.jpg" loads from host +
            // "/up/a.jpg".
            if(user.getAvater().contains("qlogo")){
                avator.setImageURI(Uri.parse(user.getAvater()));
            }else{
                avator.setImageURI(Uri.parse("http://www.store.example" + user.getAvater()));
            }
            tv_nickName.setText(user.getNickname());
            tv_phone.setText(user.getPhone());
        } else {
            isLogin = false;
            tv_nickName.setVisibility(View.INVISIBLE);
            tv_phone.setVisibility(View.INVISIBLE);
            tv_weidenglu.setVisibility(View.VISIBLE);
            tv_xian.setVisibility(View.VISIBLE);
            // A logged-out user always gets the bundled placeholder image instead of a stored
            // avatar.
            avator.setImageResource(R.drawable.touxiang);
        }
        // PersonalNews sets this flag to ask for the latest avatar, and the request reads the uid
        // from storage again.
        if (PersonalNews.isAvator) {
            HttpUtils httpUtils = new HttpUtils(10000);
            httpUtils.send(HttpRequest.HttpMethod.GET,
                    "http://www.store.example/index.php/Weixin/App/myinfo/uid/" + UserHelper.read(getActivity()).getUserid(), new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {

                                JSONObject object = new JSONObject(responseInfo.result);
                                if (object.getInt("status") == 1) {
                                    JSONObject jsonObject = object.getJSONObject("info");
                                    // The new path is saved first and the user reread, so the
                                    // cached user and the stored data agree before the image is
                                    // set.
                                    UserHelper.saveImage(activity, jsonObject.getString("avater"));
                                    user = UserHelper.read(activity);
                                    // Unlike the qlogo check above, this always prefixes the host.
                                    avator.setImageURI(Uri.parse("http://www.store.example" + user.getAvater()));
                                }
                                // The flag is cleared whenever the reply parses, even if status is
                                // not 1. A parse error or network failure leaves it set, so the
                                // next onStart asks again.
                                PersonalNews.isAvator = false;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {

                        }
                    }
            );
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // isLogin reflects the stored user as of the latest onStart, not the current stored state.
        if (isLogin == true) {
            switch (v.getId()) {
                case R.id.frag_four_news:
                    startActivity(new Intent(getActivity(), NewsCenter.class));
                    break;
                case R.id.frag_four_shezhi:
                    startActivity(new Intent(getActivity(), Shezhi.class));
                    break;
                case R.id.frag_four_personal_center:
                    // The cached user travels as a Serializable extra, so PersonalNews gets a copy
                    // rather than this fragment's object.
                    Intent intent = new Intent(getActivity(), PersonalNews.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", user);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.frag_four_btn1:
                    startActivity(new Intent(getActivity(), MyFabu.class));
                    break;
                case R.id.frag_four_btn2:
                    startActivity(new Intent(getActivity(), MyPinglun.class));
                    break;
                case R.id.frag_four_btn3:
                    startActivity(new Intent(getActivity(), MyDianzan.class));
                    break;
                case R.id.frag_four_btn4:
                    startActivity(new Intent(getActivity(), MyShare.class));
                    break;
                case R.id.frag_four_btn5:
                    startActivity(new Intent(getActivity(), Liuyan.class));
                    break;
                case R.id.frag_four_btn6:
                    startActivity(new Intent(getActivity(), MyOrder.class));
                    break;
                case R.id.frag_four_btn7:
                    startActivity(new Intent(getActivity(), MyToupiao.class));
                    break;
                case R.id.frag_four_btn8:
                    startActivity(new Intent(getActivity(), LexiangShouye.class));
                    break;
            }
        } else {
            // While logged out, every view in this fragment leads to the login screen, whatever
            // its id.
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }
}

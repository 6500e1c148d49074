/*
 * Displays the signed-in user's profile and routes each row to an editing screen or, for the
 * avatar, to an image picker and upload. initWidget takes a LoginBean from the "bean" extra only
 * to show the avatar. onStart reloads the stored user through UserHelper, so nickname, sex, phone
 * and introduction are refilled each time the screen starts. onActivityResult copies the picked
 * image to the cache directory, posts it with the user id to Path.AVATOR and, on status 1, shows
 * the local copy.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.bean.LoginBean;
import com.calnevio.rzy.lexiang.path.Path;
import com.calnevio.rzy.lexiang.utils.DialogProgressUtils;
import com.calnevio.rzy.lexiang.utils.ToastUtils;
import com.calnevio.rzy.lexiang.utils.UserHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 个人资料
 */
public class PersonalNews extends BaseActivity {

    /**
     * Public and static, it is set to true only after a successful avatar upload, and nothing in
     * this class resets it.
     */
    public static boolean isAvator = false;
    private static final int PICK_IMAGE = 1;

    private TextView title;
    private SimpleDraweeView avator;
    private TextView tv_nickname, tv_sex, tv_phone, tv_jianjie;
    private RelativeLayout rl_avator, rl_nickname, rl_sex, rl_phone, rl_psd, rl_jianjie;
    private LoginBean user;

    @Override
    public void initWidget() {
        // Requires an extras bundle holding a serializable LoginBean under "bean". It is read
        // before setContentView and replaced in onStart.
        user = (LoginBean) getIntent().getExtras().getSerializable("bean");
        setContentView(R.layout.act_personal_news);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("个人资料");
        avator = (SimpleDraweeView) findViewById(R.id.act_personal_avator);
        tv_nickname = (TextView) findViewById(R.id.act_personal_nickname);
        tv_sex = (TextView) findViewById(R.id.act_personal_sex);
        tv_phone = (TextView) findViewById(R.id.act_personal_phone);
        tv_jianjie = (TextView) findViewById(R.id.act_personal_jianjie);
        rl_avator = (RelativeLayout) findViewById(R.id.act_personal_rl_avator);
        rl_nickname = (RelativeLayout) findViewById(R.id.act_personal_rl_nickname);
        rl_sex = (RelativeLayout) findViewById(R.id.act_personal_rl_sex);
        rl_phone = (RelativeLayout) findViewById(R.id.act_personal_rl_phone);
        rl_psd = (RelativeLayout) findViewById(R.id.act_personal_rl_psd);
        rl_jianjie = (RelativeLayout) findViewById(R.id.act_personal_rl_jianjie);
        rl_avator.setOnClickListener(this);
        rl_nickname.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_psd.setOnClickListener(this);
        rl_jianjie.setOnClickListener(this);

        avator.setImageURI(Uri.parse("http://www.store.example" + user.getAvater()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read on every start, so the rows reflect whatever UserHelper holds at that moment rather
        // than the extra passed in.
        user = UserHelper.read(this);
        tv_nickname.setText(user.getNickname());
        // Sex codes: "1" shows 男, "2" shows 女, and any other value clears the field.
        if (user.getSex().equals("1")) {
            tv_sex.setText("男");
        } else if (user.getSex().equals("2")) {
            tv_sex.setText("女");
        } else {
            tv_sex.setText("");
        }
        tv_phone.setText(user.getPhone());
        tv_jianjie.setText(user.getDescription());
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.act_personal_rl_avator:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
                break;
            case R.id.act_personal_rl_nickname:
                // The nickname, phone and introduction editors receive the current value as an
                // extra, while the sex and password screens get none.
                Intent intent = new Intent(this, BianjiUsername.class);
                intent.putExtra("name", user.getNickname());
                startActivity(intent);
                break;
            case R.id.act_personal_rl_sex:
                startActivity(new Intent(this, BianjiSex.class));
                break;
            case R.id.act_personal_rl_phone:
                Intent intent1 = new Intent(this, ChangePhone.class);
                intent1.putExtra("phone", user.getPhone());
                startActivity(intent1);
                break;
            case R.id.act_personal_rl_psd:
                startActivity(new Intent(this, ChangePsd.class));
                break;
            case R.id.act_personal_rl_jianjie:
                Intent intent2 = new Intent(this, Jianjie.class);
                intent2.putExtra("jianjie", user.getDescription());
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and cancelled picks, so no upload starts when the user backs
        // out of the picker.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK) {
            return;
        }
        // The millisecond timestamp in the name gives each pick a separate cache file.
        final File file = new File(getCacheDir(), "avater" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4096-byte chunks. read returns -1 at the end of the stream, and only len
            // bytes are written, so a final partial read of 1000 bytes writes exactly 1000.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy returns before the progress dialog opens, so no upload is attempted.
            return;
        }
        // The progress dialog opened here is closed in both the success and the failure callback.
        DialogProgressUtils.setMsg(this, "正在上传");
        HttpUtils httpUtils = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", UserHelper.read(this).getUserid());
        params.addBodyParameter("avater", file);
        httpUtils.send(HttpRequest.HttpMethod.POST, Path.AVATOR, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                DialogProgressUtils.close();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getInt("status") == 1) {
                        isAvator = true;
                        // Shows the uploaded local file rather than fetching the new avatar from
                        // the server.
                        avator.setImageURI(Uri.fromFile(file));
                    } else {
                        ToastUtils.ToastMessage(PersonalNews.this, jsonObject.getString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                DialogProgressUtils.close();
                ToastUtils.ToastMessage(PersonalNews.this, "网络异常");
            }
        });
    }

    public void back(View view) {
        onBackPressed();
    }
}

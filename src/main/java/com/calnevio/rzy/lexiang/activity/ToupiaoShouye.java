/*
 * Shows the voting home screen: it sets the title, registers four views with the activity as click
 * listener, stacks three fragments in one container with only the first visible, and fetches
 * summary counts from the votehome endpoint to fill three text views. initWidget runs setup in
 * order: views are looked up first, then initView creates and attaches the fragments, then getData
 * starts the request whose callback writes into those views. widgetClick uses the shared manager
 * and the three fragment fields to switch tabs by showing one fragment and hiding the other two,
 * and the top image button opens Baoming.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.fragment.ToupiaoFragOne;
import com.calnevio.rzy.lexiang.fragment.ToupiaoFragThree;
import com.calnevio.rzy.lexiang.fragment.ToupiaoFragTwo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ToupiaoShouye extends BaseActivity {

    private TextView title;
    private ImageView button;
    private TextView num_yibaoming;
    private TextView num_toupiaorenci;
    private TextView num_fangwenliang;
    private TextView zhuanqu, jiangpin, guize;
    private FrameLayout frameLayout;
    private ToupiaoFragOne frag1;
    private ToupiaoFragTwo frag2;
    private FragmentManager manager;
    /**
     * Holds the latest transaction; widgetClick replaces it on every click because a transaction
     * that has been committed cannot be committed again.
     */
    private FragmentTransaction transaction;
    private ToupiaoFragThree frag3;

    @Override
    public void initWidget() {

        setContentView(R.layout.act_toupiao_shouye);

        title = (TextView) findViewById(R.id.tv_title);
        title.setText("打卡获球票");
        button = (ImageView) findViewById(R.id.act_toupiao_shouye_button);
        num_yibaoming = (TextView) findViewById(R.id.act_toupiao_num_yibaoming);
        num_toupiaorenci = (TextView) findViewById(R.id.act_toupiao_num_toupiaorenci);
        num_fangwenliang = (TextView) findViewById(R.id.act_toupiao_num_fangwenliang);
        zhuanqu = (TextView) findViewById(R.id.act_toupiao_btn1);
        jiangpin = (TextView) findViewById(R.id.act_toupiao_btn2);
        guize = (TextView) findViewById(R.id.act_toupiao_btn3);
        frameLayout = (FrameLayout) findViewById(R.id.act_toupiao_framelayout);

        button.setOnClickListener(this);
        zhuanqu.setOnClickListener(this);
        jiangpin.setOnClickListener(this);
        guize.setOnClickListener(this);

        // Must run before any tab click is handled, since widgetClick reads manager and the
        // fragment fields that initView assigns.
        initView();

        getData();

    }



    private void initView() {

        frag1 = new ToupiaoFragOne();
        frag2 = new ToupiaoFragTwo();
        frag3 = new ToupiaoFragThree();

        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // All three fragments sit in the same container at once and are toggled with show and hide
        // instead of being replaced, so each keeps its views and state while hidden; hiding two of
        // them here leaves frag1 as the visible default tab.
        transaction.add(R.id.act_toupiao_framelayout,frag1).add(R.id.act_toupiao_framelayout,frag2).add(R.id.act_toupiao_framelayout,frag3)
                .hide(frag2).hide(frag3);

        transaction.show(frag1);

        transaction.commit();


    }

    private void getData() {
        // The request runs asynchronously with a 10000 ms timeout, so the callback arrives after
        // initWidget has returned and the counts fill in later.
        HttpUtils http = new HttpUtils(10000);
        http.send(HttpRequest.HttpMethod.GET,
                "http://www.store.example/index.php/Weixin/App/votehome",
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject obj;
                        try {
                            obj = new JSONObject(responseInfo.result);
                            // Counts are written only when status is 1; any other status leaves
                            // the three views as the layout set them. A missing key throws
                            // JSONException, which is only logged, so counts set before the
                            // missing key stay applied.
                            if (obj.getInt("status") == 1) {
                                num_yibaoming.setText(obj.getString("randcount"));
                                num_fangwenliang.setText(obj.getString("lookcount"));
                                num_toupiaorenci.setText(obj.getString("votecount"));


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request leaves the counts unchanged and shows nothing to the user.
                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    @Override
    public void widgetClick(View v) {
        transaction = manager.beginTransaction();
        switch (v.getId()) {
            case R.id.act_toupiao_shouye_button:
                startActivity(new Intent(this, Baoming.class));
                break;
            // Each tab button sets its own label white and the other two to the toupiaozi color,
            // then shows its matching fragment and hides the rest; for example btn2 whitens
            // jiangpin and shows frag2.
            case R.id.act_toupiao_btn1:
                zhuanqu.setTextColor(getResources().getColor(R.color.white));
                jiangpin.setTextColor(getResources().getColor(R.color.toupiaozi));
                guize.setTextColor(getResources().getColor(R.color.toupiaozi));
                transaction.show(frag1).hide(frag2).hide(frag3).commit();
                break;
            case R.id.act_toupiao_btn2:
                jiangpin.setTextColor(getResources().getColor(R.color.white));
                zhuanqu.setTextColor(getResources().getColor(R.color.toupiaozi));
                guize.setTextColor(getResources().getColor(R.color.toupiaozi));
                transaction.show(frag2).hide(frag1).hide(frag3).commit();
                break;
            case R.id.act_toupiao_btn3:
                guize.setTextColor(getResources().getColor(R.color.white));
                jiangpin.setTextColor(getResources().getColor(R.color.toupiaozi));
                zhuanqu.setTextColor(getResources().getColor(R.color.toupiaozi));
                transaction.show(frag3).hide(frag2).hide(frag1).commit();
                break;
        }
    }

    /**
     * Takes a View so it can act as an onClick handler, and just runs the normal back behavior.
     */
    public void back(View v) {
        onBackPressed();
    }
}

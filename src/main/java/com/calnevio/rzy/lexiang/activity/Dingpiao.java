/*
 * Hosts two ticket fragments in one container and switches between them with two tab labels.
 * initView adds both fragments under the tags "one" and "two" on first creation, or reuses the
 * ones found by tag after the activity is recreated, then shows the first. Each tab click opens a
 * new transaction and restyles both labels so the tapped one gets the filled background and white
 * text. It then shows that tab's fragment and hides the other.
 */
package com.calnevio.rzy.lexiang.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.fragment.DingpiaoFragOne;
import com.calnevio.rzy.lexiang.fragment.DingpiaoFragTwo;

/**
 * 订票页面，两个标签切换两个fragment
 */
public class Dingpiao extends BaseActivity{
    private DingpiaoFragOne fragOne;
    private DingpiaoFragTwo fragTwo;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private TextView tv1,tv2;
    public ScrollView sl;

    @Override
    public void initWidget() {
        setContentView(R.layout.act_qiusai_dingpiao);
        tv1 = (TextView) findViewById(R.id.act_qiusai_dingpiao_btn1);
        tv2 = (TextView) findViewById(R.id.act_qiusai_dingpiao_btn2);
        sl = (ScrollView) findViewById(R.id.act_qiusai_dingpiao_sl);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        initView();
    }

    private void initView() {
        fragOne = new DingpiaoFragOne();

        fragTwo = new DingpiaoFragTwo();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // After recreation the FragmentManager already holds the tagged fragments, so looking them
        // up avoids adding duplicates; the new instances made above are then dropped.
        if (fragmentManager.findFragmentByTag("one") != null) {
            fragOne = (DingpiaoFragOne) fragmentManager.findFragmentByTag("one");
            // This relies on "two" being present whenever "one" is, which holds because both are
            // added in the same transaction.
            fragTwo = (DingpiaoFragTwo) fragmentManager.findFragmentByTag("two");
        } else {
            fragmentTransaction.add(R.id.act_qiusai_dingpiao_framelayout, fragOne, "one")
                    .add(R.id.act_qiusai_dingpiao_framelayout, fragTwo, "two");
        }
        // This runs in both branches, so the first tab's fragment is always the one visible at
        // start.
        fragmentTransaction.show(fragOne)
                .hide(fragTwo)
                .commit();
    }

    @Override
    public void widgetClick(View v) {
        // A committed transaction cannot be committed again, so each click begins a fresh one from
        // the manager.
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.act_qiusai_dingpiao_btn1:
                tv1.setBackgroundResource(R.drawable.yuanjiao_biankuang3);
                tv1.setTextColor(getResources().getColor(R.color.white));
                // Passing 0 removes the background, which leaves only the selected tab filled.
                tv2.setBackgroundResource(0);
                tv2.setTextColor(getResources().getColor(R.color.chenghong));
                fragmentTransaction.show(fragOne)
                        .hide(fragTwo)
                        .commit();
                break;
            case R.id.act_qiusai_dingpiao_btn2:
                tv2.setBackgroundResource(R.drawable.yuanjiao_biankuang3);
                tv2.setTextColor(getResources().getColor(R.color.white));
                tv1.setBackgroundResource(0);
                tv1.setTextColor(getResources().getColor(R.color.chenghong));
                fragmentTransaction.show(fragTwo)
                        .hide(fragOne)
                        .commit();
                break;
        }
    }

    public void back(View view){
        onBackPressed();
    }
}

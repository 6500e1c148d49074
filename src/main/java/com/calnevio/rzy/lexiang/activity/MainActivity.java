/*
 * Hosts four tab fragments in one frame layout and switches between them by showing one and hiding
 * the rest, so a hidden fragment is not removed. initWidget wires the four tab labels and the
 * publish label, attaches the fragments under the tags "tab0" to "tab3", and selects the first
 * tab. widgetClick maps each label id to a showTab index, or opens Tanchuang for the publish
 * label.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.fragment.FragMainFour;
import com.calnevio.rzy.lexiang.fragment.FragMainOne;
import com.calnevio.rzy.lexiang.fragment.FragMainThree;
import com.calnevio.rzy.lexiang.fragment.FragMainTwo;

/**
 * 主界面：首页、留言板、球赛、我的
 */
public class MainActivity extends BaseActivity {

    private TextView[] tabs = new TextView[4];
    /**
     * Index i here belongs to tabs[i], and showTab relies on both arrays having the same length.
     */
    private Fragment[] fragments = new Fragment[4];
    private TextView tv_fabu;

    @Override
    public void initWidget() {
        setContentView(R.layout.act_main);
        tabs[0] = (TextView) findViewById(R.id.act_main_tab1);
        tabs[1] = (TextView) findViewById(R.id.act_main_tab2);
        tabs[2] = (TextView) findViewById(R.id.act_main_tab3);
        tabs[3] = (TextView) findViewById(R.id.act_main_tab4);
        tv_fabu = (TextView) findViewById(R.id.act_main_fabu);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        tv_fabu.setOnClickListener(this);

        fragments[0] = new FragMainOne();
        fragments[1] = new FragMainTwo();
        fragments[2] = new FragMainThree();
        fragments[3] = new FragMainFour();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // If the fragment manager already holds a fragment under this tag, as when the
            // activity is recreated and its fragments restored, that instance replaces the fresh
            // one so no duplicate is added to the layout.
            if (getSupportFragmentManager().findFragmentByTag("tab" + i) != null) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            } else {
                transaction.add(R.id.act_main_framelayout, fragments[i], "tab" + i);
            }
        }
        transaction.commit();
        // Transactions are committed in order, so the show/hide queued by showTab applies after
        // the adds above; the first tab is selected on every initWidget.
        showTab(0);
    }

    /**
     * index must be 0 to 3. For showTab(2), fragment 2 is shown and its label set to the highlight
     * color, while the other three are hidden and set to black.
     */
    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
                tabs[i].setTextColor(getResources().getColor(R.color.zitichenghong));
            } else {
                transaction.hide(fragments[i]);
                tabs[i].setTextColor(getResources().getColor(R.color.black));
            }
        }
        transaction.commit();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.act_main_tab1:
                showTab(0);
                break;
            case R.id.act_main_tab2:
                showTab(1);
                break;
            case R.id.act_main_tab3:
                showTab(2);
                break;
            case R.id.act_main_tab4:
                showTab(3);
                break;
            case R.id.act_main_fabu:
                startActivity(new Intent(this, Tanchuang.class));
                break;
        }
    }
}

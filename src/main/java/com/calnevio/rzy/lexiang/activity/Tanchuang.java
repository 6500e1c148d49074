/*
 * Choice screen for starting a new post. Each of the two options opens Fabiao with a type extra of
 * tuwen or duanzi, and cancel goes back. Fabiao is started on top of this screen without finishing
 * it, so returning from Fabiao shows this screen again. finish is overridden so that closing
 * through it plays the activity_close exit animation.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;

public class Tanchuang extends BaseActivity {

    private TextView tv_quxiao;
    private RelativeLayout rl_tuwen;
    private RelativeLayout rl_duanzi;

    @Override
    public void initWidget() {
        setContentView(R.layout.act_lexiang_pop_add);
        tv_quxiao = (TextView) findViewById(R.id.act_lexiang_pop_tv_quxiao);
        rl_tuwen = (RelativeLayout) findViewById(R.id.act_lexiang_pop_tuwen);
        rl_duanzi = (RelativeLayout) findViewById(R.id.act_lexiang_pop_duanzi);
        tv_quxiao.setOnClickListener(this);
        rl_tuwen.setOnClickListener(this);
        rl_duanzi.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.act_lexiang_pop_tuwen:
                Intent intent = new Intent(this, Fabiao.class);
                intent.putExtra("type", "tuwen");
                startActivity(intent);
                break;
            case R.id.act_lexiang_pop_duanzi:
                Intent intent1 = new Intent(this, Fabiao.class);
                intent1.putExtra("type", "duanzi");
                startActivity(intent1);
                break;
            case R.id.act_lexiang_pop_tv_quxiao:
                onBackPressed();
                break;
        }
    }


    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition is called right after finish so it applies to this close. The
        // 0 means no animation for the screen being revealed.
        overridePendingTransition(0, R.anim.activity_close);
    }
}

/*
 * Settings screen that shows the size of Fresco's main disk cache, clears Fresco's caches, opens
 * the help and about screens, and logs out. initWidget registers the four clickable views and
 * shows the size once. After a clear, a delayed task closes the progress message and calls
 * showCacheSize again. Logging out clears the UserHelper.USER preferences, sets
 * FragMainFour.isLogin to false and starts MainActivity.
 */
package com.calnevio.rzy.lexiang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.fragment.FragMainFour;
import com.calnevio.rzy.lexiang.utils.CommonUtils;
import com.calnevio.rzy.lexiang.utils.DialogProgressUtils;
import com.calnevio.rzy.lexiang.utils.UserHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

public class Shezhi extends BaseActivity {

    private RelativeLayout btn1;
    private RelativeLayout btn2;
    private RelativeLayout btn3;
    private TextView exit;
    private TextView cach;

    @Override
    public void initWidget() {
        setContentView(R.layout.act_gerenzhongxin_shezhi);
        btn1 = (RelativeLayout) findViewById(R.id.act_shezhi_btn1);
        btn2 = (RelativeLayout) findViewById(R.id.act_shezhi_btn2);
        btn3 = (RelativeLayout) findViewById(R.id.act_shezhi_btn3);
        exit = (TextView) findViewById(R.id.act_shezhi_exit);
        cach = (TextView) findViewById(R.id.act_grzx_shezhi_cach);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        exit.setOnClickListener(this);

        showCacheSize();
    }

    /**
     * Reads the main disk cache size in bytes and shows it with a single unit. A zero or negative
     * size shows 0.00B. For example, 500 bytes gives about 0.49 KB, which is under 1, so 500B is
     * shown.
     */
    private void showCacheSize() {
        long cacheSize = Fresco.getImagePipelineFactory().getMainDiskStorageCache().getSize();
        Log.e("Shezhi", "cacheSize===>" + cacheSize);
        if (cacheSize <= 0) {
            cach.setText("0.00B");
        } else {
            // Sizes in KB and MB, to two decimals. For example, 1,900,000 bytes gives 1855.47 KB
            // and 1.81 MB.
            float cacheSizeKb = CommonUtils.changToTwoDecimal(cacheSize / 1024f);
            float cacheSizeMb = CommonUtils.changToTwoDecimal(cacheSize / 1024f / 1024);
            Log.e("Shezhi", "cacheSizeKb===>" + cacheSizeKb);
            Log.e("Shezhi", "cacheSizeMb===>" + cacheSizeMb);
            // Under 1 KB (as rounded) the raw byte count is shown; under 1 MB, KB; otherwise MB.
            if (cacheSizeKb < 1) {
                cach.setText(cacheSize + "B");
            } else if (cacheSizeKb >= 1 && cacheSizeMb < 1) {
                cach.setText(cacheSizeKb + "KB");
            } else if (cacheSizeMb >= 1) {
                cach.setText(cacheSizeMb + "MB");
            }
        }

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.act_shezhi_btn1:
                DialogProgressUtils.setMsg(this, "正在清理");
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                // Clears Fresco's caches. The size is read again only after a fixed 2000 ms, not
                // on any completion signal, so the label shows whatever the disk cache reports at
                // that moment.
                imagePipeline.clearCaches();
                // The Handler is created on the thread handling the click, so the Runnable runs on
                // that same thread after the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogProgressUtils.close();
                        showCacheSize();
                    }
                }, 2000);
                break;
            case R.id.act_shezhi_btn2:
                startActivity(new Intent(this, Help.class));
                break;
            case R.id.act_shezhi_btn3:
                startActivity(new Intent(this, AboutWe.class));
                break;
            case R.id.act_shezhi_exit:
                SharedPreferences settings = getSharedPreferences(UserHelper.USER, Context.MODE_PRIVATE);
                // clear removes every key in this preferences file, not only the login fields.
                // commit writes synchronously, so the change is stored before MainActivity starts.
                settings.edit().clear().commit();
                // Static flag, changed together with the preferences so that code reading it sees
                // the logout.
                FragMainFour.isLogin = false;
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
        }
    }


    public void back(View v) {
        onBackPressed();
    }
}

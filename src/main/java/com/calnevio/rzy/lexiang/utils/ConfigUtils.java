/*
 * Builds a bitmap display config that shows the R.drawable.touxiang drawable both while an image
 * loads and when loading fails.
 */
package com.calnevio.rzy.lexiang.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.calnevio.rzy.lexiang.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class ConfigUtils {

    public static BitmapDisplayConfig initConfig(BitmapUtils utils, Context context, int width, int height) {
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        Drawable drawable = context.getResources().getDrawable(R.drawable.touxiang);
        config.setLoadingDrawable(drawable);
        config.setLoadFailedDrawable(drawable);
        return config;
    }
}

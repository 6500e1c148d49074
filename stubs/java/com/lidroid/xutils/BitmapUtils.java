// Stand-in for xUtils 2's BitmapUtils (not served by any registry here): hands images to xUtils 3's
// x.image(), keeping the view's own scale type as xUtils 2 did; a View that is not an ImageView is
// left as it is.
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }

    public BitmapUtils(Context context, String diskCachePath) {
    }

    public void display(View container, String uri) {
        if (container instanceof ImageView) {
            ImageView.ScaleType own = ((ImageView) container).getScaleType();
            x.image().bind((ImageView) container, uri, new ImageOptions.Builder()
                    .setPlaceholderScaleType(own).setImageScaleType(own).build());
        }
    }

    public void display(View container, String uri, BitmapDisplayConfig displayConfig) {
        if (container instanceof ImageView) {
            x.image().bind((ImageView) container, uri, displayConfig.toImageOptions());
        }
    }
}

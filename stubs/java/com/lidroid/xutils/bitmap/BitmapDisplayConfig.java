// Stand-in for xUtils 2's BitmapDisplayConfig: the settings ConfigUtils makes, kept as xUtils 3
// ImageOptions.
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.core.BitmapSize;

import org.xutils.image.ImageOptions;

public class BitmapDisplayConfig {

    private final ImageOptions.Builder builder = new ImageOptions.Builder();

    public void setBitmapMaxSize(BitmapSize bitmapMaxSize) {
        builder.setSize(bitmapMaxSize.getWidth(), bitmapMaxSize.getHeight());
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        builder.setLoadingDrawable(loadingDrawable);
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        builder.setFailureDrawable(loadFailedDrawable);
    }

    /** xUtils 2 left the view's scale type alone (a CircleImageView takes only its own). */
    public ImageOptions toImageOptions(ImageView.ScaleType scaleType) {
        return builder.setPlaceholderScaleType(scaleType).setImageScaleType(scaleType).build();
    }
}

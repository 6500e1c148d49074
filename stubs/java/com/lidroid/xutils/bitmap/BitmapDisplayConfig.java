// Stand-in for xUtils 2's BitmapDisplayConfig: the settings ConfigUtils makes, kept as xUtils 3
// ImageOptions.
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;

public class BitmapDisplayConfig {

    private final ImageOptions.Builder builder = new ImageOptions.Builder();

    public void setLoadingDrawable(Drawable loadingDrawable) {
        builder.setLoadingDrawable(loadingDrawable);
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        builder.setFailureDrawable(loadFailedDrawable);
    }

    /** xUtils 2 leaves the view's scale type as it is; xUtils 3 would set its own. */
    public ImageOptions toImageOptions(ImageView.ScaleType scaleType) {
        return builder.setPlaceholderScaleType(scaleType).setImageScaleType(scaleType).build();
    }
}

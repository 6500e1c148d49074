/*
 * A drawable that delegates drawing to its public drawable field, which can be assigned after
 * creation; while that field is null, nothing is drawn.
 */
package com.calnevio.rzy.lexiang.ui;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class URLDrawable extends BitmapDrawable {

    public Drawable drawable;

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }
}

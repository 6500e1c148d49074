/*
 * Callback that receives the View whose click is being reported.
 */
package com.calnevio.rzy.lexiang.popwindow;

import android.view.View;

public interface OnViewClickCallback {
    void onClicked(View v);
}

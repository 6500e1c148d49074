/*
 * Popup contract: builds a view from a layout resource and returns its animated view.
 */
package com.calnevio.rzy.lexiang.popwindow;

import android.support.annotation.LayoutRes;
import android.view.View;

public interface BasePopup {
    View getPopupView(@LayoutRes int layoutId);
    View getAnimaView();
}

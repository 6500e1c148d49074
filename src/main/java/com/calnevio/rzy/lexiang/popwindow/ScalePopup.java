package com.calnevio.rzy.lexiang.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

import com.calnevio.rzy.lexiang.R;

/**
 * Popup window built from a caller-supplied layout that must contain the views btn_delete and
 * popup_normal_btn_back. A click on either is forwarded to the callback, and deciding what to do,
 * including calling dismiss, is left to that callback. showPopupWindow centers the popup over the
 * activity's window and plays a short scale-in animation on its root view.
 */
public class ScalePopup implements BasePopup, View.OnClickListener {

    private Activity activity;
    private View popupView;
    private PopupWindow popupWindow;
    private OnViewClickCallback callback;

    public ScalePopup(Activity activity, int layoutId, OnViewClickCallback callback) {
        this.activity = activity;
        this.callback = callback;
        popupView = getPopupView(layoutId);
        // If the layout lacks either id, findViewById returns null and this line throws
        // NullPointerException.
        popupView.findViewById(R.id.btn_delete).setOnClickListener(this);
        popupView.findViewById(R.id.popup_normal_btn_back).setOnClickListener(this);
        // Passing true makes the popup focusable, so it takes key events such as back while shown.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background combined with outside-touchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    @Override
    public View getPopupView(@LayoutRes int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, null);
    }

    @Override
    public View getAnimaView() {
        return popupView;
    }

    public void showPopupWindow() {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Scales from half size to full size around the view's own center (pivot 0.5, 0.5) over
        // 200 ms. It starts after showAtLocation so the view is attached when the animation runs.
        ScaleAnimation animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        getAnimaView().startAnimation(animation);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler, so the callback must check v's id to tell them apart.
        callback.onClicked(v);
    }
}

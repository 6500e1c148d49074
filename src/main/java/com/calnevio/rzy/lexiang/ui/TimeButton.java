/*
 * A Button that, on each click, runs the caller's listener and then disables itself for a
 * 60-second countdown showing the seconds left. When the count ends, it restores its earlier text
 * and the enabled state last asked for. setEnabled calls made during the count are remembered and
 * applied only at the end.
 */
package com.calnevio.rzy.lexiang.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class TimeButton extends Button implements View.OnClickListener {

    private static final int LENGTH = 60;

    private OnClickListener listener;
    private CharSequence textBefore;
    private int left;
    private boolean counting;
    private boolean enabledWanted;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The click shows 60, the ticks show 59 down to 1 at 1000 ms intervals, and the 60th
            // tick restores the button.
            left--;
            if (left > 0) {
                setText(left + "秒后重新获取");
                postDelayed(this, 1000);
            } else {
                counting = false;
                setText(textBefore);
                TimeButton.super.setEnabled(enabledWanted);
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        listener = l;
        // Routes clicks to this class's onClick, so the countdown runs only once
        // setOnClickListener has been called, even with null.
        super.setOnClickListener(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        enabledWanted = enabled;
        // While counting, the button stays disabled whatever is asked.
        super.setEnabled(enabled && !counting);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        // Read after the listener runs, so any text or enabled change the listener makes is what
        // gets restored.
        textBefore = getText();
        enabledWanted = isEnabled();
        counting = true;
        super.setEnabled(false);
        left = LENGTH;
        setText(left + "秒后重新获取");
        postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}

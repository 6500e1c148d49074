/*
 * ListView that tells PullToRefreshLayout whether it sits at its top or bottom edge. An empty list
 * counts as both, so it can be pulled either way.
 */
package com.calnevio.rzy.lexiang.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        // True when the first adapter item is shown and its top has not scrolled above the top
        // padding.
        return getChildCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean canPullUp() {
        // True when the last adapter item is shown and its bottom lies within the visible area
        // above the bottom padding.
        return getChildCount() == 0
                || (getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
    }
}

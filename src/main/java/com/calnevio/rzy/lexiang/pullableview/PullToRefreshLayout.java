/*
 * Wraps one content child that implements Pullable and moves it vertically by offset. The header
 * and footer TextViews are added by the layout itself. dispatchTouchEvent tracks drags at half
 * speed, switches between INIT and the two release states against refreshDist, and on release
 * either commits a refresh or load and calls the listener, or springs back. After the listener's
 * work, the owner must call refreshFinish or loadmoreFinish. That moves to DONE, and 500 ms later
 * reset returns to rest. onLayout positions everything from offset, so every offset change is
 * followed by requestLayout.
 */
package com.calnevio.rzy.lexiang.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.utils.DensityUtil;

public class PullToRefreshLayout extends RelativeLayout {

    /**
     * Result codes for refreshFinish and loadmoreFinish. Any value other than SUCCEED is shown as
     * a failure.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * While the state is REFRESHING, LOADING or DONE, touches go straight to the children and the
     * layout does not move.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    private static final float REFRESH_DIST_DP = 100;
    /**
     * Finger movement is halved. With refreshDist at 300 px, the finger must travel 600 px to
     * reach a release state.
     */
    private static final float RESISTANCE = 0.5f;

    private OnRefreshListener listener;
    private View content;
    private TextView header;
    private TextView footer;
    private int state = INIT;
    /**
     * Vertical shift in px. Positive reveals the header above the content, negative reveals the
     * footer below, and 0 is rest. The sign decides which gesture is active.
     */
    private float offset;
    private float lastY;
    private final float refreshDist;

    /**
     * Posted by finish. It removes the indicator and relayouts to rest. It is removed in
     * autoRefresh and onDetachedFromWindow so a stale reset cannot cut off a new refresh or run
     * after detach.
     */
    private final Runnable reset = new Runnable() {
        @Override
        public void run() {
            offset = 0;
            state = INIT;
            requestLayout();
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDist = DensityUtil.dip2px(context, REFRESH_DIST_DP);
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is read before the indicators are added, so the content must be the first child
        // from XML. It must also implement Pullable, or dispatchTouchEvent throws
        // ClassCastException.
        content = getChildAt(0);
        // The header text sits at its bottom and the footer text at its top, so each label stays
        // next to the content edge as it is revealed.
        header = indicator(Gravity.BOTTOM);
        footer = indicator(Gravity.TOP);
    }

    private TextView indicator(int gravity) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER_HORIZONTAL | gravity);
        int pad = DensityUtil.dip2px(getContext(), 12);
        tv.setPadding(0, pad, 0, pad);
        addView(tv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (state == REFRESHING || state == LOADING || state == DONE) {
            return super.dispatchTouchEvent(ev);
        }
        // Cast on every event, so a content view that is not Pullable fails on the first touch.
        Pullable pullable = (Pullable) content;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is updated on every move, so dy is the scaled delta since the previous
                // event, not since ACTION_DOWN.
                float dy = (ev.getY() - lastY) * RESISTANCE;
                lastY = ev.getY();
                // A down pull continues while offset is positive, or starts only at rest when the
                // content is at its top. The clamp at 0 stops a reverse drag at rest instead of
                // flipping into load-more. For example, offset 20 with dy -30 gives 0 and INIT.
                if (offset > 0 || (offset == 0 && dy > 0 && pullable.canPullDown())) {
                    offset = Math.max(0, offset + dy);
                    state = offset >= refreshDist ? RELEASE_TO_REFRESH : INIT;
                    header.setText(state == RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
                    requestLayout();
                } else if (offset < 0 || (offset == 0 && dy < 0 && pullable.canPullUp())) {
                    offset = Math.min(0, offset + dy);
                    state = -offset >= refreshDist ? RELEASE_TO_LOAD : INIT;
                    footer.setText(state == RELEASE_TO_LOAD ? "释放立即加载" : "上拉加载更多");
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing at or past the threshold commits. A shorter pull springs back to 0,
                // and the event becomes ACTION_CANCEL so the content does not treat it as a tap.
                if (state == RELEASE_TO_REFRESH) {
                    startRefresh();
                } else if (state == RELEASE_TO_LOAD) {
                    // Pins the footer fully visible at exactly refreshDist while loading.
                    offset = -refreshDist;
                    state = LOADING;
                    footer.setText("正在加载...");
                    requestLayout();
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else if (offset != 0) {
                    offset = 0;
                    requestLayout();
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        // Once the layout has moved or left INIT, the content receives ACTION_CANCEL instead of
        // the real event, so it does not scroll or click while pulled. Returning true keeps the
        // rest of the gesture coming here.
        if (offset != 0 || state != INIT) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Shared by the release path and autoRefresh. It pins the header at refreshDist, locks touches
     * and notifies the listener.
     */
    private void startRefresh() {
        offset = refreshDist;
        state = REFRESHING;
        header.setText("正在刷新...");
        requestLayout();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void autoRefresh() {
        // Drops any pending reset from a previous finish; otherwise that timer would return this
        // new refresh to INIT after up to 500 ms.
        removeCallbacks(reset);
        startRefresh();
    }

    /**
     * Always sets the header text. The state changes only if a refresh or load is running, because
     * finish ignores every other state.
     */
    public void refreshFinish(int refreshResult) {
        header.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        finish();
    }

    public void loadmoreFinish(int refreshResult) {
        footer.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        finish();
    }

    /**
     * DONE keeps the indicator and its result text on screen and blocks pulls until reset runs.
     */
    private void finish() {
        if (state == REFRESHING || state == LOADING) {
            state = DONE;
            postDelayed(reset, 500);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed by hand. The header ends where the content starts, and the footer
        // starts where the content ends, all shifted by offset. For example, offset 300 with
        // content 1000 tall puts the header just above y 300, the content at 300 to 1300 and the
        // footer from 1300.
        int width = r - l;
        int top = (int) offset;
        int contentBottom = top + content.getMeasuredHeight();
        header.layout(0, top - header.getMeasuredHeight(), width, top);
        content.layout(0, top, width, contentBottom);
        footer.layout(0, contentBottom, width, contentBottom + footer.getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(reset);
        super.onDetachedFromWindow();
    }
}

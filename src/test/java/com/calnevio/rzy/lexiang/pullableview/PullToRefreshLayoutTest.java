/*
 * Exercises PullToRefreshLayout in PullRefreshDemo. State is read from the header and footer
 * texts, and openness from content's top. pull drives the finger and idle drives the clock.
 */
package com.calnevio.rzy.lexiang.pullableview;

import static com.calnevio.rzy.lexiang.TestSupport.pull;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.activity.PullRefreshDemo;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pull rules, on PullRefreshDemo (refresh threshold 100dp = 200px at xhdpi, finger moves count half). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PullToRefreshLayoutTest {
    private PullToRefreshLayout layout;
    private View content;

    @Before
    public void open() {
        layout = Robolectric.buildActivity(PullRefreshDemo.class).setup().get().findViewById(R.id.refresh_view);
        content = layout.findViewById(R.id.content_view);
    }

    /** Down, ten moves over dy pixels, up: as a finger does. */
    static void idle(long ms) {
        // idleFor runs what falls due as the clock moves ahead; the idle after it runs any task
        // those posted for the same moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String header() {
        return ((TextView) layout.getChildAt(1)).getText().toString();
    }

    private String footer() {
        return ((TextView) layout.getChildAt(2)).getText().toString();
    }

    /** Under the threshold nothing happens; past it the list is held open until the demo's 5 s refresh ends. */
    @Test
    public void pullDownRefreshesOnlyPastTheThreshold() {
        // A 300 px finger moves the layout 150 px, under the 200 px threshold, so it springs back
        // to 0.
        pull(layout, 300);
        assertEquals("下拉刷新", header());
        assertEquals(0, content.getTop());

        // A 500 px finger gives 250 px, past the threshold, so the layout settles at exactly 200
        // px while refreshing.
        pull(layout, 500);
        assertEquals("正在刷新...", header());
        assertEquals(200, content.getTop());
        idle(4900);
        assertEquals("正在刷新...", header());
        idle(200);
        assertEquals("刷新成功", header());
        idle(600);
        assertEquals(0, content.getTop());
    }

    @Test
    public void pullUpAtTheEndLoadsMore() {
        // A negative pull drags upward: -500 px moves -250 px, past -200, so it holds at -200
        // while loading.
        pull(layout, -500);
        assertEquals("正在加载...", footer());
        assertEquals(-200, content.getTop());
        idle(5100);
        assertEquals("加载成功", footer());
        idle(600);
        assertEquals(0, content.getTop());
    }

    @Test
    public void autoRefreshRefreshesWithoutAPull() {
        layout.autoRefresh();
        // idle(0) runs what autoRefresh posted without moving the clock.
        idle(0);
        assertEquals("正在刷新...", header());
        idle(5100);
        assertEquals("刷新成功", header());
    }
}

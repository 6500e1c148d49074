/*
 * Checks the first screen against the live server: MainActivity is built with no login step, and
 * the test waits for its home list. The first row must contain the description of the first news
 * item the server returns for uid -1. Native graphics mode lets the test also render the screen to
 * a picture, which must not be empty.
 */
package com.calnevio.rzy.lexiang.activity;

import static com.calnevio.rzy.lexiang.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.ListView;

import com.calnevio.rzy.lexiang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    @Before
    public void server() throws Exception {
        ensureServer();
    }

    /** The start: the home tab lists the news the server sent, and a picture of it is written. */
    @Test
    public void homeTabListsTheServersNews() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lv = main.findViewById(R.id.frag_one_lv);
        // Only the first row is compared, so the list must keep the server's order.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        String news = http("http://www.store.example/index.php/Weixin/App/index/uid/-1");
        String first = new org.json.JSONObject(news).getJSONArray("content").getJSONObject(0).getString("description");
        assertTrue(rowText(lv.getAdapter(), 0, lv).contains(first));
        assertTrue(picture(main, "main").length() > 0);
    }
}

/*
 * Drives MainActivity's home fragment: a banner that turns by itself, two tabs that swap one
 * ListView between the match list and the 乐享 articles, and two buttons that start other
 * activities. List expectations come from fetching the index and lxlists replies directly, so they
 * follow the server's data.
 */
package com.calnevio.rzy.lexiang.fragment;

import static com.calnevio.rzy.lexiang.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.activity.Dingpiao;
import com.calnevio.rzy.lexiang.activity.LexiangXiangqing;
import com.calnevio.rzy.lexiang.activity.MainActivity;
import com.calnevio.rzy.lexiang.activity.ToupiaoShouye;
import com.calnevio.rzy.lexiang.activity.WenzhangXiangqing;
import com.calnevio.rzy.lexiang.adapter.FragOneAdapter;
import com.calnevio.rzy.lexiang.adapter.FragThreeListAdapter;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {
    private MainActivity main;
    private ListView lv;

    @Before
    public void start() throws Exception {
        ensureServer();
        // setup() runs the activity through resume, so the home fragment's views, frag_one_lv
        // among them, can be found.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        lv = main.findViewById(R.id.frag_one_lv);
    }

    /** The banner turns by itself every 2 s: the first tick re-shows page 0, then 1, 2 and back to 0. */
    @Test
    public void bannerTurnsByItself() {
        ViewPager vp = main.findViewById(R.id.frag_one_top_viewpager);
        // With three pages, the tick after page 2 wraps to 0, which the fourth entry of shown
        // checks.
        assertEquals(3, vp.getAdapter().getCount());
        int[] shown = {0, 1, 2, 0, 1};
        for (int page : shown) {
            // idleFor advances the paused main looper's clock by 2 s and runs the tasks due in
            // that span, so each pass covers one turn of the banner.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(page, vp.getCurrentItem());
        }
    }

    /** The match list shows first; 乐享 loads once; switching back and forth keeps both lists and their clicks. */
    @Test
    public void tabsKeepBothLists() throws Exception {
        JSONArray news = new JSONObject(http(SERVER + "index/uid/-1")).getJSONArray("content");
        JSONArray arts = new JSONObject(http(SERVER + "lxlists/type2/0/uid/")).getJSONArray("article");
        waitFor(() -> lv.getAdapter() != null);
        assertTrue(lv.getAdapter() instanceof FragThreeListAdapter);
        assertEquals(news.length(), lv.getAdapter().getCount());
        assertTrue(rowText(lv.getAdapter(), 0, lv).contains(news.getJSONObject(0).getString("description")));
        // a second tap on 乐享 before its list came asks again, and the list still shows each article once
        main.findViewById(R.id.rl2).performClick();
        click(main, R.id.rl2);
        long end = System.currentTimeMillis() + 1000;
        // A fixed second of wall time lets a reply to the second tap land; if both replies were
        // appended, the count would be twice arts.length and fail below.
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(arts.length(), lv.getAdapter().getCount());
        for (int round = 0; round < 2; round++) {
            click(main, R.id.rl2);
            // In the second round the tap comes from the match list, and the articles must come
            // back as arts.length rows, not a second load stacked on the first.
            waitFor(() -> lv.getAdapter() instanceof FragOneAdapter);
            assertEquals(arts.length(), lv.getAdapter().getCount());
            assertTrue(rowText(lv.getAdapter(), 1, lv).contains(arts.getJSONObject(1).getString("title")));
            lv.performItemClick(null, 1, 1);
            assertEquals(LexiangXiangqing.class.getName(), next(main).getComponent().getClassName());
            click(main, R.id.rl1);
            // There is no wait here: the match list must be back, with all its rows, as soon as
            // the tap is handled.
            assertTrue(lv.getAdapter() instanceof FragThreeListAdapter);
            assertEquals(news.length(), lv.getAdapter().getCount());
            lv.performItemClick(null, 2, 2);
            android.content.Intent article = next(main);
            assertEquals(WenzhangXiangqing.class.getName(), article.getComponent().getClassName());
            // Position 2 of the match list must open the article whose id is the third entry of
            // content.
            assertEquals(news.getJSONObject(2).getString("id"), article.getStringExtra("id"));
        }
    }

    /** 订票 opens Dingpiao and 投票 opens ToupiaoShouye. */
    @Test
    public void buttonsOpenTicketsAndVotes() {
        click(main, R.id.frag_one_btn1);
        assertEquals(Dingpiao.class.getName(), next(main).getComponent().getClassName());
        click(main, R.id.frag_one_btn2);
        assertEquals(ToupiaoShouye.class.getName(), next(main).getComponent().getClassName());
    }
}

/*
 * Checks the four goods fragments against the test server, one tab at a time in a pager. Each
 * tab's first page of five, the page loadMore appends, and the single page left after a renewed
 * visible hint or setRefresh are all compared with the server's own reply for the same order and
 * page. The pager height is checked after each load.
 */
package com.calnevio.rzy.lexiang.fragment;

import static com.calnevio.rzy.lexiang.TestSupport.*;
import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.ui.NoScrollViewPager;
import com.calnevio.rzy.lexiang.utils.DensityUtil;

import java.lang.reflect.Method;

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
public class GoodsTest {

    @Before
    public void server() throws Exception {
        ensureServer();
    }

    /**
     * No first-commit screen hosts the goods fragments: each is shown in a NoScrollViewPager as
     * their code expects, lists the first five of its order, loads the next page and resizes the pager.
     */
    @Test
    public void goodsTabsListPagesOfFive() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(host);
        NoScrollViewPager pager = new NoScrollViewPager(host);
        // FragmentPagerAdapter adds each fragment into its container by the container's id, so the
        // pager must carry an id of its own.
        pager.setId(R.id.tab_grid + 1);
        root.addView(pager);
        host.setContentView(root);
        Fragment[] tabs = {new RenqiFrag(pager), new ShengyuFrag(pager), new ZuixinFrag(pager), new ZongxuFrag(pager)};
        pager.setAdapter(new FragmentPagerAdapter(host.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            // Without smooth scrolling the switch is immediate; position i is also the order
            // number that assertGoods asks the server for, so tab i must list order i.
            pager.setCurrentItem(i, false);
            Fragment tab = tabs[i];
            // The tab's view is the ListView itself; a non-empty adapter means its first reply has
            // been shown.
            waitFor(() -> tab.getView() != null && ((ListView) tab.getView()).getAdapter().getCount() > 0);
            ListView lv = (ListView) tab.getView();
            assertGoods(lv, i, 1, 0);
            assertEquals(DensityUtil.dip2px(host, 3 * 270), pager.getLayoutParams().height);
            // getMethod finds only public methods, so loadMore and setRefresh must stay public and
            // take no arguments.
            Method more = tabs[i].getClass().getMethod("loadMore");
            more.invoke(tabs[i]);
            // More than five rows means the second page has been appended; assertGoods then
            // expects 5 + 5 = 10 rows, with the new ones starting at index 5.
            waitFor(() -> lv.getAdapter().getCount() > 5);
            assertGoods(lv, i, 2, 5);
            assertEquals(DensityUtil.dip2px(host, 4 * 270), pager.getLayoutParams().height);
            // Coming back to the tab, then a refresh, each empty the list; the list lays out before the reply.
            tab.setUserVisibleHint(true);
            layout(lv);
            // assertGoods with page 1 and from 0 expects exactly five rows, so a list that kept
            // the earlier ten and added five more would fail.
            waitFor(() -> lv.getAdapter().getCount() > 0);
            assertGoods(lv, i, 1, 0);
            tabs[i].getClass().getMethod("setRefresh").invoke(tabs[i]);
            layout(lv);
            waitFor(() -> lv.getAdapter().getCount() > 0);
            assertGoods(lv, i, 1, 0);
        }
    }

    /** A layout at a new height; a measure first would reread the count and hide a missed notify. */
    private static void layout(ListView lv) {
        lv.layout(0, 0, lv.getWidth(), lv.getHeight() + 1);
    }

    private static void assertGoods(ListView lv, int order, int page, int from) throws Exception {
        JSONArray rows = new JSONObject(http("http://goods.example/app/homegoodslist/" + order + "?page=" + page + "&size=5"))
                .getJSONArray("listItems");
        assertEquals(from + rows.length(), lv.getAdapter().getCount());
        for (int i = 0; i < rows.length(); i++) {
            JSONObject g = rows.getJSONObject(i);
            // Rows show what is left: codeQuantity 100 and codeSales 37 give 63, which must appear
            // as " 63 ", so that 630 or 163 would not match.
            int left = g.getInt("codeQuantity") - g.getInt("codeSales");
            String row = rowText(lv.getAdapter(), from + i, lv);
            assertTrue(row, row.contains(g.getString("goodsSName")) && row.contains(" " + left + " "));
        }
    }
}

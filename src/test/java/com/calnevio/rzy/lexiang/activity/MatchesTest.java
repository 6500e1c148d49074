/*
 * Tests the 球赛 tab and the screens it reaches, each time comparing what a list shows with the JSON
 * the server returns for the same request. start builds MainActivity and selects the third tab
 * before each test. open clicks a view of that activity and builds whatever the click started.
 * opened clicks a list row, checks the started screen's class and returns its id extra without
 * building it. assertRows is the common check: the counts must be equal, and row i must contain
 * field key of item i, so order matters.
 */
package com.calnevio.rzy.lexiang.activity;

import static com.calnevio.rzy.lexiang.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.ui.URLDrawable;

import java.util.Calendar;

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
public class MatchesTest {
    /**
     * Rebuilt by start for every test. The lexiang click test replaces it after logging in.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        ensureServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.act_main_tab3);
    }

    /**
     * Works only for views inside main, and fails if the click starts a screen other than the
     * given one.
     */
    private <T extends Activity> T open(int id, Class<T> screen) {
        click(main, id);
        Intent intent = next(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void assertRows(ListView lv, JSONArray rows, String key) throws Exception {
        // A server list of 0 items passes when the adapter is empty too.
        assertEquals(rows.length(), lv.getAdapter().getCount());
        for (int i = 0; i < rows.length(); i++) {
            assertTrue(rowText(lv.getAdapter(), i, lv).contains(rows.getJSONObject(i).getString(key)));
        }
    }

    /**
     * Returns the clicked row's id extra, so callers can match it against the JSON item at the
     * same index.
     */
    private static String opened(Activity a, ListView lv, int row, Class<?> screen) {
        lv.performItemClick(null, row, row);
        Intent intent = next(a);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("id");
    }

    /** 球赛 tab: its news list, its eight shortcuts and the top picture open their screens. */
    @Test
    public void matchesTabOpensItsScreens() throws Exception {
        JSONArray news = new JSONObject(http(SERVER + "index/uid/-1")).getJSONArray("content");
        ListView lv = main.findViewById(R.id.frag_three_lv);
        waitFor(() -> lv.getAdapter() != null);
        assertRows(lv, news, "description");
        // Row 1 must open the article whose id is the second news item's id.
        assertEquals(news.getJSONObject(1).getString("id"), opened(main, lv, 1, WenzhangXiangqing.class));
        // The ids and screens arrays pair by index. The ninth entry, the top picture, must start
        // MyFabu. Each started screen is only checked by class, never built.
        int[] ids = {R.id.frag_three_btn1, R.id.frag_three_btn2, R.id.frag_three_btn3, R.id.frag_three_btn4,
                R.id.frag_three_btn5, R.id.frag_three_btn6, R.id.frag_three_btn7, R.id.frag_three_btn8, R.id.frag_three_iv};
        Class<?>[] screens = {MeitiHuodong.class, SaishiXingcheng.class, QiuxingJieshao.class, Dingpiao.class,
                GuanyuQiusai.class, ZhaoshangJIameng.class, LianxiWe.class, ToupiaoShouye.class, MyFabu.class};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }
    }

    /** 媒体活动 lists the media events; a row opens its article. */
    @Test
    public void mediaEventsOpenTheirArticle() throws Exception {
        JSONArray news = new JSONObject(http(SERVER + "newslist/uid/-1/page/1")).getJSONArray("content");
        MeitiHuodong m = open(R.id.frag_three_btn1, MeitiHuodong.class);
        ListView lv = m.findViewById(R.id.act_qiusai_mthd_lv);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals("媒体活动", text(m, R.id.tv_title));
        assertRows(lv, news, "description");
        assertEquals(news.getJSONObject(3).getString("id"), opened(m, lv, 3, WenzhangXiangqing.class));
    }

    /**
     * plan is indexed by month minus 1, so March reads plan[2] and its label must be "3月". Each
     * month's past, now and future lists are compared by title.
     */
    private static void assertMonth(SaishiXingcheng s, JSONArray plan, int month) throws Exception {
        assertEquals(month + "月", text(s, R.id.act_qiusai_ssxc_month));
        JSONObject news = plan.getJSONObject(month - 1).getJSONObject("news");
        assertRows(s.findViewById(R.id.item_act_qiusai_ssxc_pastLv), news.getJSONArray("past"), "title");
        assertRows(s.findViewById(R.id.item_act_qiusai_ssxc_nowLv), news.getJSONArray("now"), "title");
        assertRows(s.findViewById(R.id.item_act_qiusai_ssxc_futureLv), news.getJSONArray("future"), "title");
    }

    /** 赛事行程: this month's three lists; the arrows move month by month and stop at January and December. */
    @Test
    public void scheduleMovesByMonthAndStopsAtTheEnds() throws Exception {
        JSONArray plan = new JSONArray(http(SERVER + "plan/uid/7"));
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, matching the screen's label.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        SaishiXingcheng s = open(R.id.frag_three_btn2, SaishiXingcheng.class);
        View left = s.findViewById(R.id.item_act_qiusai_ssxc_left);
        // The left arrow becoming visible is used as the sign that the schedule has loaded.
        waitFor(() -> left.getVisibility() == View.VISIBLE);
        // Steps back from this month to January. The click after January is one too many, and the
        // next loop's first check of month 1 proves the left arrow stops there.
        for (int m = month; m >= 1; m--) {
            assertMonth(s, plan, m);
            click(s, R.id.item_act_qiusai_ssxc_left);
        }
        // Thirteen steps: min(m, 12) checks December twice, proving the right arrow stops at
        // December.
        for (int m = 1; m <= 13; m++) {
            assertMonth(s, plan, Math.min(m, 12));
            click(s, R.id.item_act_qiusai_ssxc_right);
        }
    }

    /** 球星介绍: South America first, Europe on its button; a row opens that player's details. */
    @Test
    public void starsOpenTheirDetails() throws Exception {
        JSONObject stars = new JSONObject(http(SERVER + "stars"));
        QiuxingJieshao q = open(R.id.frag_three_btn3, QiuxingJieshao.class);
        ListView lv = q.findViewById(R.id.act_qxjs_lv);
        waitFor(() -> lv.getAdapter() != null);
        assertRows(lv, stars.getJSONArray("southamerica"), "name_cn");
        assertEquals(stars.getJSONArray("southamerica").getJSONObject(1).getString("id"), opened(q, lv, 1, QiuxingXiangqing.class));
        click(q, R.id.act_qxjs_btn2);
        // After switching to Europe, the same list view must hold the european array in order.
        assertRows(lv, stars.getJSONArray("european"), "name_cn");
        String id = opened(q, lv, 1, QiuxingXiangqing.class);
        assertEquals(stars.getJSONArray("european").getJSONObject(1).getString("id"), id);

        JSONObject star = new JSONObject(http(SERVER + "star/id/" + id));
        // The detail is built directly from an id intent, because opened only checks the intent.
        Intent intent = new Intent(q, QiuxingXiangqing.class).putExtra("id", id);
        QiuxingXiangqing d = Robolectric.buildActivity(QiuxingXiangqing.class, intent).setup().get();
        waitFor(() -> text(d, R.id.act_qiusai_qxxq_name).length() > 0);
        String[] keys = {"name_cn", "name_en", "nationality", "chushengriqi", "zhuanyetedian"};
        int[] views = {R.id.act_qiusai_qxxq_name, R.id.act_qiusai_qxxq_english_name, R.id.act_qiusai_qxxq_guoji,
                R.id.act_qiusai_qxxq_chushengriqi, R.id.act_qiusai_qxxq_zhuanyetedian};
        for (int i = 0; i < keys.length; i++) {
            // Server fields may carry HTML tags, so they are stripped before comparing with the
            // trimmed text.
            assertEquals(star.getString(keys[i]).replaceAll("<[^>]*>", ""), text(d, views[i]).trim());
        }
        CharSequence content = ((TextView) d.findViewById(R.id.act_qiusai_qxxq_content)).getText();
        // The body must contain the Chinese name followed by a full-width comma.
        assertTrue(content.toString().contains(star.getString("name_cn") + "，"));
        ImageSpan[] images = ((Spanned) content).getSpans(0, content.length(), ImageSpan.class);
        assertEquals(1, images.length);
        URLDrawable image = (URLDrawable) images[0].getDrawable();
        // Waits until the wrapped drawable has loaded and has bounds. The outer URLDrawable must
        // then have been given the same bounds.
        await(() -> !image.drawable.getBounds().isEmpty());
        assertEquals(image.drawable.getBounds(), image.getBounds());
    }

    /** 我的 → 乐享 (logged in): four tabs, chosen by click and by swipe, each listing its kind. */
    @Test
    public void lexiangTabsFollowClicksAndSwipes() throws Exception {
        // Logs in the seeded account before MainActivity is rebuilt, so the new screen starts
        // logged in.
        login(SEEDED_MOBILE, SEEDED_PASSWORD);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.act_main_tab4);
        LexiangShouye lx = open(R.id.frag_four_btn8, LexiangShouye.class);
        ViewPager vp = lx.findViewById(R.id.act_lexiang_shouye_vp);
        int[] tabs = {R.id.act_lexiang_shouye_rl1, R.id.act_lexiang_shouye_rl2, R.id.act_lexiang_shouye_rl3, R.id.act_lexiang_shouye_rl4};
        String[] kinds = {"2", "4", "5", "6"};
        vp.beginFakeDrag();
        // Dragging left by 60% of the width moves the pager from page 0 to page 1. Idling the main
        // looper lets the settle finish before the marks are checked.
        vp.fakeDragBy(-vp.getWidth() * 0.6f);
        vp.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertMarks(lx, vp, 1);
        // Clicks tabs from last to first. Each tab's marks and its list for type2 kinds[i], read
        // as uid 1, are checked.
        for (int i = 3; i >= 0; i--) {
            click(lx, tabs[i]);
            assertMarks(lx, vp, i);
            ListView lv = ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView().findViewById(R.id.frag_lexiang_shouye_lv);
            waitFor(() -> lv.getAdapter() != null);
            assertRows(lv, new JSONObject(http(SERVER + "lxlists/type2/" + kinds[i] + "/uid/1")).getJSONArray("article"), "title");
        }
    }

    /** 乐享: a tab whose first request failed asks again when it is shown again. */
    @Test
    public void lexiangTabLoadsAgainAfterAFailedRequest() throws Exception {
        // A one-element array lets the lambda store the activity it builds.
        LexiangShouye[] lx = new LexiangShouye[1];
        offline(() -> {
            // The screen is built offline, and the one-second wait keeps the network cut while its
            // first requests fail.
            lx[0] = Robolectric.buildActivity(LexiangShouye.class).setup().get();
            long end = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > end);
        });
        // one page at a time to the third tab, which drops the first tab's view, and back
        click(lx[0], R.id.act_lexiang_shouye_rl2);
        click(lx[0], R.id.act_lexiang_shouye_rl3);
        click(lx[0], R.id.act_lexiang_shouye_rl1);
        ViewPager vp = lx[0].findViewById(R.id.act_lexiang_shouye_vp);
        // Going back to the first tab re-creates its view, which must now load and match the list
        // read with an empty uid.
        ListView lv = ((FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView().findViewById(R.id.frag_lexiang_shouye_lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        assertRows(lv, new JSONObject(http(SERVER + "lxlists/type2/2/uid/")).getJSONArray("article"), "title");
    }

    /**
     * The current page must equal tab. Only that tab's indicator is VISIBLE, the others INVISIBLE
     * rather than GONE, and only its label is black while the others are huise.
     */
    private static void assertMarks(Activity a, ViewPager vp, int tab) {
        int[] ivs = {R.id.act_lexiang_shouye_iv1, R.id.act_lexiang_shouye_iv2, R.id.act_lexiang_shouye_iv3, R.id.act_lexiang_shouye_iv4};
        int[] tvs = {R.id.act_lexiang_shouye_tv1, R.id.act_lexiang_shouye_tv2, R.id.act_lexiang_shouye_tv3, R.id.act_lexiang_shouye_tv4};
        assertEquals(tab, vp.getCurrentItem());
        for (int i = 0; i < 4; i++) {
            assertEquals(i == tab ? View.VISIBLE : View.INVISIBLE, a.findViewById(ivs[i]).getVisibility());
            assertEquals(a.getResources().getColor(i == tab ? R.color.black : R.color.huise),
                    ((TextView) a.findViewById(tvs[i])).getCurrentTextColor());
        }
    }
}

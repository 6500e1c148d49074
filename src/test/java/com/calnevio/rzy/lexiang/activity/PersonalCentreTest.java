/*
 * Tests the 我的 side screens and the vote home against the live server. Every test logs in a fresh
 * user through newUser. fromMine then opens MainActivity, clicks the 我的 tab and one of its
 * buttons, and builds whatever activity that click started. Data that the screens must list, such
 * as posts and ticket orders, is written straight to the server with http first.
 */
package com.calnevio.rzy.lexiang.activity;

import static com.calnevio.rzy.lexiang.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.utils.UserHelper;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    @Before
    public void server() throws Exception {
        ensureServer();
    }

    /** A new user, logged in; returns its userid. */
    private static String newUser() throws Exception {
        // Registers with password abc123, logs in, and reads the userid from the user record
        // stored in the application.
        login(registerNewUser("abc123"), "abc123");
        return UserHelper.read(RuntimeEnvironment.getApplication()).getUserid();
    }

    /** MainActivity's 我的 tab, then one of its buttons: returns the screen that button started. */
    private static <T extends Activity> T fromMine(int button, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.act_main_tab4);
        click(main, button);
        return Robolectric.buildActivity(screen, next(main)).setup().get();
    }

    private static ListView loaded(Activity a, int id) {
        ListView lv = a.findViewById(id);
        // Waits only for the adapter to be set, not for rows, so an empty list also passes.
        waitFor(() -> lv.getAdapter() != null);
        return lv;
    }

    /** The vote home shows votehome's counts, its three buttons switch the fragments, and a vote counts. */
    @Test
    public void voteHomeCountsTabsAndVote() throws Exception {
        newUser();
        JSONObject home = new JSONObject(http(SERVER + "votehome"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.frag_one_btn2);
        ToupiaoShouye t = Robolectric.buildActivity(ToupiaoShouye.class, next(main)).setup().get();
        // The server's counts are read before the screen opens, and opening it adds one visit. So
        // a lookcount of 41 must show as "42".
        String looks = "" + (home.getInt("lookcount") + 1);
        waitFor(() -> text(t, R.id.act_toupiao_num_fangwenliang).equals(looks));
        assertEquals(home.getString("randcount"), text(t, R.id.act_toupiao_num_yibaoming));
        assertEquals(home.getString("votecount"), text(t, R.id.act_toupiao_num_toupiaorenci));

        ViewGroup frame = t.findViewById(R.id.act_toupiao_framelayout);
        int[] buttons = {R.id.act_toupiao_btn2, R.id.act_toupiao_btn3, R.id.act_toupiao_btn1};
        // Clicking buttons[b] shows only child (b+1)%3: btn2 shows child 1, btn3 shows child 2,
        // and btn1 shows child 0. The loop ends on the first child.
        for (int b = 0; b < 3; b++) {
            click(t, buttons[b]);
            for (int i = 0; i < 3; i++) {
                assertEquals(i == (b + 1) % 3, frame.getChildAt(i).getVisibility() == View.VISIBLE);
            }
        }

        GridView grid = t.findViewById(R.id.frag_toupiao_one_gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // A real row view is passed, so the item click listener gets the same view the grid would
        // give it.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ToupiaoXiangxing x = Robolectric.buildActivity(ToupiaoXiangxing.class, next(t)).setup().get();
        // The digits are taken from "票数:N票". After a vote, the label must read N+1 in the same
        // format.
        int votes = Integer.parseInt(text(x, R.id.act_toupiao_xiangqing_piaoshu).replaceAll("\\D", ""));
        click(x, R.id.act_toupiao_xiangqing_btn1);
        waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("票数:" + (votes + 1) + "票", text(x, R.id.act_toupiao_xiangqing_piaoshu));
    }

    /** The news centre shows the user's message, or the server's info when there is none. */
    @Test
    public void newsCentreShowsMessageOrInfo() throws Exception {
        login(SEEDED_MOBILE, SEEDED_PASSWORD);
        NewsCenter n = fromMine(R.id.frag_four_news, NewsCenter.class);
        waitFor(() -> !text(n, R.id.item_news_center_content).isEmpty());
        // The seeded account has a registration message, numbered 3, as the first content.
        assertTrue(text(n, R.id.item_news_center_content).startsWith("您已成功报名投票活动，编号3"));
        assertEquals("2016-08-03 09:00:00", text(n, R.id.item_news_center_time));

        // Clears the stored login first, then logs in a new user who has no messages, so the
        // fallback info is shown.
        n.getSharedPreferences(UserHelper.USER, 0).edit().clear().commit();
        newUser();
        NewsCenter none = fromMine(R.id.frag_four_news, NewsCenter.class);
        waitFor(() -> !text(none, R.id.item_news_center_content).isEmpty());
        assertEquals("暂无消息", text(none, R.id.item_news_center_content));
        assertEquals("2016-07-02", text(none, R.id.item_news_center_time));
    }

    /** Settings show the cache size, clear it (shown again after the delay), and exit logs out. */
    @Test
    public void settingsClearCacheAndExit() throws Exception {
        newUser();
        // Puts 500 bytes into Fresco's main disk cache, so the settings screen must report exactly
        // 500B.
        Fresco.getImagePipelineFactory().getMainDiskStorageCache().insert(new SimpleCacheKey("t5"), os -> os.write(new byte[500]));
        Shezhi s = fromMine(R.id.frag_four_shezhi, Shezhi.class);
        assertEquals("500B", text(s, R.id.act_grzx_shezhi_cach));
        click(s, R.id.act_shezhi_btn1);
        // The real sleep passes time without moving the looper clock, so the label must still read
        // 500B. Only after the clock advances 2000 ms does it read 0.00B.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("500B", text(s, R.id.act_grzx_shezhi_cach));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("0.00B", text(s, R.id.act_grzx_shezhi_cach));

        click(s, R.id.act_shezhi_exit);
        // Exiting must leave an empty userid in the stored user and return to MainActivity.
        assertEquals("", UserHelper.read(s).getUserid());
        assertEquals(MainActivity.class.getName(), next(s).getComponent().getClassName());
    }

    /** Help and about us open from settings; feedback refuses an empty text and sends one. */
    @Test
    public void helpAboutUsAndFeedback() throws Exception {
        newUser();
        Shezhi s = fromMine(R.id.frag_four_shezhi, Shezhi.class);
        click(s, R.id.act_shezhi_btn2);
        assertEquals("帮助", text(Robolectric.buildActivity(Help.class, next(s)).setup().get(), R.id.tv_title));
        click(s, R.id.act_shezhi_btn3);
        AboutWe about = Robolectric.buildActivity(AboutWe.class, next(s)).setup().get();
        click(about, R.id.act_grzx_aboutwe_fankui);
        Fankui f = Robolectric.buildActivity(Fankui.class, next(about)).setup().get();
        click(f, R.id.tv_right);
        // Empty feedback is refused with an error on the EditText, and nothing is sent.
        assertEquals("反馈内容不能为空", String.valueOf(((EditText) f.findViewById(R.id.act_fankui_et)).getError()));
        type(f, R.id.act_fankui_et, "希望多办几场");
        click(f, R.id.tv_right);
        waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        // After the thanks toast, the feedback screen goes back to Shezhi.
        assertEquals(Shezhi.class.getName(), next(f).getComponent().getClassName());
    }

    /** My posts lists the newest five of the user's six posts. */
    @Test
    public void myPostsListsAtMostFive() throws Exception {
        String uid = newUser();
        String username = UserHelper.read(RuntimeEnvironment.getApplication()).getUsername();
        for (int i = 1; i <= 6; i++) {
            // Six tuwen posts are written straight to the server, titled 标题1 to 标题6.
            http(SERVER + "lxarticle", "uid", uid, "username", username, "type", "tuwen", "title", "标题" + i, "content", "内容" + i);
        }
        ListView lv = loaded(fromMine(R.id.frag_four_btn1, MyFabu.class), R.id.act_fabu_lv);
        // Only five rows are shown, newest first: row 0 holds 内容6 and row 4 holds 内容2, so 内容1 is
        // left out.
        assertEquals(5, lv.getAdapter().getCount());
        assertTrue(rowText(lv.getAdapter(), 0, lv).contains("内容6"));
        assertTrue(rowText(lv.getAdapter(), 4, lv).contains("内容2"));
    }

    /** My orders lists each order, each row expanding to its details and collapsing again. */
    @Test
    public void myOrdersExpandAndCollapse() throws Exception {
        String uid = newUser();
        // Two orders are placed. The first is 2 tickets at 280, giving a total of 560. The second
        // is 1 ticket at 180.
        http(SERVER + "ticketonline", "uid", uid, "area", "1", "unit", "280", "num", "2", "card", "11010519491231002X");
        http(SERVER + "ticketonline", "uid", uid, "area", "2", "unit", "180", "num", "1", "card", "11010519491231002X");
        ListView lv = loaded(fromMine(R.id.frag_four_btn6, MyOrder.class), R.id.act_myorder_lv);
        assertEquals(2, lv.getAdapter().getCount());
        View[] rows = {lv.getAdapter().getView(0, null, lv), lv.getAdapter().getView(1, null, lv)};
        // Row 1 holds the 560 order, which was placed first, so the later order is listed first.
        assertTrue(allText(rows[0]).contains("重庆") && allText(rows[1]).contains("合计： 560"));
        // The first pass expands both rows and the second collapses them, so a click toggles each
        // row on its own.
        for (int visibility : new int[] {View.VISIBLE, View.GONE}) {
            for (View row : rows) {
                row.findViewById(R.id.act_myorder_ll).performClick();
                assertEquals(visibility, row.findViewById(R.id.act_myorder_rl).getVisibility());
            }
        }
        // An expanded row's view, reused for another order on scrolling, shows that order collapsed.
        rows[0].findViewById(R.id.act_myorder_ll).performClick();
        // rows[0] was just expanded. Reused as the convertView for position 1, it must come back
        // collapsed.
        View reused = lv.getAdapter().getView(1, rows[0], lv);
        assertEquals(View.GONE, reused.findViewById(R.id.act_myorder_rl).getVisibility());
    }
}

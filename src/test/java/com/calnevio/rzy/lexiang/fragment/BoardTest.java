/*
 * Tests the 留言板 tab of MainActivity under Robolectric, comparing its ListView with the server's
 * msghot and msglatest pages. board() builds MainActivity, keeps its controller in main and its
 * list in lv, and waits for rows; every other helper reads those fields. leave() and back() move
 * main through pause/stop and restart/resume around another screen, so return-path tests see the
 * tab come back as after real navigation. contents() reads every page of a route so tests know the
 * full list. settle() advances looper time between pulls.
 */
package com.calnevio.rzy.lexiang.fragment;

import static com.calnevio.rzy.lexiang.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.activity.*;
import com.calnevio.rzy.lexiang.pullableview.PullToRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BoardTest {
    /**
     * Kept as a controller rather than an Activity so leave and back can drive its lifecycle.
     */
    private ActivityController<MainActivity> main;
    private ListView lv;

    @Before
    public void server() throws Exception {
        ensureServer();
    }

    /** MainActivity on the 留言板 tab, its first page shown. */
    private void board() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.act_main_tab2);
        lv = main.get().findViewById(R.id.frag_two_lv);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
    }

    private <T extends Activity> T leave(Class<T> screen) {
        // The Intent is read before pausing; it is the one the preceding click started.
        Intent intent = next(main.get());
        // main is paused and stopped before the next screen is built, so back() can restart and
        // resume it.
        main.pause().stop();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void back() {
        main.restart().resume();
        // Runs work posted to the main looper during resume, so rows read next reflect it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> rows() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(rowText(lv.getAdapter(), i, lv));
        }
        return out;
    }

    private boolean firstRowHas(String text) {
        // The count is checked first so rows().get(0) never runs on an empty list.
        return lv.getAdapter().getCount() > 0 && rows().get(0).contains(text);
    }

    private static int num(String row, String label) {
        // E.g. label 评论 on a row holding "评论(3)" gives 3. A row without the label is left whole,
        // and parseInt then throws NumberFormatException.
        return Integer.parseInt(row.replaceAll("(?s).*" + label + "\\((\\d+)\\).*", "$1"));
    }

    private static List<String> contents(String route) throws Exception {
        List<String> out = new ArrayList<>();
        // total starts at 1 so page 1 is always fetched; each reply's total_page then bounds the
        // loop. E.g. total_page 3 reads pages 1, 2 and 3.
        for (int page = 1, total = 1; page <= total; page++) {
            JSONObject c = new JSONObject(http(SERVER + route + "/page/" + page)).getJSONObject("content");
            total = c.getInt("total_page");
            JSONArray a = c.getJSONArray("content");
            for (int i = 0; i < a.length(); i++) {
                out.add(a.getJSONObject(i).getString("content"));
            }
        }
        return out;
    }

    /** A finger dragging dy pixels over the refresh layout. */
    private static void settle() {
        // Advances the main looper by 600 ms, so messages posted with delays inside that window
        // run before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Job 1: the board opens on 热门 (the server's hot list), switches to 最新 and back. */
    @Test
    public void showsHotThenLatestThenHot() throws Exception {
        board();
        String hot = contents("msghot").get(0);
        assertTrue(firstRowHas(hot));
        click(main.get(), R.id.frag_two_new);
        String latest = contents("msglatest").get(0);
        await(() -> firstRowHas(latest));
        click(main.get(), R.id.frag_two_hot);
        await(() -> firstRowHas(hot));
    }

    /** Job 2: pulling down reloads the first page; pulling up adds pages up to the last, then nothing. */
    @Test
    public void pullRefreshesAndLoadsMorePages() throws Exception {
        board();
        click(main.get(), R.id.frag_two_new);
        String latest = contents("msglatest").get(0);
        await(() -> firstRowHas(latest));
        String mobile = registerNewUser("123456");
        // The uid comes from the login reply's info.userid. nanoTime makes the text unique, so
        // firstRowHas cannot match an older message.
        String uid = new JSONObject(http(SERVER + "login", "mobile", mobile, "pwd", "123456")).getJSONObject("info").getString("userid");
        String text = "刷新后可见" + System.nanoTime();
        http(SERVER + "msgpublish", "uid", uid, "content", text);
        PullToRefreshLayout layout = main.get().findViewById(R.id.frag_two_refreshlayout);
        // A positive distance pulls down to refresh; the negative one later pulls up to load more.
        pull(layout, 600);
        await(() -> firstRowHas(text));
        // Five rows after a refresh: the refresh is expected to reload only the first page.
        assertEquals(5, lv.getAdapter().getCount());
        settle();
        List<String> all = contents("msglatest");
        // Loops until the adapter holds as many rows as all server pages together; each pass waits
        // for the count to rise.
        while (lv.getAdapter().getCount() < all.size()) {
            int before = lv.getAdapter().getCount();
            ((View) lv.getParent().getParent()).scrollTo(0, 100000);
            pull(layout, -600);
            await(() -> lv.getAdapter().getCount() > before);
            settle();
        }
        // One more pull after the last page, which must leave the count unchanged.
        pull(layout, -600);
        settle();
        assertEquals(all.size(), lv.getAdapter().getCount());
        assertTrue(rows().get(all.size() - 1).contains(all.get(all.size() - 1)));
    }

    /** Job 2: a refresh that fails ends with 刷新失败, and the next pull loads the list again. */
    @Test
    public void aFailedRefreshEndsAndTheNextPullLoads() throws Exception {
        board();
        PullToRefreshLayout layout = main.get().findViewById(R.id.frag_two_refreshlayout);
        // Inside offline the refresh request fails. The layout's child 1 is then expected to read
        // 刷新失败, and the next pull outside offline loads rows again.
        offline(() -> {
            pull(layout, 600);
            await(() -> ((TextView) layout.getChildAt(1)).getText().toString().equals("刷新失败"));
        });
        settle();
        pull(layout, 600);
        await(() -> lv.getAdapter().getCount() > 0);
    }

    /** Job 3: a row's 收起 hides its comments and 展开 shows them; a newly shown list starts expanded. */
    @Test
    public void rowCollapsesAndExpands() {
        board();
        View row = lv.getAdapter().getView(0, null, lv);
        TextView toggle = row.findViewById(R.id.item_liuyan_zhankai);
        toggle.performClick();
        // Passing row as the convertView rebinds the same view, so it shows the state the toggle
        // click left behind.
        lv.getAdapter().getView(0, row, lv);
        assertEquals(View.GONE, row.findViewById(R.id.item_liuyan_ll).getVisibility());
        assertEquals("展开", toggle.getText().toString());
        toggle.performClick();
        lv.getAdapter().getView(0, row, lv);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_liuyan_ll).getVisibility());
        // The third click collapses row 0 again before switching to 最新, so the 收起 seen afterwards
        // comes from the newly shown list.
        toggle.performClick();
        click(main.get(), R.id.frag_two_new);
        await(() -> lv.getAdapter().getCount() > 0);
        assertTrue(rows().get(0).contains("收起"));
    }

    /** Job 4: 发布 sends a logged-out user to log in; logged in, the message shows first under 最新. */
    @Test
    public void postedMessageShowsUnderLatest() throws Exception {
        board();
        click(main.get(), R.id.frag_two_btn2);
        Liuyan post = leave(Liuyan.class);
        String text = "新留言" + System.nanoTime();
        type(post, R.id.act_liuyan_et, text);
        click(post, R.id.tv_right);
        // Logged out, 发布 starts the login screen while the post screen stays.
        assertEquals(LoginActivity.class.getName(), next(post).getComponent().getClassName());
        login(registerNewUser("123456"), "123456");
        click(post, R.id.tv_right);
        await(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // back() resumes the board before 最新 is chosen, as when returning from the post screen.
        back();
        click(main.get(), R.id.frag_two_new);
        await(() -> firstRowHas(text));
    }

    /** Job 5: a comment shows in the message's detail, and back on the board in that row's count. */
    @Test
    public void commentShowsInDetailAndBoardCount() throws Exception {
        login(registerNewUser("123456"), "123456");
        board();
        // The comment count is read from row 0 before commenting, e.g. 评论(3) makes 评论(4) the
        // expected value afterwards.
        int count = num(rows().get(0), "评论");
        lv.getAdapter().getView(0, null, lv).performClick();
        LiuyanXiangqing detail = leave(LiuyanXiangqing.class);
        await(() -> text(detail, R.id.item_liuyan_comment).equals("评论(" + count + ")"));
        String text = "说得好" + System.nanoTime();
        type(detail, R.id.act_lyxq_et, text);
        click(detail, R.id.act_lyxq_tv_pinglun);
        await(() -> allText(detail.findViewById(R.id.item_liuyan_ll)).contains(text));
        assertEquals("评论(" + (count + 1) + ")", text(detail, R.id.item_liuyan_comment));
        back();
        // After returning, row 0 is expected to show the new comment and a count one higher.
        await(() -> firstRowHas(text));
        assertEquals(count + 1, num(rows().get(0), "评论"));
    }

    /** Job 6: 排行 lists by likes, 规则 opens, and the board's list is as it was on return from each. */
    @Test
    public void rankAndRulesLeaveTheBoardAsItWas() throws Exception {
        board();
        List<String> before = rows();
        click(main.get(), R.id.frag_two_btn3);
        ListView rank = leave(LiuyanRank.class).findViewById(R.id.act_liuyan_rank_lv);
        await(() -> rank.getAdapter() != null && rank.getAdapter().getCount() > 1);
        for (int i = 1; i < rank.getAdapter().getCount(); i++) {
            // Each row's likes must be at least the next row's, e.g. 9, 9, 4 passes and 4, 9
            // fails.
            assertTrue(num(rowText(rank.getAdapter(), i - 1, rank), "赞") >= num(rowText(rank.getAdapter(), i, rank), "赞"));
        }
        back();
        // The whole row list must equal the one read before leaving.
        assertEquals(before, rows());
        click(main.get(), R.id.frag_two_btn1);
        assertEquals("留言规则", text(leave(LiuyanGuize.class), R.id.tv_title));
        back();
        assertEquals(before, rows());
    }
}

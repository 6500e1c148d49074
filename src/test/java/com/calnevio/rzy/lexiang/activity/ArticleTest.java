/*
 * Drives the article features end to end against a running server through Robolectric. Each test
 * builds MainActivity, optionally as a freshly registered and logged-in user, then follows the
 * intent each click starts into the next screen. What that screen shows is checked against JSON
 * fetched from the same server. The helpers chain so that a test waits on state rather than on
 * timers: list waits for a filled adapter, row waits for a laid-out child, and toast waits for a
 * given toast text. Tests that comment, praise, share or publish then read the new user's records
 * back from the 我的 screens.
 */
package com.calnevio.rzy.lexiang.activity;

import static com.calnevio.rzy.lexiang.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.bean.HomePageBean;
import com.calnevio.rzy.lexiang.bean.LexiangBean;
import com.calnevio.rzy.lexiang.path.Path;
import com.calnevio.rzy.lexiang.pullableview.PullToRefreshLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Articles, their comments, praise, share, lexiang and publishing, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArticleTest {

    @Before
    public void server() throws Exception {
        // Every test here talks to the server, so it must be up before each one runs.
        ensureServer();
    }

    /**
     * With newUser true, this registers a fresh account with password 123456 and logs it in before
     * the activity is built, so the screen starts with that login. With false, no login step is
     * taken here.
     */
    private static MainActivity main(boolean newUser) throws Exception {
        if (newUser) {
            String mobile = registerNewUser("123456");
            login(mobile, "123456");
        }
        // setup() drives the activity through create, start and resume, so its views and fragments
        // exist when the test reads them.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Takes the intent that next returns for from and fails unless it targets cls. It then builds
     * cls from that same intent, so extras such as id reach the new screen.
     */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent i = next(from);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static ListView list(View lv) {
        ListView l = (ListView) lv;
        // Blocks until the adapter is set and holds at least one row, so callers never read a list
        // that is still loading.
        await(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
        return l;
    }

    private static View row(ListView lv, int pos) {
        // getChildAt counts laid-out children, not adapter positions, so pos only works for rows
        // on screen. For example, pos 1 needs two children.
        await(() -> lv.getChildCount() > pos);
        return lv.getChildAt(pos);
    }

    /** Whether one row shows all the parts, each as a whole word. */
    private static boolean hasRow(ListView lv, String... parts) {
        // Each row's text gets a leading space, and each part is searched as " part ". So id 12
        // matches " 12 " but not the 12 inside 123. A part at the very end of the row text matches
        // only if rowText puts a space after it.
        return IntStream.range(0, lv.getAdapter().getCount()).mapToObj(i -> " " + rowText(lv.getAdapter(), i, lv))
                .anyMatch(r -> Arrays.stream(parts).allMatch(p -> r.contains(" " + p + " ")));
    }

    private static void toast(String text) {
        // Only the latest toast is compared, so a same-text toast left over from an earlier step
        // would satisfy this at once.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int num(View v) {
        // Drops every non-digit and parses the rest. A label like "评论 12" gives 12, digits split
        // by other characters are joined ("1/2" gives 12), and a label with no digits makes
        // parseInt throw.
        return Integer.parseInt(((TextView) v).getText().toString().replaceAll("\\D", ""));
    }

    /** A finger's pull: down, moves over dy pixels, up. */
    /** Opens home row pos's article and waits for its title. */
    private static WenzhangXiangqing article(MainActivity main, int pos) {
        ListView lv = list(main.findViewById(R.id.frag_one_lv));
        // A null view with id equal to pos is enough to fire the list's item click listener. The
        // started screen must carry the clicked bean's id as its "id" extra.
        lv.performItemClick(null, pos, pos);
        WenzhangXiangqing wz = open(main, WenzhangXiangqing.class);
        assertEquals(((HomePageBean) lv.getAdapter().getItem(pos)).getId(), wz.getIntent().getStringExtra("id"));
        // A non-empty title shows that the detail request has answered.
        await(() -> !text(wz, R.id.act_wzxq_title).isEmpty());
        return wz;
    }

    @Test
    public void homeAndMatchRowsOpenTheArticle() throws Exception {
        MainActivity main = main(false);
        WenzhangXiangqing wz = article(main, 0);
        String id = wz.getIntent().getStringExtra("id");
        // The detail is fetched with uid -1 and gives the expected title and body.
        JSONObject art = new JSONObject(http(SERVER + "detail/uid/-1/id/" + id)).getJSONObject("content");
        assertEquals(art.getString("title"), text(wz, R.id.act_wzxq_title));
        Spanned body = (Spanned) ((TextView) wz.findViewById(R.id.act_wzxq_content)).getText();
        // Only the first paragraph is compared. The HTML is cut at the first </p> and its tags are
        // stripped, because the TextView holds rendered text. For example, "<p>Hi
        // <b>all</b></p><p>…" becomes "Hi all".
        assertTrue(body.toString().contains(art.getString("content").split("</p>")[0].replaceAll("<[^>]*>", "")));
        // The rendered body must hold exactly one ImageSpan.
        assertEquals(1, body.getSpans(0, body.length(), ImageSpan.class).length);

        // The 球赛 tab's list must open the same article screen. Here row 1 is used and only the id
        // extra is checked.
        click(main, R.id.act_main_tab3);
        ListView three = list(main.findViewById(R.id.frag_three_lv));
        three.performItemClick(null, 1, 1);
        assertEquals(((HomePageBean) three.getAdapter().getItem(1)).getId(), open(main, WenzhangXiangqing.class).getIntent().getStringExtra("id"));
    }

    /** Pinglun: pages by pulls (a failed one shows 加载失败 and is asked again; the last one asks nothing), refreshes, takes a comment, counts a praise once. */
    @Test
    public void commentsPageRefreshPostAndPraiseOnce() throws Exception {
        MainActivity main = main(true);
        ListView home = list(main.findViewById(R.id.frag_one_lv));
        int pos = 0;
        // Scans for the first home row with more than 10 comments, so the comment screen has a
        // second page. There is no bound check, so the scan relies on such a row being among the
        // loaded rows.
        while (Integer.parseInt(((HomePageBean) home.getAdapter().getItem(pos)).getComment()) <= 10) {
            pos++;
        }
        WenzhangXiangqing wz = article(main, pos);
        // The count shown on the article is the expected size of the fully loaded comment list.
        int total = num(wz.findViewById(R.id.act_wzxq_pinglun));
        click(wz, R.id.act_wzxq_pinglun);
        Pinglun pl = open(wz, Pinglun.class);
        assertEquals(wz.getIntent().getStringExtra("id"), pl.getIntent().getStringExtra("id"));
        ListView lv = list(pl.findViewById(R.id.item_frag_three_plxq_hot_lv));
        // The first page holds exactly 10 comments.
        assertEquals(10, lv.getAdapter().getCount());

        PullToRefreshLayout layout = pl.findViewById(R.id.item_frag_three_plxq_hot_refreshlayout);
        ScrollView sv = (ScrollView) layout.getChildAt(0);
        // The pull-up-to-load needs the scroll view at its bottom, and a negative dy is a pull up.
        // Later a positive dy at the top refreshes.
        sv.scrollTo(0, 100000);
        // With the network cut, the load-more pull fails and the layout's third child, the footer
        // text, reads 加载失败.
        offline(() -> {
            pull(layout, -600);
            await(() -> ((TextView) layout.getChildAt(2)).getText().toString().equals("加载失败"));
        });
        // Advances the main looper clock by 600 ms between pulls, so posts delayed by the previous
        // pull run before the next one starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        sv.scrollTo(0, 100000);
        pull(layout, -600);
        // The retried pull must bring the list to the full total. For example, a total of 14 is
        // reached as 10 plus 4.
        await(() -> lv.getAdapter().getCount() == total);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        sv.scrollTo(0, 100000);
        pull(layout, -600);
        // No await here: on the last page the footer must read 加载成功 at once after the pull, and
        // the hot_tv view becomes visible.
        assertEquals("加载成功", ((TextView) layout.getChildAt(2)).getText().toString());
        assertEquals(View.VISIBLE, pl.findViewById(R.id.item_frag_three_plxq_hot_tv).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        sv.scrollTo(0, 0);
        pull(layout, 600);
        // Pulling down at the top reloads the first page, so the count drops back to 10.
        await(() -> lv.getAdapter().getCount() == 10);

        click(pl, R.id.act_qiusai_pinglun_tv_pinglun);
        // An empty comment is refused with an error set on the EditText rather than a toast.
        assertEquals("评论内容不能为空", String.valueOf(((EditText) pl.findViewById(R.id.act_qiusai_pinglun_et)).getError()));
        // uptimeMillis makes the text unique, so the new row can be told apart from older
        // comments.
        String mine = "评论" + SystemClock.uptimeMillis();
        type(pl, R.id.act_qiusai_pinglun_et, mine);
        click(pl, R.id.act_qiusai_pinglun_tv_pinglun);
        toast("提交成功");
        // After posting, the list reloads its first page and the new comment must be row 0.
        await(() -> lv.getAdapter().getCount() == 10);
        assertTrue(rowText(lv.getAdapter(), 0, lv).contains(mine));

        TextView likes = row(lv, 0).findViewById(R.id.item_frag_three_wzxq_listview_num);
        await(() -> likes.getText().toString().equals("0"));
        row(lv, 0).findViewById(R.id.item_frag_three_wzxq_listview_iv_praise).performClick();
        toast("点赞成功");
        assertEquals("1", likes.getText().toString());
        // getView with a null convertView builds a fresh row from the adapter's data, so this
        // proves the count of 1 is stored in the data and not only on the clicked view.
        assertEquals("1", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_frag_three_wzxq_listview_num)).getText().toString());
        // A second praise on the same comment is refused with a toast, and the count stays at 1.
        row(lv, 0).findViewById(R.id.item_frag_three_wzxq_listview_iv_praise).performClick();
        toast("您已经赞过了");
        assertEquals("1", likes.getText().toString());
    }

    @Test
    public void praiseAndTreadMoveCountsAndShowInMyDianzan() throws Exception {
        MainActivity out = main(false);
        // Expects no one logged in at this point: praising asks for a login and starts
        // LoginActivity.
        row(list(out.findViewById(R.id.frag_one_lv)), 0).findViewById(R.id.item_frag_three_praise).performClick();
        assertEquals("您还未登录,请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next(out).getComponent().getClassName());

        MainActivity main = main(true);
        ListView lv = list(main.findViewById(R.id.frag_one_lv));
        // The counts are read before clicking. Row 0 takes a praise and row 1 takes a tread.
        int praise = num(row(lv, 0).findViewById(R.id.item_frag_three_praise));
        int tread = num(row(lv, 1).findViewById(R.id.item_frag_three_tread));
        row(lv, 0).findViewById(R.id.item_frag_three_praise).performClick();
        toast("点赞成功");
        row(lv, 1).findViewById(R.id.item_frag_three_tread).performClick();
        toast("踩成功");
        // Whole-word search: for example, a praise count of 7 must now appear as " 8 " in row 0's
        // text.
        assertTrue(rowText(lv.getAdapter(), 0, lv).contains(" " + (praise + 1) + " "));
        assertTrue(rowText(lv.getAdapter(), 1, lv).contains(" " + (tread + 1) + " "));

        main.findViewById(R.id.frag_four_btn3).performClick();
        MyDianzan md = open(main, MyDianzan.class);
        ListView mine = list(md.findViewById(R.id.act_mypinglun_lv));
        // MyDianzan lists each action by article id together with 赞 or 踩.
        assertTrue(hasRow(mine, ((HomePageBean) lv.getAdapter().getItem(0)).getId(), "赞"));
        assertTrue(hasRow(mine, ((HomePageBean) lv.getAdapter().getItem(1)).getId(), "踩"));
        View none = md.findViewById(R.id.act_mypinglun_tv);
        assertEquals(View.GONE, none.getVisibility());
        // The rl2 tab has nothing for this new user, so the empty placeholder appears and the list
        // is cleared.
        click(md, R.id.act_mypinglun_rl2);
        await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, mine.getAdapter().getCount());
        click(md, R.id.act_mypinglun_rl1);
        assertEquals(View.GONE, none.getVisibility());
        // Back on rl1 the two rows return: one praise and one tread.
        assertEquals(2, mine.getAdapter().getCount());
    }

    @Test
    public void shareOpensTheChooserAndShowsInMyShare() throws Exception {
        MainActivity main = main(true);
        WenzhangXiangqing wz = article(main, 0);
        int shares = num(wz.findViewById(R.id.act_wzxq_share));
        click(wz, R.id.act_wzxq_share);
        // Sharing starts a chooser whose EXTRA_INTENT carries the send intent with Path.SHARE
        // followed by the article id.
        Intent chooser = next(wz);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Path.SHARE + wz.getIntent().getStringExtra("id"), send.getStringExtra(Intent.EXTRA_TEXT));
        // The share count rises by one after the chooser is started, so it is awaited.
        await(() -> num(wz.findViewById(R.id.act_wzxq_share)) == shares + 1);

        main.findViewById(R.id.frag_four_btn4).performClick();
        ListView mine = list(open(main, MyShare.class).findViewById(R.id.act_mypinglun_lv));
        // MyShare's row must carry both the article id and its title.
        assertTrue(hasRow(mine, wz.getIntent().getStringExtra("id"), text(wz, R.id.act_wzxq_title)));
    }

    private static ListView lexiangTab(LexiangShouye lx, int tab) {
        // Waits until the tab's fragment has a view. This relies on getItem returning the fragment
        // the pager attached; otherwise getView stays null.
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) lx.findViewById(R.id.act_lexiang_shouye_vp)).getAdapter();
        await(() -> tabs.getItem(tab).getView() != null);
        return list(tabs.getItem(tab).getView().findViewById(R.id.frag_lexiang_shouye_lv));
    }

    @Test
    public void lexiangTabsListTheirTypeArticlesTakeCommentsAndPraise() throws Exception {
        MainActivity main = main(true);
        main.findViewById(R.id.frag_four_btn8).performClick();
        LexiangShouye lx = open(main, LexiangShouye.class);
        int[] tabs = {R.id.act_lexiang_shouye_rl1, R.id.act_lexiang_shouye_rl2, R.id.act_lexiang_shouye_rl3, R.id.act_lexiang_shouye_rl4};
        // Tab i lists articles of type2 types[i]. For example, the third tab is compared with
        // lxlists type2 5 read as uid -1.
        String[] types = {"2", "4", "5", "6"};
        for (int i = 0; i < 4; i++) {
            click(lx, tabs[i]);
            ListView lv = lexiangTab(lx, i);
            JSONArray arts = new JSONObject(http(SERVER + "lxlists/type2/" + types[i] + "/uid/-1")).getJSONArray("article");
            // The list must show every article the server returns for that type.
            assertEquals(arts.length(), lv.getAdapter().getCount());
            assertTrue(rowText(lv.getAdapter(), 0, lv).contains(arts.getJSONObject(0).getString("title")));
        }
        click(lx, tabs[0]);
        ListView lv = lexiangTab(lx, 0);
        // The fragment's empty-state text sits beside the list, so it is looked up through the
        // list's parent.
        assertNotEquals(View.VISIBLE, ((View) lv.getParent()).findViewById(R.id.frag_lexiang_shouye_tv).getVisibility());
        lv.performItemClick(null, 0, 0);
        LexiangXiangqing art = open(lx, LexiangXiangqing.class);
        await(() -> !text(art, R.id.act_lxxq_title).isEmpty());
        // The detail title must appear in row 0 followed by a space.
        assertTrue(rowText(lv.getAdapter(), 0, lv).contains(text(art, R.id.act_lxxq_title) + " "));
        click(art, R.id.act_lxxq_send);
        // Here an empty comment is refused by toast, unlike Pinglun's EditText error.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        String mine = "乐享评论" + SystemClock.uptimeMillis();
        type(art, R.id.act_lxxq_et, mine);
        click(art, R.id.act_lxxq_send);
        toast("评论成功");
        ListView comments = art.findViewById(R.id.act_lxxq_lv);
        // The comment list must show the new comment in its first row.
        await(() -> comments.getAdapter().getCount() > 0 && rowText(comments.getAdapter(), 0, comments).contains(mine));

        main.findViewById(R.id.frag_four_btn2).performClick();
        MyPinglun mp = open(main, MyPinglun.class);
        // MyPinglun keeps lexiang comments under rl2, matched by the article id and the comment
        // text.
        click(mp, R.id.act_mypinglun_rl2);
        String id = ((LexiangBean) lv.getAdapter().getItem(0)).getId();
        assertTrue(hasRow(list(mp.findViewById(R.id.act_mypinglun_lv)), id, mine));

        // The list row is still live after the detail screen, so its praise button is clicked
        // there.
        TextView praise = row(lv, 0).findViewById(R.id.item_frag_one_praise);
        int before = num(praise);
        praise.performClick();
        toast("点赞成功");
        assertTrue(rowText(lv.getAdapter(), 0, lv).contains(" " + (before + 1) + " "));
        main.findViewById(R.id.frag_four_btn3).performClick();
        MyDianzan md = open(main, MyDianzan.class);
        // A lexiang praise is listed under MyDianzan's rl2 tab, by article id.
        click(md, R.id.act_mypinglun_rl2);
        assertTrue(hasRow(list(md.findViewById(R.id.act_mypinglun_lv)), id, "赞"));
    }

    @Test
    public void publishedDuanziAndTuwenShowInMyFabu() throws Exception {
        MainActivity main = main(true);
        click(main, R.id.act_main_fabu);
        Tanchuang tc = open(main, Tanchuang.class);
        // One stamp is shared by both posts, so MyFabu's rows can be matched to this run.
        String stamp = "" + SystemClock.uptimeMillis();
        for (String kind : new String[]{"duanzi", "tuwen"}) {
            click(tc, kind.equals("duanzi") ? R.id.act_lexiang_pop_duanzi : R.id.act_lexiang_pop_tuwen);
            Fabiao f = open(tc, Fabiao.class);
            // Validation runs in order: title first, then content. Each refusal is a toast.
            click(f, R.id.act_fabiao_fabu);
            assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
            type(f, R.id.act_fabiao_title, "标题" + kind);
            click(f, R.id.act_fabiao_fabu);
            assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
            type(f, R.id.act_fabiao_content, kind + stamp);
            click(f, R.id.act_fabiao_fabu);
            toast("发表成功");
            // A successful post finishes Fabiao.
            assertTrue(f.isFinishing());
        }
        main.findViewById(R.id.frag_four_btn1).performClick();
        ListView mine = list(open(main, MyFabu.class).findViewById(R.id.act_fabu_lv));
        // hasRow with one part only needs the content to appear as a whole word in some row.
        assertTrue(hasRow(mine, "duanzi" + stamp));
        assertTrue(hasRow(mine, "tuwen" + stamp));
    }
}

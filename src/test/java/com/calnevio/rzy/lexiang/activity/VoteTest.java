/*
 * Drives the vote screens under Robolectric against a running server and compares what they show
 * with the server's own JSON. Every test reaches the vote home through home(), which opens it from
 * MainActivity and stores its GridView in the shared field grid. row and gridIds read that field,
 * so home() must run first in a test. Server state is read back through entries and serverIds,
 * which fetch votelist in a given order and reduce it to comma-joined ids. That lets grid and
 * server be compared as plain strings. Tests that vote or join use a freshly registered user.
 */
package com.calnevio.rzy.lexiang.activity;

import static com.calnevio.rzy.lexiang.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.utils.UserHelper;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VoteTest {
    /**
     * Set by home(); stays null until then, so row and gridIds can only run after it.
     */
    private GridView grid;

    @Before
    public void server() throws Exception {
        // Every test here sends requests to SERVER, so this runs before each one.
        ensureServer();
    }

    /** Clicks a button (0: none) and builds the screen started. */
    private static Activity open(Activity from, int button) throws Exception {
        // A zero id skips the click, for when an earlier step such as performItemClick has already
        // started the next screen.
        if (button != 0) {
            click(from, button);
        }
        // The class comes from the started Intent's component, so the screen built is whichever
        // one the app asked for, not one the test names. The unchecked cast is needed because
        // Class.forName returns Class<?>.
        Intent i = next(from);
        return Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    /** ToupiaoShouye opened from the home tab, its grid loaded. */
    private Activity home() throws Exception {
        // frag_one_btn2 on the home tab opens the vote home. The grid counts as loaded only when
        // its adapter exists and has at least one row, so callers can read row 0 at once.
        Activity home = open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.frag_one_btn2);
        grid = home.findViewById(R.id.frag_toupiao_one_gridview);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return home;
    }

    private String row(int i) {
        return rowText(grid.getAdapter(), i, grid);
    }

    private String gridIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The DOTALL pattern turns the whole row text into the digits after 编号: plus a comma,
            // e.g. a row "名称:A 编号:12 票数:3票" becomes "12,". A row with no 编号: is left whole, which
            // makes any comparison with serverIds fail.
            ids.append(row(i).replaceAll("(?s).*编号:(\\d+).*", "$1,"));
        }
        return ids.toString();
    }

    private static JSONArray entries(String order) throws Exception {
        // The entries sit under content.content. order is the path segment the server sorts by,
        // such as addtime, item or top30.
        return new JSONObject(http(SERVER + "votelist/order/" + order)).getJSONObject("content").getJSONArray("content");
    }

    private static String serverIds(String order) throws Exception {
        StringBuilder ids = new StringBuilder();
        JSONArray a = entries(order);
        for (int i = 0; i < a.length(); i++) {
            // Builds the same "id," form as gridIds, so equal strings mean the same ids in the
            // same order.
            ids.append(a.getJSONObject(i).getString("id")).append(',');
        }
        return ids.toString();
    }

    /** Job 7: the vote home shows the server's counts; the grid follows each of its three orders. */
    @Test
    public void homeShowsCountsAndGridSortsThreeWays() throws Exception {
        Activity home = home();
        // The visit count is waited on rather than read at once, because it shows "0" until the
        // screen's request returns.
        await(() -> !text(home, R.id.act_toupiao_num_fangwenliang).equals("0"));
        JSONObject counts = new JSONObject(http(SERVER + "votehome"));
        assertEquals(counts.getString("randcount"), text(home, R.id.act_toupiao_num_yibaoming));
        assertEquals(counts.getString("votecount"), text(home, R.id.act_toupiao_num_toupiaorenci));
        // The screen's value is expected to be one below the lookcount of this later request, e.g.
        // a lookcount of 41 against a shown 40.
        assertEquals(counts.getInt("lookcount") - 1, Integer.parseInt(text(home, R.id.act_toupiao_num_fangwenliang)));
        // Before any button is pressed, the grid is expected in addtime order.
        assertEquals(serverIds("addtime"), gridIds());
        // buttons and orders pair by index: btn2 with item, btn3 with top30, btn1 with addtime.
        // Ending on addtime checks that switching back restores the first order.
        int[] buttons = {R.id.frag_toupiao_one_btn2, R.id.frag_toupiao_one_btn3, R.id.frag_toupiao_one_btn1};
        String[] orders = {"item", "top30", "addtime"};
        for (int i = 0; i < 3; i++) {
            click(home, buttons[i]);
            // The ids are fetched fresh for each order and captured in the lambda. The wait only
            // ends when the whole sequence matches.
            String ids = serverIds(orders[i]);
            await(() -> gridIds().equals(ids));
        }
    }

    /** Job 8: logged out, a vote from the grid or the detail opens the login and counts nothing; logged in, each moves the count. */
    @Test
    public void voteAsksForLoginThenMovesTheCount() throws Exception {
        Activity home = home();
        JSONArray before = entries("addtime");
        // The row view is built by the adapter and kept, so the same vote button can be pressed
        // again after login and its text checked for the new count.
        View vote = grid.getAdapter().getView(0, null, grid);
        vote.findViewById(R.id.item_frag_toupiao_grid_button).performClick();
        assertEquals("您还未登录,请先登录后再投票", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        // Position 1 opens the second entry, so the grid vote and the detail vote land on
        // different entries, indices 0 and 1 of before.
        grid.performItemClick(null, 1, 1);
        // Zero because performItemClick has already started the detail screen.
        Activity detail = open(home, 0);
        click(detail, R.id.act_toupiao_xiangqing_btn1);
        assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());
        // An unchanged server list shows that neither logged-out vote was counted.
        assertEquals(before.toString(), entries("addtime").toString());

        login(registerNewUser("123456"), "123456");
        vote.findViewById(R.id.item_frag_toupiao_grid_button).performClick();
        // Grid and before share addtime order, so row 0 is before's first entry; e.g. an item of 7
        // means "票数:8票" is awaited.
        int votes = before.getJSONObject(0).getInt("item") + 1;
        await(() -> allText(vote).contains("票数:" + votes + "票"));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        click(detail, R.id.act_toupiao_xiangqing_btn1);
        int votes2 = before.getJSONObject(1).getInt("item") + 1;
        await(() -> text(detail, R.id.act_toupiao_xiangqing_piaoshu).equals("票数:" + votes2 + "票"));
        // Both counts are read back from the server, not only from the screens.
        JSONArray after = entries("addtime");
        assertEquals(votes, after.getJSONObject(0).getInt("item"));
        assertEquals(votes2, after.getJSONObject(1).getInt("item"));
    }

    /** Job 9: 我要报名 checks name and mobile, adds one entry (in the grid, and MyToupiao on tapping it), refuses a second. */
    @Test
    public void joinAddsOneEntry() throws Exception {
        // A new user each run, so the first join cannot meet 您已经报名过了 left by an earlier run.
        String mobile = registerNewUser("123456");
        login(mobile, "123456");
        Activity home = home();
        Activity join = open(home, R.id.act_toupiao_shouye_button);
        EditText name = join.findViewById(R.id.act_baoming_et_name);
        EditText phone = join.findViewById(R.id.act_baoming_et_phone);
        // Only the phone is filled, so the name check fires alone.
        phone.setText(mobile);
        click(join, R.id.act_baoming_tijiao);
        assertEquals("姓名不能为空", String.valueOf(name.getError()));
        name.setText("报名" + mobile);
        // Seven digits fail the mobile check while the name is now valid.
        phone.setText("1234567");
        click(join, R.id.act_baoming_tijiao);
        assertEquals("请输入正确的手机号码", String.valueOf(phone.getError()));
        phone.setText(mobile);
        click(join, R.id.act_baoming_tijiao);
        // The join screen finishing is the sign the entry was accepted.
        await(join::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

        // btn1 is the addtime order, so the new entry is expected in row 0.
        click(home, R.id.frag_toupiao_one_btn1);
        await(() -> grid.getAdapter().getCount() > 0 && row(0).contains("名称:报名" + mobile));
        grid.performItemClick(null, 0, 0);
        Activity mine = open(home, 0);
        // Tapping the user's own entry is expected to open MyToupiao with zero votes.
        assertEquals(MyToupiao.class, mine.getClass());
        await(() -> text(mine, R.id.act_my_toupiao_name).equals("报名" + mobile));
        assertEquals("票数:0票", text(mine, R.id.act_my_toupiao_piaoshu));

        // Same name and mobile again: the refusal toast appears and the screen stays open.
        Activity again = open(home, R.id.act_toupiao_shouye_button);
        type(again, R.id.act_baoming_et_name, "报名" + mobile);
        type(again, R.id.act_baoming_et_phone, mobile);
        click(again, R.id.act_baoming_tijiao);
        await(() -> "您已经报名过了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    /** Job 10: 我的评论, 我的点赞 and 我的分享 list on both tabs what the user did; 联系我们 opens. */
    @Test
    public void myListsShowWhatTheUserDid() throws Exception {
        login(registerNewUser("123456"), "123456");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String uid = UserHelper.read(main).getUserid();
        String said = "评论" + uid;
        // Six requests give the user a comment, a like and a share on each of two tabs. Article
        // ids 1/3, 2/5 and 3/6 are what rows expects.
        http(SERVER + "publishcomment", "uid", uid, "id", "1", "content", said);
        http(SERVER + "lxartcoms", "uid", uid, "artid", "3", "content", said + "乐享");
        http(SERVER + "praisenews/uid/" + uid + "/id/2/type/1");
        http(SERVER + "lxzambia", "uid", uid, "artid", "5");
        http(SERVER + "share/uid/" + uid + "/id/3");
        http(SERVER + "lxshare", "uid", uid, "artid", "6");
        // Each pair is {first tab, second tab}. matches is full-string, so the prefix "文章编号： " and
        // the trailing space must match the row text exactly.
        String[][] rows = {{"1 .* " + said, "3 .* " + said + "乐享"}, {"2 .* 赞", "5 .* 赞"},
                {"3 .* 对抗赛新闻发布会在成都举行", "6 .* 从零开始组建一支业余球队"}};
        int[] buttons = {R.id.frag_four_btn2, R.id.frag_four_btn3, R.id.frag_four_btn4};
        click(main, R.id.act_main_tab4);
        for (int i = 0; i < 3; i++) {
            Activity list = open(main, buttons[i]);
            ListView lv = list.findViewById(R.id.act_mypinglun_lv);
            String[] tabs = rows[i];
            await(() -> lv.getAdapter() != null && rowText(lv.getAdapter(), 0, lv).matches("文章编号： " + tabs[0] + " "));
            // rl2 switches the list to its second tab; the first row is then checked against the
            // second pattern.
            click(list, R.id.act_mypinglun_rl2);
            await(() -> rowText(lv.getAdapter(), 0, lv).matches("文章编号： " + tabs[1] + " "));
        }
        // Tab 3's btn7 is expected to open a screen titled 联系我们.
        click(main, R.id.act_main_tab3);
        assertEquals("联系我们", text(open(main, R.id.frag_three_btn7), R.id.tv_title));
    }
}

/*
 * Tests the ticket booking screen Dingpiao against the server's ticketavailableall list per area,
 * with area "1" matched to the screen's first load and area "2" to the Chongqing button. PRICE
 * holds the seven price buttons. assertPrices checks that the buttons shown match the server's
 * tickets one for one. press clicks + or − and checks the shown count and total. The first test
 * walks count limits on real prices. The others cover a failed fetch, each form refusal ending in
 * an unpaid order listed in MyOrder, and the phone-booking popup.
 */
package com.calnevio.rzy.lexiang.fragment;

import static com.calnevio.rzy.lexiang.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.activity.Dingpiao;
import com.calnevio.rzy.lexiang.activity.MainActivity;
import com.calnevio.rzy.lexiang.activity.MyOrder;
import com.calnevio.rzy.lexiang.utils.UserHelper;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DingpiaoTest {
    private static final int OK = R.id.act_qiusai_dingpiao_queding, PLUS = R.id.act_qiusai_dingpiao_jia,
            MINUS = R.id.act_qiusai_dingpiao_jian;
    /**
     * Ordered so button i matches entry i of a tickets array.
     */
    private static final int[] PRICE = {R.id.act_qiusai_dingpiao_1, R.id.act_qiusai_dingpiao_2, R.id.act_qiusai_dingpiao_3,
            R.id.act_qiusai_dingpiao_4, R.id.act_qiusai_dingpiao_5, R.id.act_qiusai_dingpiao_6, R.id.act_qiusai_dingpiao_7};

    @Before
    public void server() throws Exception {
        ensureServer();
    }

    private static JSONArray tickets(String area) throws Exception {
        return new JSONObject(http(SERVER + "ticketavailableall/area/" + area)).getJSONArray("tickets");
    }

    private static String orders(String uid) {
        try {
            // Any request failure becomes "", so the polling condition in the booking test reads
            // false instead of throwing.
            return http(SERVER + "myorders/uid/" + uid);
        } catch (Exception e) {
            return "";
        }
    }

    /** MainActivity's home tab opens Dingpiao; returns it with the Chengdu prices loaded. */
    private static Dingpiao openDingpiao(MainActivity main) {
        click(main, R.id.frag_one_btn1);
        Dingpiao d = Robolectric.buildActivity(Dingpiao.class, next(main)).setup().get();
        // The first price button turning visible marks the prices as arrived.
        waitFor(() -> d.findViewById(R.id.act_qiusai_dingpiao_1).getVisibility() == View.VISIBLE);
        return d;
    }

    private static void assertPrices(Activity d, JSONArray t) throws Exception {
        for (int i = 0; i < PRICE.length; i++) {
            // A button is visible exactly when its index is below the ticket count, e.g. five
            // tickets show buttons 0 to 4 and hide 5 and 6.
            assertEquals(i < t.length(), d.findViewById(PRICE[i]).getVisibility() == View.VISIBLE);
            if (i < t.length()) {
                assertEquals(t.getJSONObject(i).getString("unit"), text(d, PRICE[i]));
            }
        }
    }

    private static String error(Activity a, int id) {
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    private static void press(Activity d, int id, int times, String count, String total) {
        for (int i = 0; i < times; i++) {
            click(d, id);
        }
        assertEquals(count, text(d, R.id.act_qiusai_dingpiao_num));
        assertEquals(total, text(d, R.id.frag_dingpiao_one_tv_heji));
    }

    /** Prices per city, Chongqing's loaded once; + and − bounded by the remaining count and the 3000 limit. */
    @Test
    public void pricesAndCountFollowTheRules() throws Exception {
        // The sixth Chengdu ticket. When more than one is left, an online booking of left − 1 is
        // made, e.g. 40 left books 39, and the screen is then expected to show 剩余票数1.
        JSONObject top = tickets("1").getJSONObject(5);
        int left = top.getInt("total");
        if (left > 1) {
            http(SERVER + "ticketonline", "area", "1", "unit", top.getString("unit"), "num", "" + (left - 1));
        }
        login(SEEDED_MOBILE, SEEDED_PASSWORD);
        Dingpiao d = openDingpiao(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertPrices(d, tickets("1"));

        // Hmm, existing comment covers this line; the price click follows.
        type(d, R.id.act_qiusai_dingpiao_num, ""); // a cleared count field, then a price
        click(d, PRICE[5]);
        assertEquals("剩余票数1", text(d, R.id.frag_dingpiao_one_shengyu6));
        // Two presses of + stay at 1 because only one ticket is left; the total 1280.0 is one
        // ticket at that price.
        press(d, PLUS, 2, "1", "1280.0");

        JSONArray cq = tickets("2");
        // The first tap loads Chongqing; the second tap on the same city, after a one-second wait,
        // must leave its prices unchanged.
        click(d, R.id.act_qiusai_dingpiao_chongqing);
        String second = cq.getJSONObject(1).getString("unit");
        waitFor(() -> text(d, PRICE[1]).equals(second));
        click(d, R.id.act_qiusai_dingpiao_chongqing);
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertPrices(d, cq);

        click(d, PRICE[0]);
        assertEquals("剩余票数" + cq.getJSONObject(0).getString("total"), text(d, R.id.frag_dingpiao_one_shengyu1));
        // 17 presses stop at 16: 16 × 180 = 2880 fits the 3000 limit, while 17 × 180 = 3060 would
        // not.
        press(d, PLUS, 17, "16", "2880.0");
        // Moving to the third price cuts the count to 4: 4 × 680 = 2720 fits, 5 × 680 = 3400 does
        // not.
        click(d, PRICE[2]);
        assertEquals(View.VISIBLE, d.findViewById(R.id.frag_dingpiao_one_shengyu3).getVisibility());
        assertEquals("4", text(d, R.id.act_qiusai_dingpiao_num));
        press(d, MINUS, 1, "3", "2040.0");
        // From 3, only one of the three presses counts, so the count returns to 4 at 2720.0. Five
        // presses of − then floor at 0 with total 0.0.
        press(d, PLUS, 3, "4", "2720.0");
        press(d, MINUS, 5, "0", "0.0");

        // Chongqing tapped while Chengdu's prices are still on their way: each city keeps its own.
        Dingpiao e = Robolectric.buildActivity(Dingpiao.class).create().start().get();
        click(e, R.id.act_qiusai_dingpiao_chongqing);
        waitFor(() -> text(e, PRICE[1]).equals(second));
        click(e, R.id.act_qiusai_dingpiao_chengdu);
        waitFor(() -> e.findViewById(PRICE[0]).getVisibility() == View.VISIBLE);
        assertPrices(e, tickets("1"));
        click(e, R.id.act_qiusai_dingpiao_chongqing);
        assertPrices(e, cq);
    }

    /** A failed price request says so, and tapping the city again fetches its prices. */
    @Test
    public void aFailedPriceRequestIsFetchedAgain() throws Exception {
        Dingpiao d = openDingpiao(Robolectric.buildActivity(MainActivity.class).setup().get());
        offline(() -> {
            click(d, R.id.act_qiusai_dingpiao_chongqing);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        });
        click(d, R.id.act_qiusai_dingpiao_chongqing);
        waitFor(() -> d.findViewById(PRICE[0]).getVisibility() == View.VISIBLE);
        assertPrices(d, tickets("2"));
    }

    /** Each refusal of the form, then a good form books an unpaid order that MyOrder lists with its details. */
    @Test
    public void formRefusesThenBooksAnUnpaidOrder() throws Exception {
        // A fresh user, so MyOrder is expected to list exactly one order.
        login(registerNewUser("abc123"), "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dingpiao d = openDingpiao(main);

        click(d, OK);
        assertEquals("姓名不能为空", error(d, R.id.frag_dingpiao_one_et_name));
        type(d, R.id.frag_dingpiao_one_et_name, "张三");
        // 12800138000 is refused as a mobile number, while 13800138000 is accepted.
        type(d, R.id.frag_dingpiao_one_et_phone, "12800138000");
        click(d, OK);
        assertEquals("请输入正确的手机号码", error(d, R.id.frag_dingpiao_one_et_phone));
        type(d, R.id.frag_dingpiao_one_et_phone, "13800138000");
        // The two ID numbers differ only in their last character; the first is expected to be
        // refused and the second accepted.
        type(d, R.id.frag_dingpiao_one_et_shenfenzheng, "110105194912310021");
        click(d, OK);
        assertEquals("请输入正确的身份证号码", error(d, R.id.frag_dingpiao_one_et_shenfenzheng));
        type(d, R.id.frag_dingpiao_one_et_shenfenzheng, "11010519491231002X");
        click(d, OK);
        assertEquals("地址不能为空", error(d, R.id.frag_dingpiao_one_et_address));
        type(d, R.id.frag_dingpiao_one_et_address, "成都市锦江区一号");
        click(d, OK);
        // Past the fields, a missing price is reported, then a zero count.
        assertEquals("还未选择票价", ShadowToast.getTextOfLatestToast());
        click(d, PRICE[0]);
        click(d, OK);
        assertEquals("票数不能为0", ShadowToast.getTextOfLatestToast());

        // One ticket at the first price; the order is then polled on the server until it carries
        // pay_orderid.
        click(d, PLUS);
        click(d, OK);
        String uid = UserHelper.read(d).getUserid();
        waitFor(() -> orders(uid).contains("pay_orderid"));

        click(main, R.id.act_main_tab4);
        click(main, R.id.frag_four_btn6);
        MyOrder order = Robolectric.buildActivity(MyOrder.class, next(main)).setup().get();
        ListView lv = order.findViewById(R.id.act_myorder_lv);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        // The text is read before the details are opened, so the ID number is already in the row
        // text while its section is hidden.
        String shown = allText(row);
        assertTrue(shown, shown.contains("未支付") && shown.contains("成都") && shown.contains("合计： 180"));
        // Tapping the row's header makes its detail section visible.
        row.findViewById(R.id.act_myorder_ll).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.act_myorder_rl).getVisibility());
        assertTrue(shown.contains("身份证号码: 11010519491231002X"));
    }

    /** Phone booking checks name and mobile, opens the popup, whose back button goes home and closes it. */
    @Test
    public void phoneBookingPopupGoesHome() {
        Dingpiao d = openDingpiao(Robolectric.buildActivity(MainActivity.class).setup().get());
        // btn2 switches to the phone-booking form, which has its own name and mobile fields.
        click(d, R.id.act_qiusai_dingpiao_btn2);
        click(d, R.id.frag_dingpiao_iv_tijiao);
        assertEquals("姓名不能为空", error(d, R.id.frag_dingpiao_et_name));
        type(d, R.id.frag_dingpiao_et_name, "李四");
        // Ten digits are refused as a mobile number.
        type(d, R.id.frag_dingpiao_et_phone, "1380013800");
        click(d, R.id.frag_dingpiao_iv_tijiao);
        assertEquals("请输入正确的手机号码", error(d, R.id.frag_dingpiao_et_phone));
        type(d, R.id.frag_dingpiao_et_phone, "13800138000");
        click(d, R.id.frag_dingpiao_iv_tijiao);
        // setError shows its own popups: wait for the one that holds the back button.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_normal_btn_back) != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.popup_normal_btn_back).performClick();
        // The popup's back button starts MainActivity and closes the popup.
        assertEquals(MainActivity.class.getName(), next(d).getComponent().getClassName());
        assertFalse(popup.isShowing());
    }
}

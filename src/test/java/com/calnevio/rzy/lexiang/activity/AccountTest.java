/*
 * Robolectric tests that drive the account screens against the running server, starting each
 * screen from the intent the previous one fired. open clicks a view and takes the started intent,
 * and build sets up the activity that intent names. backToMain stops MainActivity while an editor
 * confirms, then resumes it before its views are checked. Tests that change an account first
 * register a fresh number, leaving the seeded account untouched. Outcomes are read from toasts,
 * field errors, saved preferences and started intents.
 */
package com.calnevio.rzy.lexiang.activity;

import static com.calnevio.rzy.lexiang.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.fragment.FragMainFour;
import com.calnevio.rzy.lexiang.fragment.FragMainOne;
import com.calnevio.rzy.lexiang.fragment.FragMainThree;
import com.calnevio.rzy.lexiang.fragment.FragMainTwo;
import com.calnevio.rzy.lexiang.utils.UserHelper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.InetAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screens: MainActivity's tabs, logging in, registering, the personal centre and its editors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {

    /**
     * Runs before every test and costs only two socket probes once the server is up.
     */
    @Before
    public void server() throws Exception {
        ensureServer();
    }

    /**
     * The fragment list is fetched before the clicks and again after recreate. The second round
     * therefore checks the restored fragments: still four, in the same order, with only the
     * clicked tab's fragment visible.
     */
    @Test
    public void everyTabOpensAndTheLoggedOutPersonalCentreAsksForALogin() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        int[] tabs = {R.id.act_main_tab1, R.id.act_main_tab2, R.id.act_main_tab3, R.id.act_main_tab4};
        List<Class<?>> kinds = Arrays.asList(FragMainOne.class, FragMainTwo.class, FragMainThree.class, FragMainFour.class);
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                controller.recreate(); // a rotation: the restored tabs are reused, not added twice
            }
            List<Fragment> shown = controller.get().getSupportFragmentManager().getFragments();
            assertEquals(4, shown.size());
            for (int i = 0; i < 4; i++) {
                click(controller.get(), tabs[i]);
                for (int j = 0; j < 4; j++) {
                    assertEquals(kinds.get(j), shown.get(j).getClass());
                    assertEquals(i == j, shown.get(j).isVisible());
                }
            }
        }
        MainActivity main = controller.get();
        // No user is saved in this test, so the not-logged-in panel shows and frag_four_btn6 leads
        // to LoginActivity.
        assertEquals(View.VISIBLE, main.findViewById(R.id.frag_personal_weidenglu).getVisibility());
        assertEquals(LoginActivity.class.getName(), open(main, R.id.frag_four_btn6).getComponent().getClassName());
    }

    /**
     * Registers through the screens, then logs in; the new account's nickname and phone must show
     * on MainActivity's fourth tab.
     */
    @Test
    public void registerWithTheSmsCodeThenTheLoginShowsInThePersonalCentre() throws Exception {
        ActivityController<MainActivity> main = mainOnMyTab();
        Activity regist = build(open(loginScreen(main.get()), R.id.act_login_regist));
        String mobile = newMobile();
        type(regist, R.id.act_regist_et_phone, mobile);
        Button send = regist.findViewById(R.id.act_regist_btn_yzm);
        // Cleared so that the wait below sees only the toast from this send.
        ShadowToast.reset();
        click(regist, R.id.act_regist_btn_yzm);
        // The countdown starts on the click itself, before the server answers.
        assertFalse(send.isEnabled());
        assertEquals("60秒后重新获取", send.getText().toString());
        // One second of looper time runs exactly one tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新获取", send.getText().toString());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.act_regist_et_yzm, sms(mobile));
        type(regist, R.id.act_regist_et_psd, "reg123");
        click(regist, R.id.act_regist_tv_rigist);
        waitFor(() -> shadowOf(regist).peekNextStartedActivity() != null);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // next consumes the intent to LoginActivity, whose activity is then built and logged into.
        assertTrue(logsIn(build(next(regist)), mobile, "reg123"));
        // Stops and resumes MainActivity, as when it returns to the front, before its labels are
        // read.
        main.pause().stop().restart().resume();
        // The expected nickname is the prefix plus the last four digits: for 13912345678,
        // substring(7) is 5678.
        assertEquals("用户" + mobile.substring(7), text(main.get(), R.id.frag_personal_nickname));
        assertEquals(mobile, text(main.get(), R.id.frag_personal_phone));
        // The remaining 59 ticks run, and the button re-enables because it was enabled when
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersInfo() {
        LoginActivity login = loginScreen(mainOnMyTab().get());
        assertFalse(logsIn(login, SEEDED_MOBILE, "wrong1"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login saves nothing, so the userid reads as "".
        assertEquals("", UserHelper.read(login).getUserid());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // A fresh account, so resetting its password leaves the seeded one alone.
        String mobile = registerNewUser("old123");
        Activity forget = build(open(loginScreen(mainOnMyTab().get()), R.id.act_login_forget));
        type(forget, R.id.act_forget_psd_et_phone, mobile);
        ShadowToast.reset();
        click(forget, R.id.act_forget_psd_btn_yzm);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        type(forget, R.id.act_forget_psd_et_yzm, sms(mobile));
        type(forget, R.id.act_forget_psd_et_psd, "new123");
        type(forget, R.id.act_forget_psd_et_psd_sure, "new123");
        click(forget, R.id.act_forget_psd_queding);
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        LoginActivity login = build(next(forget));
        // The old password must be tried first, because a successful login finishes this
        // LoginActivity.
        assertFalse(logsIn(login, mobile, "old123"));
        assertTrue(logsIn(login, mobile, "new123"));
    }

    /**
     * Each editor is opened from a new PersonalNews built from the current MainActivity and
     * confirmed through backToMain.
     */
    @Test
    public void personalNewsEditsShowAfterTheReturn() throws Exception {
        String mobile = registerNewUser("abc123");
        login(mobile, "abc123");
        ActivityController<MainActivity> main = mainOnMyTab();
        Activity name = build(open(personalNews(main), R.id.act_personal_rl_nickname));
        type(name, R.id.act_nickname_et_name, "新昵称");
        backToMain(name, R.id.act_nickname_queding, main);
        assertEquals("新昵称", text(main.get(), R.id.frag_personal_nickname));

        Activity sex = build(open(personalNews(main), R.id.act_personal_rl_sex));
        click(sex, R.id.act_sex_woman);
        backToMain(sex, R.id.act_sex_queding, main);
        // The sex is checked on a new PersonalNews rather than on MainActivity.
        assertEquals("女", text(personalNews(main), R.id.act_personal_sex));

        Activity phone = build(open(personalNews(main), R.id.act_personal_rl_phone));
        String mobile2 = newMobile();
        type(phone, R.id.act_phone_phone, mobile2);
        ShadowToast.reset();
        click(phone, R.id.act_phone_btn_yzm);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        type(phone, R.id.act_phone_et_yzm, sms(mobile2));
        backToMain(phone, R.id.act_phone_queding, main);
        assertEquals(mobile2, text(main.get(), R.id.frag_personal_phone));

        Activity psd = build(open(personalNews(main), R.id.act_personal_rl_psd));
        type(psd, R.id.act_psd_oldpsd, "abc123");
        type(psd, R.id.act_psd_newpsd, "xyz789");
        type(psd, R.id.act_psd_surepsd, "xyz789");
        // Nothing is checked here; the final login with mobile2 and the new password proves that
        // both the phone change and the password change took effect.
        backToMain(psd, R.id.act_psd_queding, main);

        Activity intro = build(open(personalNews(main), R.id.act_personal_rl_jianjie));
        type(intro, R.id.act_jianjie_content, "爱看球");
        // This editor confirms through R.id.tv_right.
        backToMain(intro, R.id.tv_right, main);
        assertEquals("爱看球", text(personalNews(main), R.id.act_personal_jianjie));
        assertTrue(logsIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile2, "xyz789"));
    }

    /**
     * Only field errors are expected, and neither editor may start an activity.
     */
    @Test
    public void editorsRefuseAShortNicknameAndBadNewPasswords() throws Exception {
        login(registerNewUser("abc123"), "abc123");
        PersonalNews news = personalNews(mainOnMyTab());
        Activity name = build(open(news, R.id.act_personal_rl_nickname));
        type(name, R.id.act_nickname_et_name, "王");
        click(name, R.id.act_nickname_queding);
        // error also clears the message, so each later check sees only an error set by the next
        // click.
        assertEquals("昵称长度不能小于2", error(name, R.id.act_nickname_et_name));
        Activity psd = build(open(news, R.id.act_personal_rl_psd));
        type(psd, R.id.act_psd_oldpsd, "abc123");
        type(psd, R.id.act_psd_newpsd, "xyz789");
        type(psd, R.id.act_psd_surepsd, "xyz788");
        click(psd, R.id.act_psd_queding);
        assertEquals("两次密码不一致", error(psd, R.id.act_psd_surepsd));
        // The new password is now three characters long, and the expected error moves to the
        // new-password field.
        type(psd, R.id.act_psd_newpsd, "xyz");
        click(psd, R.id.act_psd_queding);
        assertEquals("密码不能小于6位", error(psd, R.id.act_psd_newpsd));
        // Gives any request that should not have been sent time to answer before the test checks
        // that nothing was started.
        settle();
        assertNull(next(name));
        assertNull(next(psd));
    }

    @Test
    public void aNewAvatarIsUploadedAndTheServerServesItBack() throws Exception {
        login(registerNewUser("abc123"), "abc123");
        ActivityController<MainActivity> main = mainOnMyTab();
        PersonalNews news = personalNews(main);
        Intent pick = open(news, R.id.act_personal_rl_avator);
        // The avatar row asks for a picked image.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = File.createTempFile("avatar", ".png");
        // The decoded bytes go to a temporary .png file, whose uri is returned as the pick result.
        byte[] sent = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        Files.write(png.toPath(), sent);
        shadowOf(news).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // PersonalNews.isAvator is a static flag; the test expects it to be set after the pick and
        // cleared once MainActivity resumes.
        waitFor(() -> PersonalNews.isAvator);
        assertTrue(PersonalNews.isAvator);
        main.pause().stop().restart().resume();
        waitFor(() -> !PersonalNews.isAvator);
        String path = UserHelper.read(main.get()).getAvater();
        // The saved path, fetched over http from the same host, must return exactly the bytes
        // sent.
        assertTrue(path, path.startsWith("/uploads/avatar/u"));
        try (InputStream in = new URL("http://www.store.example" + path).openStream()) {
            assertArrayEquals(sent, in.readAllBytes());
        }
        // another upload, and MainActivity is gone before the 我的 tab's refresh answers
        shadowOf(news).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> PersonalNews.isAvator);
        // MainActivity is destroyed right after resuming; the refresh must still finish, clear the
        // flag and save a new path.
        main.pause().stop().restart().resume().pause().stop().destroy();
        waitFor(() -> !PersonalNews.isAvator);
        // Read through news, which uses the same preferences file.
        assertNotEquals(path, UserHelper.read(news).getAvater());
    }

    @Test
    public void wrongMobileNumbersAreRefused() {
        LoginActivity login = loginScreen(mainOnMyTab().get());
        Activity regist = build(open(login, R.id.act_login_regist));
        // Both numbers fail the pattern of 1, a digit from 3 to 9, and nine more digits: the first
        // has only ten digits and the second starts with 12.
        for (String bad : new String[] {"1380013800", "12800138000"}) {
            type(login, R.id.act_login_et_phone, bad);
            type(login, R.id.act_login_et_psd, "123456");
            click(login, R.id.act_login_login);
            // bad is the assertion message, naming which number failed.
            assertEquals(bad, "手机号错误", error(login, R.id.act_login_et_phone));
            type(regist, R.id.act_regist_et_phone, bad);
            // Typing an invalid number keeps the send-code button disabled.
            assertFalse(bad, regist.findViewById(R.id.act_regist_btn_yzm).isEnabled());
            type(regist, R.id.act_regist_et_yzm, "1234");
            type(regist, R.id.act_regist_et_psd, "123456");
            click(regist, R.id.act_regist_tv_rigist);
            assertEquals(bad, "手机号错误", error(regist, R.id.act_regist_et_phone));
        }
        type(regist, R.id.act_regist_et_phone, SEEDED_MOBILE);
        // A valid number enables the button, though no code is requested.
        assertTrue(regist.findViewById(R.id.act_regist_btn_yzm).isEnabled());
        // No login was saved, and the register screen never moved on.
        settle();
        assertEquals("", UserHelper.read(login).getUserid());
        assertNull(next(regist));
    }

    /**
     * Checks two failures, a connection that is closed at once and a reply that is not JSON; both
     * must show the toast and save nothing.
     */
    @Test
    public void aFailedRequestReachesOnFailure() throws Exception {
        Activity sex = Robolectric.buildActivity(BianjiSex.class).setup().get();
        offline(() -> {
            // Choosing the option and confirming sends the request through the closing proxy.
            click(sex, R.id.act_sex_woman);
            click(sex, R.id.act_sex_queding);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
            assertEquals("", UserHelper.read(sex).getSex());
            assertNull(next(sex));
        });
        // a reply that is not JSON: the dialog closes and the user is told
        ProxySelector before = ProxySelector.getDefault();
        try (ServerSocket junk = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                // Serves one connection. It reads up to 9999 bytes of the request in one read,
                // answers 200 with the two-byte body no, half-closes, and drains input until the
                // client closes; any error is ignored.
                try (Socket s = junk.accept()) {
                    s.getInputStream().read(new byte[9999]);
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nno".getBytes());
                    s.shutdownOutput();
                    s.getInputStream().transferTo(OutputStream.nullOutputStream());
                } catch (Exception e) {
                }
            }).start();
            // Points every request at this one-shot server; the finally block restores the
            // previous selector.
            ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(junk.getInetAddress(), junk.getLocalPort())));
            ShadowToast.reset();
            click(sex, R.id.act_sex_queding);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
            // The progress dialog shown for the request has been dismissed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("", UserHelper.read(sex).getSex());
        } finally {
            ProxySelector.setDefault(before);
        }
    }

    private static ActivityController<MainActivity> mainOnMyTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Switches to the fourth tab, which holds the login and personal-centre entries.
        click(main.get(), R.id.act_main_tab4);
        return main;
    }

    private static LoginActivity loginScreen(MainActivity main) {
        return build(open(main, R.id.frag_four_btn1));
    }

    private static PersonalNews personalNews(ActivityController<MainActivity> main) {
        return build(open(main.get(), R.id.frag_four_personal_center));
    }

    /**
     * Fails the test if the click started no activity; the returned intent has been taken off the
     * queue.
     */
    private static Intent open(Activity a, int id) {
        click(a, id);
        Intent intent = next(a);
        assertNotNull(intent);
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T build(Intent intent) {
        try {
            // Loads the class the intent names and sets it up with that intent so its extras
            // arrive; an unknown class fails the test.
            Class<T> kind = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(kind, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Confirms an editor, which returns to MainActivity; MainActivity comes back to the front. */
    private static void backToMain(Activity editor, int confirm, ActivityController<MainActivity> main) {
        // Pausing and stopping MainActivity first means that restart and resume replay its return
        // to the front.
        main.pause().stop();
        click(editor, confirm);
        // peek leaves the intent queued, so next can consume and check it.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(editor).getComponent().getClassName());
        main.restart().resume();
    }

    /**
     * Returns true when the screen finishes, and false when a toast appears first or 10 seconds
     * pass. Resetting the toast first keeps an earlier toast from ending the wait.
     */
    private static boolean logsIn(LoginActivity login, String mobile, String password) {
        ShadowToast.reset();
        type(login, R.id.act_login_et_phone, mobile);
        type(login, R.id.act_login_et_psd, password);
        click(login, R.id.act_login_login);
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login.isFinishing();
    }

    /** Runs the main looper a second, long enough for a request that should not have been sent to answer. */
    private static void settle() {
        // waitFor idles the looper until one second of wall time has passed, well inside its
        // 10-second cap.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Clearing the error means the next check sees only a newly set one; returns null when the
     * field has none.
     */
    private static String error(Activity a, int id) {
        EditText t = a.findViewById(id);
        CharSequence e = t.getError();
        t.setError(null);
        return e == null ? null : e.toString();
    }
}

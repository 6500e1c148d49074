/*
 * Helpers for Robolectric tests that run the app against a local HTTP server. ensureServer
 * launches python3 with stubs/server.py unless something already accepts on ports 80 and 443.
 * waitFor and await pump the main looper, because replies arrive on background threads. http sends
 * form requests directly, and registerNewUser chains sendsms, the code lookup in sms, and reguser
 * to create an account. The screen helpers type, click and read views and take started intents.
 * offline reroutes all connections to a socket that closes them.
 */
package com.calnevio.rzy.lexiang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.activity.LoginActivity;
import com.calnevio.rzy.lexiang.utils.UserHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Starts the stand-in server when it is not running, and drives the screens against it. */
public final class TestSupport {
    /**
     * Base URL that endpoint names such as sendsms and reguser are appended to.
     */
    public static final String SERVER = "https://www.store.example/index.php/Weixin/App/";
    /**
     * An account the tests treat as already registered with this password.
     */
    public static final String SEEDED_MOBILE = "13800138000";
    public static final String SEEDED_PASSWORD = "123456";
    /**
     * Set only when this class launched the server; the shutdown hook destroys that process when
     * the JVM exits.
     */
    private static Process server;

    private TestSupport() {
    }

    /**
     * Synchronized so two callers cannot both find the ports closed and launch two servers. It
     * returns without error after 10 seconds even if nothing ever listens.
     */
    public static synchronized void ensureServer() throws Exception {
        if (listening()) {
            return;
        }
        server = new ProcessBuilder("python3", "stubs/server.py").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
        long end = System.currentTimeMillis() + 10000;
        while (!listening() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        // Counts as up only when both 80 and 443 accept a TCP connection on localhost. Both
        // sockets close at once, and any exception counts as down.
        try (Socket ignored = new Socket("127.0.0.1", 80); Socket tls = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier done) {
        // Capped at 10 seconds without failing. The final idle runs handlers posted between the
        // last check and the return, such as a callback posted just as the condition became true.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** waitFor, then fails unless the condition holds. */
    public static void await(BooleanSupplier done) {
        // Runs up to three rounds of waitFor, 30 seconds at most, and stops early once the
        // condition holds; the assertion fails only if it still does not.
        for (int i = 0; i < 3 && !done.getAsBoolean(); i++) {
            waitFor(done);
        }
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }

    /** A finger drag over the view: down, ten moves of dy in all, up (dy > 0 pulls down). */
    public static void pull(View v, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        // Starts at y 100 for a downward pull and at 1000 for an upward one. With dy 300, the
        // moves reach 130, 160 ... 400 at 10 ms steps, and the up event lands at 400 at 120 ms.
        float y = dy > 0 ? 100 : 1000;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, 100, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs r with every request failing: a proxy that closes each connection. */
    public static void offline(Runnable r) throws Exception {
        java.net.ProxySelector before = java.net.ProxySelector.getDefault();
        // A loopback socket on a free port. Its thread accepts and closes each connection, and
        // ends when the try block closes the socket and accept throws.
        try (java.net.ServerSocket dead = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                while (true) {
                    try {
                        dead.accept().close();
                    } catch (Exception e) {
                        return;
                    }
                }
            }).start();
            // Every connection that consults the default ProxySelector now goes to that socket;
            // the finally block restores the old selector even if r throws.
            java.net.ProxySelector.setDefault(java.net.ProxySelector.of(new java.net.InetSocketAddress(dead.getInetAddress(), dead.getLocalPort())));
            r.run();
        } finally {
            java.net.ProxySelector.setDefault(before);
        }
    }

    /**
     * form holds name, value pairs: values are URL-encoded, names are not, and an odd count throws
     * at form[i + 1]. With no pairs the request is a GET, and writing a body makes it a POST. An
     * error status makes getInputStream throw.
     */
    public static String http(String url, String... form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form.length > 0) {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }

    /** The last SMS code the stand-in server sent to this number. */
    public static String sms(String mobile) throws Exception {
        // Fetched over plain http from the server's /stub/sms/ path; trim drops any trailing
        // newline.
        return http("http://www.store.example/stub/sms/" + mobile).trim();
    }

    public static String newMobile() {
        // "139" plus eight zero-padded random digits: nextInt returning 4521 yields "13900004521",
        // which is always 11 digits and matches isMobileNO.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Registers a fresh user on the server, so that a test's changes touch no other test. */
    public static String registerNewUser(String password) throws Exception {
        // Asks for a type 1 code, reads it back through sms, then registers with it; neither reply
        // is checked.
        String mobile = newMobile();
        http(SERVER + "sendsms", "mobile", mobile, "type", "1");
        http(SERVER + "reguser", "mobile", mobile, "captcha", sms(mobile), "pwd", password);
        return mobile;
    }

    /** Logs in through LoginActivity, as a person would. */
    public static void login(String mobile, String password) {
        // setup runs create, start and resume. The wait ends once UserHelper holds a non-empty
        // userid, or after 10 seconds without failing, so a login that never happens shows up only
        // in later assertions.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.act_login_et_phone, mobile);
        type(login, R.id.act_login_et_psd, password);
        click(login, R.id.act_login_login);
        waitFor(() -> !UserHelper.read(login).getUserid().equals(""));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        // Idling runs whatever the click posted to the main looper.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static Intent next(Activity a) {
        // Removes the intent from the started queue, so a second call returns the next one or
        // null.
        return shadowOf(a).getNextStartedActivity();
    }

    /** All the text a list row shows, for asserting what a list holds. */
    public static String rowText(ListAdapter adapter, int position, ViewGroup parent) {
        // A null convertView makes the adapter build a fresh row.
        return allText(adapter.getView(position, null, parent));
    }

    public static String allText(View v) {
        // Walks the tree depth-first and appends each TextView's text followed by a space; buttons
        // and edit texts count as TextViews. A row holding "A" and "B" gives "A B ".
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(allText(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    public static File picture(Activity a, String name) throws Exception {
        // The decor view is drawn at its current laid-out size, and createBitmap throws if either
        // side is zero. The file goes to target/screenshots under the working directory and
        // replaces any file of the same name.
        View root = a.getWindow().getDecorView();
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bmp));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (java.io.FileOutputStream fos = new java.io.FileOutputStream(out)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}

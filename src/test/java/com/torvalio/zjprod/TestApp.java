package com.torvalio.zjprod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.ion.Ion;
import com.torvalio.zjprod.bean.UserModel;
import com.torvalio.zjprod.bean.ZJModel;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;
import com.torvalio.zjprod.utils.PreferencesUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

/** Test support: the API server stand-in in-process, a logged-in user, and waiting for the server's answer. */
public class TestApp {
    public static ApiServer server;
    private static String base;

    /** Starts the stand-in once and points the app at it; call before any screen runs. */
    public static void startServer() throws Exception {
        if (server == null) {
            server = new ApiServer();
            base = "http://127.0.0.1:" + server.start(0) + "/";
            System.setProperty("zjprod.api", base);
        }
        assertEquals(base, com.torvalio.zjprod.utils.ApplicationParams.BASE_URL);
    }

    /** Shows a screen as a device does: laid out before the server's first answer comes in. */
    public static <T extends android.app.Activity> T show(Class<T> activityClass, android.content.Intent intent) {
        synchronized (server.state) {
            return org.robolectric.Robolectric.buildActivity(activityClass, intent).setup().get();
        }
    }

    /** Logs in through the server as LoginActivity does and stores the profile the screens read. */
    public static UserModel login(String idcard, String password) throws Exception {
        ZJModel<UserModel> result = post("login", "idcard=" + idcard + "&password=" + PreferencesUtils.getMD5(password),
                new TypeToken<ZJModel<UserModel>>() {});
        assertEquals(result.getMsg(), "0", result.getCode());
        PersonalInformationUtils.setUserInformationUtils(RuntimeEnvironment.getApplication(), result.getData());
        MyApplication.getInstance().setIsLogin(true);
        return result.getData();
    }

    public static UserModel loginFirstUser() throws Exception {
        return login("110105199003071239", "123456");
    }

    /** Posts a form to the server and reads its answer into the app's own bean. */
    public static <T> T post(String path, String form, TypeToken<T> type) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return new Gson().fromJson(body.toString("UTF-8"), type.getType());
    }

    /** The text of the message of the latest dialog shown (framework or support AlertDialog). */
    public static String latestDialogMessage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Scrolls a list so that rows 0 to visible-1 (footer and header included) show, and lets it come to rest. */
    public static void scroll(android.widget.ListView listView, int visible) {
        android.widget.AbsListView.OnScrollListener listener = shadowOf(listView).getOnScrollListener();
        listener.onScroll(listView, 0, visible, visible);
        listener.onScrollStateChanged(listView, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Brings a list to rest at its end twice before the server answers, as a user who flicks again there does. */
    public static void scrollTwice(android.widget.ListView listView, int visible) {
        synchronized (server.state) {
            scroll(listView, visible);
            scroll(listView, visible);
        }
    }

    /** Waits until the count reaches the expected one, then lets any answer still on its way come in and checks it stays. */
    public static void waitForCount(Callable<Integer> count, int expected) throws Exception {
        waitUntil(() -> count.call() == expected);
        final long settled = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(expected, (int) count.call());
    }

    /** Runs the main looper, its clock going on with real time, until the condition holds, as the server's answers arrive on it. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        AsyncServer reactor = Ion.getDefault(RuntimeEnvironment.getApplication()).getServer();
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Ion's reactor, androidasync's AsyncServer, can sleep in select() with a due task queued: a wakeup
            // from another thread that lands just before its selectNow() is swallowed by it. Wake it each step,
            // as the next request would.
            if (reactor.isRunning()) {
                reactor.post(() -> { });
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // views not there yet
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for the server's answer");
    }
}

package com.qk.qingka.module.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qk.lib.common.base.BaseBean;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServer;
import unnamed.ApiRequests;
import unnamed.AppConfigStore;
import unnamed.HttpManager;
import unnamed.LoginManager;

/** Shared steps of the me part's job tests: the stand-in server, sign-in, the looper, views. */
public class MeJobs {
    public static final int PORT = 18530;
    public StubServer server;

    public void start() throws Exception {
        start(PORT);
    }

    /** The server on a port of the caller's own (each helper has its range). */
    public void start(int port) throws Exception {
        for (int i = 0; server == null; i++) {
            try {
                server = StubServer.start(port, "stubs/native/http-key.properties");
            } catch (java.net.BindException e) { // the last test's push link may still be closing
                if (i == 20) throw e;
                Thread.sleep(250);
            }
        }
        System.load(new File("target/native/libQKJni.so").getAbsolutePath());
        AppConfigStore.setHttpHostXs("http://127.0.0.1:" + port + "/");
        AppConfigStore.setHttpWebXs("http://127.0.0.1:" + port + "/");
        AppConfigStore.setHttpStoreXs("http://127.0.0.1:" + port + "/");
        AppConfigStore.setGuidePrivacyPolicyShown();
        HttpManager.updateHosts(false);
    }

    /** Signs in through the app's LoginManager with the SMS code the server sent; the account. */
    public State.Account signIn(String phone) throws Exception {
        ApiRequests.getVcode(phone, 1, 0, 0);
        BaseBean result = LoginManager.getInstance().loginWithType(7, phone, server.state.lastCode(phone, 1), null);
        assertEquals(1, result.getRC());
        return server.state.byPhone(phone);
    }

    /** Another account on the server, as if it had signed in elsewhere. */
    public State.Account other(String phone, String name) {
        State.Account a = server.state.createAccount(phone);
        a.profile.put("name", name);
        return a;
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) throws InterruptedException {
        T a = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        settle();
        return a;
    }

    public static <T extends Activity> T open(Class<T> cls) throws InterruptedException {
        return open(cls, new Intent());
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Class name of the next started screen, skipping none. */
    public static String nextScreen() {
        Intent i = nextStarted();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Taps the shown text as a user does: the nearest view from it upwards that listens for taps (a list row). */
    public static boolean click(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View v = view;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            tap(v);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Scrolls the control into sight, as a user does, and taps it (CommonFixture.tap: it shows, with a size). */
    public static void tap(View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        com.qk.lib.common.CommonFixture.tap(v);
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}

package com.qk.qingka.audio.audiotool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.main.LauncherActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServer;
import unnamed.ActivityStack;
import unnamed.ApiRequests;
import unnamed.AppConfigStore;
import unnamed.ClientReporter;
import unnamed.HttpManager;
import unnamed.LoginManager;

/** Shared steps of the audio-tool job tests: the stand-in server, sign-in, the looper, fields. */
public class AudioJobs {
    public static final int PORT = 18690;
    public StubServer server;

    public void start() throws Exception {
        server = StubServer.start(PORT, "stubs/native/http-key.properties");
        System.load(new File("target/native/libQKJni.so").getAbsolutePath());
        System.load(new File("target/native/libmp3lame.so").getAbsolutePath());
        AppConfigStore.setHttpHostXs("http://127.0.0.1:" + PORT + "/");
        AppConfigStore.setHttpWebXs("http://127.0.0.1:" + PORT + "/");
        AppConfigStore.setGuidePrivacyPolicyShown();
        HttpManager.updateHosts(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Starts the app as the program starts (the launcher: among its first steps it syncs the client
     * settings, system/sync_config); the screen it opens next is dropped.
     */
    public static void launch() throws Exception {
        LauncherActivity.isFirst = true;
        LauncherActivity.isConfigInitialized = false;
        ClientReporter.instance = null; // a fresh process: no sync made yet
        if (ActivityStack.activities != null) ActivityStack.activities.clear();
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        while (nextStarted() != null) ;
    }

    public State.Account signIn(String phone) throws Exception {
        ApiRequests.getVcode(phone, 1, 0, 0);
        BaseBean result = LoginManager.getInstance().loginWithType(7, phone, server.state.lastCode(phone, 1), null);
        assertEquals(1, result.getRC());
        return server.state.byPhone(phone);
    }

    public static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) throws InterruptedException {
        T a = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        settle(10);
        return a;
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits (real time, the looper kept running) until the condition holds or 20 s pass. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            settle(1);
            Thread.sleep(80);
        }
        settle(3);
    }

    /** A clicked control that drops taps within 600 ms of the last one: wait that out first. */
    public static void tap(android.view.View v) throws Exception {
        Thread.sleep(700);
        v.performClick();
        settle(3);
    }

    /** A recording as the recorder writes it (44100 Hz, stereo, 16 bit PCM): a tone of ms length. */
    public static File tonePcm(int ms) throws Exception {
        return tonePcm(ms, 8000);
    }

    /** The same at amplitude amp (0: silence). */
    public static File tonePcm(int ms, int amp) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rec-" + ms + "-" + amp + ".pcm");
        int frames = (int) (44100L * ms / 1000);
        byte[] b = new byte[frames * 4];
        for (int i = 0; i < frames; i++) {
            short v = (short) (amp * Math.sin(2 * Math.PI * 440 * i / 44100.0));
            for (int c = 0; c < 2; c++) {
                b[i * 4 + c * 2] = (byte) v;
                b[i * 4 + c * 2 + 1] = (byte) (v >> 8);
            }
        }
        java.nio.file.Files.write(f.toPath(), b);
        return f;
    }

    public static java.util.List<String> texts(Activity a) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    static void collect(android.view.View v, java.util.List<String> out) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Clicks the visible text view under v showing text (or the row around it that takes the click); false when there is none. */
    public static boolean click(android.view.View v, String text) {
        if (v.getVisibility() != android.view.View.VISIBLE) return false;
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            while (!v.hasOnClickListeners() && v.getParent() instanceof android.view.View) v = (android.view.View) v.getParent();
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (click(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }
}

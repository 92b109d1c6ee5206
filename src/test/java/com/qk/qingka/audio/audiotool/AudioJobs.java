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

import stubserver.ListenApi;
import stubserver.State;
import stubserver.StubServer;
import unnamed.ActivityStack;
import unnamed.ApiRequests;
import unnamed.ClientReporter;
import unnamed.LoginManager;

/** Shared steps of the audio-tool job tests: the stand-in server, sign-in, the looper, fields. */
public class AudioJobs {
    public static final int PORT = 18690;
    public StubServer server;

    /**
     * The microphone: Robolectric's AudioRecord stand-in, the phone's stand-in of the start command
     * (its minimum buffer, 22050 bytes, is no multiple of a 4-byte stereo frame), with a 440 Hz
     * tone as the samples.
     */
    static final org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource MIC = new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
        long phase;

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++) data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (phase++ / 2) / 44100.0));
            return size;
        }
    };

    public void start() throws Exception {
        com.qk.qingka.module.me.MeJobs app = new com.qk.qingka.module.me.MeJobs();
        app.start(PORT); // the server (once the last test's push link is closed), the app's host setting
        server = app.server;
        System.load(new File("target/native/libmp3lame.so").getAbsolutePath());
        org.robolectric.shadows.ShadowAudioRecord.setSource(MIC);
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

    /** Another user's published program: a 6 s 440 Hz tone as MP3 (the library is the programs' audio). */
    public void publishedBgm() throws Exception {
        State.Account other = server.state.createAccount("13800005742");
        other.profile.put("name", "配乐人");
        File mp3 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bgm.mp3");
        com.qk.audiotool.lame.LameUtil.init(44100, 2, 44100, 128, 7);
        com.qk.audiotool.lame.LameUtil.encodeFile(AudioJobs.tonePcm(6000).getAbsolutePath(), mp3.getAbsolutePath());
        server.state.files.put("bgm4001.mp3", java.nio.file.Files.readAllBytes(mp3.toPath()));
        ListenApi.Store db = ListenApi.store(server);
        synchronized (db) {
            ListenApi.Program p = new ListenApi.Program();
            p.id = 4001;
            p.uid = other.uid;
            p.title = "轻音乐";
            p.audioUrl = server.baseUrl() + "files/bgm4001.mp3";
            p.audioDur = 6000;
            p.releaseTms = System.currentTimeMillis();
            db.programs.put(p.id, p);
        }
    }

    /** An album of the user's on the server, as the album editor leaves it. */
    public ListenApi.Special album(State.Account me, String title) {
        ListenApi.Store db = ListenApi.store(server);
        synchronized (db) {
            ListenApi.Special sp = new ListenApi.Special();
            sp.id = 900 + db.specials.size();
            sp.uid = me.uid;
            sp.title = title;
            sp.cover = "http://127.0.0.1:" + PORT + "/files/cover";
            db.specials.put(sp.id, sp);
            return sp;
        }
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

    /** The request for a screen of class cls that a started for a result (waited for; earlier requests for others dropped). */
    public static org.robolectric.shadows.ShadowActivity.IntentForResult forResult(Activity a, Class<?> cls) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult[] r = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
                if (i.intent.getComponent() != null && cls.getName().equals(i.intent.getComponent().getClassName())) r[0] = i;
            }
            return r[0] != null;
        });
        org.junit.Assert.assertNotNull(cls.getName(), r[0]);
        return r[0];
    }

    /** Waits (real time, the looper kept running) until the condition holds or 20 s pass. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            settle(1);
            Thread.sleep(80);
        }
        settle(3);
    }

    /**
     * Taps a control a user sees (shown, with a size), as a finger does: through the window at
     * its middle. A control that drops taps within 600 ms of the last one: that is waited out first.
     */
    public static void tap(android.view.View v) throws Exception {
        Thread.sleep(700);
        int[] at = shown(v);
        touch(v, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
        settle(3);
    }

    /** Where v stands in its window; it must be shown with a size, its middle inside the window. */
    public static int[] shown(android.view.View v) {
        org.junit.Assert.assertTrue(v + " is shown", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        org.junit.Assert.assertTrue(v + " is in the window", at[0] + v.getWidth() / 2 < v.getRootView().getWidth() && at[1] + v.getHeight() / 2 < v.getRootView().getHeight());
        return at;
    }

    /** A finger down and up at x, y of the window that holds v. */
    public static void touch(android.view.View v, float x, float y) {
        drag(v, x, y, x, y);
    }

    /** A finger put down at x0, y0 of the window that holds v, moved slowly to x1, y1 and lifted. */
    public static void drag(android.view.View v, float x0, float y0, float x1, float y1) {
        android.view.View root = v.getRootView();
        long t0 = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10 && (x0 != x1 || y0 != y1); i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + 100 * i, android.view.MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + (x0 != x1 || y0 != y1 ? 1600 : 50), android.view.MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle(); // the view's posted click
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

    /** Taps the visible text view under v showing text (or the row around it that takes the tap); false when there is none. */
    public static boolean click(android.view.View v, String text) {
        if (v.getVisibility() != android.view.View.VISIBLE) return false;
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()) && v.getWidth() > 0) {
            int[] at = shown(v);
            touch(v, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
            return true;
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

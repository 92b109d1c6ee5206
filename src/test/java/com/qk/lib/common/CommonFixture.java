package com.qk.lib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.base.BaseBean;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ListenApi;
import stubserver.State;
import stubserver.StubServer;
import unnamed.ApiRequests;
import unnamed.AppConfigStore;
import unnamed.HttpManager;
import unnamed.LoginManager;

/** Shared by the lib-common and community job tests: the stand-in server on 18580, a signed-in user, content. */
public final class CommonFixture {
    public static final int PORT = 18670;
    public StubServer server;
    public final ListenApi.Store db;

    public CommonFixture() throws Exception {
        server = StubServer.start(PORT, "stubs/native/http-key.properties");
        db = ListenApi.store(server);
        try {
            System.load(new File("target/native/libQKJni.so").getAbsolutePath());
        } catch (UnsatisfiedLinkError e) {
            // already loaded by the sandbox of another graphics mode: that sandbox signs requests, this one may not
        }
        AppConfigStore.setHttpHostXs(server.baseUrl());
        AppConfigStore.setHttpWebXs(server.baseUrl());
        AppConfigStore.setGuidePrivacyPolicyShown();
        HttpManager.updateHosts(false);
    }

    public void stop() {
        server.stop();
    }

    /** Signs in through the app's LoginManager; answers the uid. */
    public long signIn(String phone) throws Exception {
        ApiRequests.getVcode(phone, 1, 0, 0);
        BaseBean result = LoginManager.getInstance().loginWithType(7, phone, server.state.lastCode(phone, 1), null);
        assertEquals(1, result.getRC());
        return server.state.byPhone(phone).uid;
    }

    /** A program of an anchor, for comments to hang on. */
    public ListenApi.Program program(String anchorPhone, String title) {
        State.Account a = server.state.byPhone(anchorPhone);
        if (a == null) a = server.state.createAccount(anchorPhone);
        synchronized (db) {
            ListenApi.Program p = new ListenApi.Program();
            p.id = db.programs.size() + 700;
            p.uid = a.uid;
            p.title = title;
            p.releaseTms = System.currentTimeMillis();
            db.programs.put(p.id, p);
            return p;
        }
    }

    /** A top comment on a program by the account of the phone, tms apart by one second each. */
    public ListenApi.Comment comment(ListenApi.Program p, String phone, String content, long tms) {
        State.Account a = server.state.byPhone(phone);
        if (a == null) a = server.state.createAccount(phone);
        synchronized (db) {
            ListenApi.Comment c = new ListenApi.Comment();
            c.id = 5000 + db.comments.size();
            c.type = 2;
            c.contentId = p.id;
            c.uid = a.uid;
            c.content = content;
            c.tms = tms;
            db.comments.put(c.id, c);
            return c;
        }
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper (and lets background HTTP threads work) until the condition holds, at most 8 s. */
    public static boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 160; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity the intent names, as the phone would. */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, intent).setup().get();
        settle();
        return a;
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The visible view showing exactly this text, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Clicks the view showing the text, or the nearest clickable parent of it. */
    public static boolean click(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) return false;
        tap(v);
        return true;
    }

    /** Taps the control as a user does: it shows on the screen, with a size and a word or an image. */
    public static void tap(View v) {
        // a user taps what the last frame showed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        String name = name(v);
        assertTrue(name + " is not on the screen", onScreen(v));
        assertTrue(name + " shows nothing", showsSomething(v));
        assertTrue(name, v.performClick());
        frames(v.getRootView());
    }

    /**
     * Taps as a finger does: a down at the control's centre, sent through the window that shows it
     * and held past the tap timeout, then an up. Fails when the finger lands on another view drawn
     * over the control, which then never shows pressed.
     */
    public static void fingerTap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        String name = name(v);
        assertTrue(name + " is not on the screen", onScreen(v));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View window = v.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 20));
        boolean pressed = v.isPressed();
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(name + " doesn't get the finger: another view lies over it", pressed);
        frames(window);
    }

    /** The control's id name, for the failures. */
    private static String name(View v) {
        return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString();
    }

    /** The phone's frames: a pager scrolls to the page a tab picks as it is drawn. */
    private static void frames(View window) {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(new Canvas());
        }
    }

    /** A word, an image or a background of its own or of a view inside it. */
    static boolean showsSomething(View v) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v.getBackground() != null || v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof android.widget.EditText && ((TextView) v).getHint() != null && ((TextView) v).getHint().length() > 0)
                || v instanceof ImageView && ((ImageView) v).getDrawable() != null) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (showsSomething(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    /** Each text shows under root and stands out (contrast 3 or more) from the ground it stands on. */
    public static void assertReadable(View root, String... texts) {
        for (String text : texts) {
            TextView t = find(root, text);
            assertTrue(text + " shows", t != null);
            assertTrue(text + " stands out from its ground", contrast(t) >= 3);
        }
    }

    /**
     * The contrast of a text with its ground: the nearest (nearly) opaque colour behind it, its own
     * background or that of a view or window around it. A see-through window (a dialog that draws
     * no card) gives the text no ground of its own: 1.
     */
    public static double contrast(TextView t) {
        for (View v = t; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            android.graphics.drawable.Drawable d = v.getBackground() == null ? null : v.getBackground().getCurrent();
            int ground = d instanceof android.graphics.drawable.ColorDrawable ? ((android.graphics.drawable.ColorDrawable) d).getColor()
                    : d instanceof android.graphics.drawable.GradientDrawable && ((android.graphics.drawable.GradientDrawable) d).getColor() != null
                    ? ((android.graphics.drawable.GradientDrawable) d).getColor().getDefaultColor() : 0;
            if (ground >>> 24 >= 0xE0) {
                ground |= 0xFF000000;
                return androidx.core.graphics.ColorUtils.calculateContrast(androidx.core.graphics.ColorUtils.compositeColors(t.getCurrentTextColor(), ground), ground);
            }
        }
        return 1;
    }

    public static boolean onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = v.getRootView();
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                && at[0] + v.getWidth() > 0 && at[0] < window.getWidth() && at[1] + v.getHeight() > 0 && at[1] < window.getHeight();
    }

    /** Whether v shows whole inside its window, nothing of it cut off at an edge. */
    public static boolean wholeInWindow(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = v.getRootView();
        return onScreen(v) && at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= window.getWidth() && at[1] + v.getHeight() <= window.getHeight();
    }

    /**
     * Robolectric's own TabHost shadow hangs the tab indicators on the TabHost instead of its
     * TabWidget, as no phone does; these empty shadows let the real TabHost run (main screen).
     */
    @org.robolectric.annotation.Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
        @org.robolectric.annotation.Implements(android.widget.TabHost.TabSpec.class)
        public static class Spec {
        }
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** A photo of random pixels (so its JPEG is not too small for the uploads' checks) written to f. */
    public static File photo(File f, int width, int height, Bitmap.CompressFormat format) throws Exception {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) b.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(format, 90, out);
        }
        return f;
    }
}

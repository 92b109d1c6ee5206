package com.qk.qingka.module.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.CommonFixture;
import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.module.program.AudiobookActivity;
import com.qk.qingka.module.program.ProgramPageActivity;
import com.qk.qingka.module.program.ProgramPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import stubserver.ListenApi;
import stubserver.State;
import stubserver.StubServer;
import unnamed.ApiRequests;
import unnamed.AppConfigStore;
import unnamed.HttpManager;
import unnamed.LoginManager;

/** Shared by the listen part's job tests: the stand-in server, a signed-in user, published programs. */
final class ListenFixture {
    static final int PORT = 18520;
    /** Ids go on across tests: the app's player and caches outlive one test. */
    private static long nextId = 500;
    final StubServer server;
    final ListenApi.Store db;

    ListenFixture() throws Exception {
        this(PORT);
    }

    ListenFixture(int port) throws Exception {
        server = StubServer.start(port, "stubs/native/http-key.properties");
        db = ListenApi.store(server);
        System.load(new File("target/native/libQKJni.so").getAbsolutePath());
        AppConfigStore.setHttpHostXs(server.baseUrl());
        AppConfigStore.setHttpWebXs(server.baseUrl());
        AppConfigStore.setGuidePrivacyPolicyShown();
        HttpManager.updateHosts(false);
        // animations off (the developer setting): Robolectric would run the play bar's year-long
        // cover spin to its end at once, moving the clock past the audio's end
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        // a phone on Wi-Fi (on mobile data the player first asks before streaming)
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    void stop() throws InterruptedException {
        // the app's player outlives the test: stop it, as the app does on sign-out
        ProgramPlayer.getInstance().stopPlayback();
        settle();
        server.stop();
    }

    /** Signs in through the app's LoginManager; answers the uid. */
    long signIn(String phone) throws Exception {
        ApiRequests.getVcode(phone, 1, 0, 0);
        BaseBean result = LoginManager.getInstance().loginWithType(7, phone, server.state.lastCode(phone, 1), null);
        assertEquals(1, result.getRC());
        return server.state.byPhone(phone).uid;
    }

    /** An anchor with an album of the type (0 radio, 1 course, 2 audiobook) holding the given programs. */
    ListenApi.Special album(String anchorPhone, String anchorName, int type, String title, String... programs) {
        State.Account a = server.state.byPhone(anchorPhone);
        if (a == null) a = server.state.createAccount(anchorPhone);
        synchronized (server.state) {
            a.profile.put("name", anchorName);
        }
        synchronized (db) {
            ListenApi.Special sp = new ListenApi.Special();
            sp.id = nextId++;
            sp.uid = a.uid;
            sp.title = title;
            sp.des = title + "的介绍";
            sp.type = type;
            sp.releaseTms = System.currentTimeMillis();
            db.specials.put(sp.id, sp);
            for (String t : programs) {
                ListenApi.Program p = new ListenApi.Program();
                p.id = nextId++;
                p.uid = a.uid;
                p.specialId = sp.id;
                p.title = t;
                p.intro = t + "的简介";
                String file = "audio" + p.id;
                server.state.files.put(file, new byte[2048]);
                p.audioUrl = server.baseUrl() + "files/" + file;
                p.audioDur = 60000;
                p.releaseTms = System.currentTimeMillis() + p.id;
                db.programs.put(p.id, p);
            }
            return sp;
        }
    }

    /** Lets the phone's media player (Robolectric's) open the audio of each program stored; it plays on past the tests. */
    void playable() {
        synchronized (db) {
            for (ListenApi.Program p : db.programs.values()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(p.audioUrl), new ShadowMediaPlayer.MediaInfo(3600000, 0));
            }
        }
    }

    /** The main screen, as the launcher opens it for a signed-in user. */
    static MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        settle();
        return main;
    }

    /** The listen tab's pages of sections (below its search bar). */
    static View listenLists(MainActivity main) {
        return main.findViewById(com.qk.qingka.R.id.view_pager);
    }

    /** Opens the program from the listen tab's lists and answers its page. */
    static ProgramPageActivity openFromHome(MainActivity main, String title) throws Exception {
        assertTrue(title, click(listenLists(main), title));
        settle();
        Intent page = nextStarted();
        assertEquals(ProgramPageActivity.class.getName(), page.getComponent().getClassName());
        return open(page);
    }

    /** The audiobook page (听书时间), as a user opens it: the 推荐 tab's banner that shows it, swiped to and tapped. */
    static AudiobookActivity audiobookPage(MainActivity main) throws Exception {
        return bannerPage(main, AudiobookActivity.class);
    }

    /** The screen a banner of the 推荐 tab opens: the banners swiped through, the one in view tapped, until it starts. */
    static <T extends Activity> T bannerPage(MainActivity main, Class<T> page) throws Exception {
        ((RecyclerView) listenLists(main).findViewById(com.qk.qingka.R.id.xrv_content)).scrollToPosition(0);
        settle();
        View banner = listenLists(main).findViewById(com.qk.qingka.R.id.rvBanner);
        Intent next = null;
        for (int turn = 0; turn < 8 && (next == null || !next.getComponent().getClassName().equals(page.getName())); turn++) {
            swipe(banner, -banner.getWidth() / 2, 0);
            ViewGroup pages = (ViewGroup) ((ViewGroup) banner).getChildAt(0);
            for (int i = 0; i < pages.getChildCount(); i++) {
                int[] at = new int[2];
                pages.getChildAt(i).getLocationInWindow(at);
                if (at[0] >= 0 && at[0] < banner.getWidth() / 2) tap(pages.getChildAt(i));
            }
            next = nextStarted();
        }
        return open(next);
    }

    ListenApi.Program program(String title) {
        synchronized (db) {
            for (ListenApi.Program p : db.programs.values()) if (p.title.equals(title)) return p;
        }
        return null;
    }

    static void settle() throws InterruptedException {
        settle(25);
    }

    static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity the intent names, as the phone would. */
    static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, intent).setup().get();
        settle();
        return a;
    }

    static List<String> texts(View view) {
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

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /** The visible view showing exactly this text, or null. */
    static TextView find(View view, String text) {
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

    /**
     * The view showing the text, scrolling each list on screen item by item till one shows it (the
     * lists' rows may be taller than the screen).
     */
    static TextView seek(View root, String text) {
        TextView v = find(root, text);
        if (v != null && onScreen(v)) return v;
        for (RecyclerView rv : lists(root, new ArrayList<>())) {
            if (rv.getLayoutManager() == null) continue;
            boolean across = rv.getLayoutManager().canScrollHorizontally();
            rv.scrollToPosition(0);
            for (int k = 0; k < 4; k++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int step = 0; step < 60; step++) {
                for (int c = 0; c < rv.getChildCount(); c++) {
                    if (!onScreen(rv.getChildAt(c))) continue;
                    v = seek(rv.getChildAt(c), text);
                    if (v != null && onScreen(v)) return v;
                }
                if (across ? !rv.canScrollHorizontally(1) : !rv.canScrollVertically(1)) break;
                rv.scrollBy(across ? Math.max(1, rv.getWidth() / 2) : 0, across ? 0 : Math.max(1, rv.getHeight() / 2));
                for (int k = 0; k < 4; k++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
        return null;
    }

    private static List<RecyclerView> lists(View v, List<RecyclerView> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof RecyclerView && v.isShown()) out.add((RecyclerView) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    static void tap(View v) {
        CommonFixture.tap(v);
    }

    /** A finger drawn across the view by dx, dy, then the frames that follow. */
    static void swipe(View v, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        // from the view's parent, which hands the touch on to the view or lets the view's behaviour take it
        View window = (View) v.getParent();
        int x = v.getLeft() + (dx < 0 ? v.getWidth() - 10 : dx > 0 ? 10 : v.getWidth() / 2), y = v.getTop() + (dy < 0 ? 20 : v.getHeight() / 2);
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            v.getRootView().draw(new android.graphics.Canvas());
        }
    }

    static boolean onScreen(View v) {
        return CommonFixture.onScreen(v);
    }

    /** Clicks the view showing the text, or the nearest clickable parent of it. */
    static boolean click(View root, String text) {
        View v = seek(root, text);
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) return false;
        tap(v);
        return true;
    }
}

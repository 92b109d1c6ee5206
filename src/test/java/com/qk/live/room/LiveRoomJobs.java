package com.qk.live.room;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.LiveRoomApi;
import stubserver.State;
import stubserver.StubServer;
import unnamed.ApiRequests;
import unnamed.AppConfigStore;
import unnamed.HttpManager;
import unnamed.LiveRoomEntry;
import unnamed.LoginManager;

/** Shared steps of the room's job tests: the stand-in server, sign-in, a host's open room, entering it. */
final class LiveRoomJobs {
    static final int PORT = 18650;

    final StubServer server;
    final LiveRoomApi rooms;
    State.Account me;
    State.Account host;
    ActivityController<LiveRoomActivity> controller;

    LiveRoomJobs() throws Exception {
        server = StubServer.start(PORT, "stubs/native/http-key.properties");
        rooms = LiveRoomApi.of(server);
        stubserver.AnchorLinkApi.of(server).openTo = 0; // ranked hours closed unless a test opens them, whatever the clock says
        System.load(new File("target/native/libQKJni.so").getAbsolutePath());
        AppConfigStore.setHttpHostXs("http://127.0.0.1:" + PORT + "/");
        AppConfigStore.setHttpWebXs("http://127.0.0.1:" + PORT + "/");
        HttpManager.updateHosts(false);
    }

    /** Signs in through the app's own LoginManager with the SMS code the server issued. */
    State.Account signIn(String phone) {
        ApiRequests.getVcode(phone, 1, 0, 0);
        int rc = LoginManager.getInstance().loginWithType(7, phone, server.state.lastCode(phone, 1), "").getRC();
        if (rc != 1) throw new AssertionError("sign-in rc " + rc);
        me = server.state.byPhone(phone);
        return me;
    }

    /** Another account opens its room of the given mode. */
    State.Account openRoom(int mode) {
        host = account("13900000001", "小夜主播");
        rooms.open(host, mode, "主播的房间", "", "欢迎来到直播间");
        return host;
    }

    /** Another account on the server, as if it had signed in elsewhere. */
    State.Account account(String phone, String name) {
        State.Account a = server.state.createAccount(phone);
        a.profile.put("name", name);
        return a;
    }

    /** The request a's app sends to path with the params kv (key, value, ...), in a's session (a new one if a has none). */
    String send(State.Account a, String path, Object... kv) {
        String sid = server.state.sidByUid.get(a.uid);
        return server.api(path, stubserver.Json.write(stubserver.Json.obj(kv)).getBytes(java.nio.charset.StandardCharsets.UTF_8),
                sid != null ? sid : server.state.newSession(a));
    }

    LiveRoomApi.Room room() {
        return rooms.rooms.get(host.uid);
    }

    /** The texts the room's message list shows, item by item. */
    static List<String> messages(LiveRoomActivity room) {
        ListView list = room.modeView.findViewById(com.qk.live.R.id.lv_content);
        List<String> out = new ArrayList<>();
        if (list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> t = new ArrayList<>();
            texts(list.getAdapter().getView(i, null, list), t);
            out.add(String.join(" ", t));
        }
        return out;
    }

    /** Clicks the view with this id in the newest showing dialog that holds one; false when none does. */
    static boolean clickInDialog(int id) {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (v != null) return v.performClick();
        }
        return false;
    }

    /** Clicks the visible text in the newest showing dialog that shows it. */
    static boolean clickInDialog(String text) {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && click(shown.get(i).getWindow().getDecorView(), text)) return true;
        }
        return false;
    }

    static boolean click(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps a control as a user does: it shows, with a size a finger finds (8dp at least). */
    static void tap(View v) {
        if (!v.isShown() || v.getWidth() < 16 || v.getHeight() < 16) throw new AssertionError("a user can't see " + v);
        v.performClick();
    }

    /** Taps the control that shows text under root: the text itself or the nearest clickable view holding it. */
    static void tapText(View root, String text) {
        View v = com.qk.lib.common.CommonFixture.find(root, text);
        while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("nothing a user can tap shows " + text + " in " + texts(root));
        tap(v);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Enters the host's room as the live list does (LiveListAdapter.openLive) and follows the started screen. */
    LiveRoomActivity enter() throws Exception {
        return start(false);
    }

    /** The signed-in account opens its own room of that mode and enters it as its host, as LivePrepareActivity does. */
    LiveRoomActivity enterOwnRoom(int mode) throws Exception {
        host = me;
        rooms.open(me, mode, "我的房间", "", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.WAKE_LOCK, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        return start(true);
    }

    private LiveRoomActivity start(boolean create) throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomEntry.lastClickTime = 0;
        if (create) LiveRoomEntry.startLiveRoom(list, me.uid, true, false, 0, 0, "10", null);
        else LiveRoomEntry.startLiveRoom(list, host.uid, false, false, 1, 0, "3", null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(LiveRoomActivity.class, next).setup();
        settle(40);
        return controller.get();
    }

    /** Another member in the host's room with a push link of its own; {@link Peer#heard} holds the room messages it gets. */
    Peer peer(State.Account a) throws Exception {
        Peer p = new Peer(a, server.state.newSession(a));
        rooms.rooms.get(host.uid).members.add(a.uid);
        server.push.joinRoom(a.uid, host.uid);
        return p;
    }

    final class Peer {
        final List<String> heard = java.util.Collections.synchronizedList(new ArrayList<>());
        /** The private messages it gets (3301), in order. */
        final List<String> letters = java.util.Collections.synchronizedList(new ArrayList<>());
        /** The types of the room messages it gets, in order. */
        final List<Integer> types = java.util.Collections.synchronizedList(new ArrayList<>());
        final java.net.Socket socket = new java.net.Socket("127.0.0.1", PORT + 1);

        Peer(State.Account a, String sid) throws Exception {
            socket.getOutputStream().write(("{\"msg_code\":1101,\"data\":{\"sid\":\"" + sid + "\"}}\0").getBytes("UTF-8"));
            Thread t = new Thread(() -> {
                try {
                    java.io.InputStream in = socket.getInputStream();
                    java.io.ByteArrayOutputStream frame = new java.io.ByteArrayOutputStream();
                    for (int b; (b = in.read()) != -1; ) {
                        if (b != 0) {
                            frame.write(b);
                            continue;
                        }
                        org.json.JSONObject f = new org.json.JSONObject(frame.toString("UTF-8"));
                        frame.reset();
                        if (f.optInt("msg_code") == 3301) letters.add(f.getJSONObject("data").optString("content"));
                        if (f.optInt("msg_code") != 3701) continue;
                        types.add(f.getJSONObject("data").optInt("type"));
                        heard.add(f.getJSONObject("data").optString("content"));
                    }
                } catch (Exception ignored) {
                }
            });
            t.setDaemon(true);
            t.start();
            settle(3);
            if (!server.push.isOnline(a.uid)) throw new AssertionError("peer's push link");
        }
    }

    /** Signs in as a viewer and enters another account's open room of the given mode. */
    LiveRoomActivity enter(int mode) throws Exception {
        signIn("13800000001");
        openRoom(mode);
        return enter();
    }

    /** Signs in and starts one's own room of the given mode, as the prepare screen does once the server has opened it. */
    LiveRoomActivity startOwn(int mode) throws Exception {
        signIn("13800000001");
        return enterOwnRoom(mode);
    }

    /**
     * Enters uid's space station (mode 100) as the program does, through LiveRoomEntry.enterRoomWithPassword
     * (another's room: the password check first; one's own: straight in), both with source 10001.
     */
    LiveRoomActivity enterSpace(long uid) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.WAKE_LOCK, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        com.qk.lib.common.base.BaseActivity from = Robolectric.buildActivity(com.qk.lib.common.base.BaseActivity.class).setup().get();
        LiveRoomEntry.lastClickTime = 0;
        LiveRoomEntry.enterRoomWithPassword(from, uid, "");
        settle(10);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) throw new AssertionError("the room didn't open");
        controller = Robolectric.buildActivity(LiveRoomActivity.class, next).setup();
        settle(40);
        return controller.get();
    }

    /** Settles until ok holds, up to 200 rounds. */
    static void until(java.util.function.BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 200 && !ok.getAsBoolean(); i++) settle(1);
    }

    /** The next screen the app started, built and shown. */
    static <T extends Activity> T follow(Class<T> type) throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) throw new AssertionError("no screen started");
        if (!type.getName().equals(next.getComponent().getClassName())) throw new AssertionError("started " + next.getComponent());
        T a = Robolectric.buildActivity(type, next).setup().get();
        settle(15);
        return a;
    }

    /** The newest showing dialog holding a view of this id. */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        throw new AssertionError("no dialog with that view");
    }

    /** Lays a list out and clicks its item showing text; false when none does. */
    static boolean clickItem(ViewGroup list, String text) throws InterruptedException {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                boolean clicked = list.getChildAt(i).performClick();
                settle(3);
                return clicked;
            }
        }
        return false;
    }

    /** Clicks the item of an adapter view (a grid, a list) that shows text, as a tap on it does; false when none does. */
    static boolean clickAdapterItem(android.widget.AdapterView<?> list, String text) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                boolean clicked = list.performItemClick(null, i, list.getAdapter().getItemId(i));
                settle(5);
                return clicked;
            }
        }
        return false;
    }

    /** The first view of that type under root, after laying root out. */
    static <T extends View> T first(View root, Class<T> type) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return find(root, type);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T t = find(((ViewGroup) view).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    void stop() {
        try {
            if (controller != null) controller.pause().stop().destroy();
        } catch (Throwable ignored) {
        }
        // Statics outlive the test in Robolectric's sandbox: forget the room as leaving it does.
        unnamed.LiveRoomManager.getInstance().liveUid = 0;
        server.stop();
    }

    static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(30);
        }
    }

    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}

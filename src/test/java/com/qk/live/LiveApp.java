package com.qk.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import stubserver.LiveRoomApi;
import stubserver.StubServer;
import stubserver.State;
import unnamed.AppConfigStore;
import unnamed.ApiRequests;
import unnamed.HttpManager;
import unnamed.LoginManager;

/** Shared steps of the live-module tests: the stand-in server, sign-in through LoginManager, the looper. */
final class LiveApp {
    static final int PORT = 18640;
    static StubServer server;

    static StubServer start() throws Exception {
        server = StubServer.start(PORT, "stubs/native/http-key.properties");
        AppConfigStore.setHttpHostXs("http://127.0.0.1:" + PORT + "/");
        AppConfigStore.setHttpWebXs("http://127.0.0.1:" + PORT + "/");
        HttpManager.updateHosts(false);
        return server;
    }

    /** Signs in with an SMS code through the app's LoginManager; answers the signed-in account. */
    static State.Account signIn(String phone) {
        ApiRequests.getVcode(phone, 1, 0, 0);
        String code = server.state.lastCode(phone, 1);
        int rc = LoginManager.getInstance().loginWithType(7, phone, code, "").getRC();
        if (rc != 1) throw new AssertionError("sign-in rc " + rc);
        return server.state.byPhone(phone);
    }

    /** Another account with an open room (made on the server's side). */
    static State.Account anchor(String phone, int mode, String title) {
        State.Account a = server.state.createAccount(phone);
        LiveRoomApi.of(server).open(a, mode, title, "http://127.0.0.1/c.png", "");
        return a;
    }

    /** Stops the server and forgets the room, as leaving it does (statics outlive the test in Robolectric's sandbox). */
    static void stop() {
        unnamed.LiveRoomManager.getInstance().liveUid = 0;
        server.stop();
    }

    /** Enters the host's room as the live list does (LiveRoomEntry) and builds the started room screen. */
    static com.qk.live.room.LiveRoomActivity enterRoom(long host) throws Exception {
        return enterRoom(host, false);
    }

    /** As enterRoom; isCreate true enters one's own open room as its host (as LivePrepareActivity does). */
    static com.qk.live.room.LiveRoomActivity enterRoom(long host, boolean isCreate) throws Exception {
        Activity list = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        unnamed.LiveRoomEntry.lastClickTime = 0;
        unnamed.LiveRoomEntry.startLiveRoom(list, host, isCreate, false, 1, 0, "3", null);
        com.qk.live.room.LiveRoomActivity room = org.robolectric.Robolectric.buildActivity(com.qk.live.room.LiveRoomActivity.class, nextStarted()).setup().get();
        settle();
        // the streaming SDK's stand-in answers nothing: report the entry as the SDK does
        com.tencent.trtc.TRTCCloud sdk = com.tencent.trtc.TRTCCloud.sharedInstance(room);
        if (sdk.listener != null && room.modeView != null && !room.modeView.sdkReady) sdk.listener.onEnterRoom(100);
        settle();
        return room;
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(30);
        }
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The texts of each data row a RecyclerView's adapter binds, whether or not the list has room to draw it. */
    @SuppressWarnings("unchecked")
    static List<String> rows(androidx.recyclerview.widget.RecyclerView list) {
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> a =
                (androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>) list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            androidx.recyclerview.widget.RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(String.join(" ", texts(h.itemView)));
        }
        return out;
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The visible view showing text, or null. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}

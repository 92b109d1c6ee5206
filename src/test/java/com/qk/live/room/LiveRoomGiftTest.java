package com.qk.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import unnamed.TcpManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomGiftTest {
    LiveRoomJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = new LiveRoomJobs();
    }

    @After
    public void tearDown() {
        TcpManager.closeConnection(0);
        jobs.stop();
    }

    /** The gift panel's send: the server charges the gift and the gift shows in the room's messages. */
    @Test
    public void sendGiftChargedByServer() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        jobs.rooms.gold.put(me.uid, 50L);
        jobs.openRoom(0);
        LiveRoomActivity room = jobs.enter();

        Dialog panel = openPanel(room);
        assertEquals("50", LiveRoomJobs.text(panel.getWindow().getDecorView(), R.id.tv_gold));
        pick(panel, "爱心");
        LiveRoomJobs.tap(panel.findViewById(R.id.tv_give));
        LiveRoomJobs.settle(15);

        assertEquals(40L, (long) jobs.rooms.gold.get(me.uid));
        // the panel closes; the gold left shows by the room's send-again button
        assertTrue(room.modeView.findViewById(R.id.tv_gift_hit_gold).isShown());
        assertEquals("40", LiveRoomJobs.text(room.modeView, R.id.tv_gift_hit_gold));
        assertTrue(String.valueOf(LiveRoomJobs.messages(room)), String.valueOf(LiveRoomJobs.messages(room)).contains("爱心"));
    }

    /** A gift beyond the balance: the server refuses it, nothing is charged, the recharge screen opens. */
    @Test
    public void giftBeyondBalanceIsRefusedWithTheRechargePrompt() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        jobs.rooms.gold.put(me.uid, 50L);
        jobs.openRoom(0);
        LiveRoomActivity room = jobs.enter();

        Dialog panel = openPanel(room);
        pick(panel, "火箭");
        panel.findViewById(R.id.tv_give).performClick();
        LiveRoomJobs.settle(15);

        assertEquals(50L, (long) jobs.rooms.gold.get(me.uid));
        assertEquals("金币不足，请充值", ShadowToast.getTextOfLatestToast());
        android.content.Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(com.qk.qingka.module.pay.ChargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("直播间_礼物赠送", next.getStringExtra("jump_from"));
    }

    /** The panel's 背包: the gift the member won from a box shows; sending it takes it from the backpack, not the gold. */
    @Test
    public void sendGiftFromTheBackpack() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        jobs.rooms.gold.put(me.uid, 50L);
        stubserver.LiveFeatureApi.of(jobs.server).boxRewards.put(me.uid, new java.util.ArrayList<>(java.util.List.of("爱心")));
        jobs.openRoom(0);
        LiveRoomActivity room = jobs.enter();

        Dialog panel = openPanel(room);
        LiveRoomJobs.tap(panel.findViewById(R.id.v_backpack_menu_bg));
        LiveRoomJobs.settle(10);
        pick((RecyclerView) panel.findViewById(R.id.vp_backpack).findViewById(R.id.rv_content), "爱心");
        LiveRoomJobs.tap(panel.findViewById(R.id.tv_give));
        LiveRoomJobs.settle(15);

        assertEquals(Integer.valueOf(1), jobs.rooms.bagGiven.get(me.uid).get(3));
        assertEquals(50L, (long) jobs.rooms.gold.get(me.uid));
        assertTrue(String.valueOf(jobs.room().history).contains("爱心"));
    }

    /** Opens the gift panel with the room's gift button, the one a member sees. */
    static Dialog openPanel(LiveRoomActivity room) throws Exception {
        LiveRoomJobs.tap(room.modeView.findViewById(R.id.v_give));
        LiveRoomJobs.settle(15);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_give) != null) return d;
        }
        throw new AssertionError("no gift panel");
    }

    /** A member gives the gift of that name from the gift panel, as a user taps it. */
    static void give(LiveRoomActivity room, String name) throws Exception {
        Dialog panel = openPanel(room);
        pick(panel, name);
        LiveRoomJobs.tap(panel.findViewById(R.id.tv_give));
        LiveRoomJobs.settle(15);
    }

    /** Lays the gift grid out and taps the gift of that name. */
    static void pick(Dialog panel, String name) throws Exception {
        pick((RecyclerView) panel.findViewById(R.id.rv_content), name);
    }

    static void pick(RecyclerView grid, String name) throws Exception {
        assertNotNull(grid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 800);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (LiveRoomJobs.click(grid.getChildAt(i), name) || hasText(grid.getChildAt(i), name) && grid.getChildAt(i).performClick()) {
                LiveRoomJobs.settle(3);
                return;
            }
        }
        throw new AssertionError("no gift " + name);
    }

    static boolean hasText(View v, String text) {
        java.util.List<String> t = new java.util.ArrayList<>();
        LiveRoomJobs.texts(v, t);
        return t.contains(text);
    }
}

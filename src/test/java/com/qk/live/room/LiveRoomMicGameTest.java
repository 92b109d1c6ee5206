package com.qk.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.qk.lib.common.CommonFixture;
import com.qk.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.MicGameApi;
import stubserver.State;
import unnamed.MicrophoneGamePanel;
import unnamed.TcpManager;

/** 插话大师: the host's game in its room, a listener on its seat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomMicGameTest {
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

    /**
     * 玩法 → 插话大师 → 开启游戏 opens the game panel, which 收起 folds into the room's 插话大师 and that brings
     * back; a listener's application shows on it, the host seats the listener from 申请 and the game the
     * listener's app plays replays on the panel to its result; with the seat free again the host's 开始
     * starts the host's own game; the rank lists the listener at its time. The panel's controls take a
     * finger's tap: nothing is drawn over them.
     */
    @Test
    public void hostSeatsAListenerWhoseGameRunsToItsResult() throws Exception {
        LiveRoomActivity room = jobs.startOwn(0);
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        LiveRoomJobs.until(() -> jobs.server.push.isOnline(jobs.me.uid));
        room.modeView.findViewById(R.id.v_amusement).performClick();
        LiveRoomJobs.settle(5);
        assertTrue(LiveRoomJobs.clickItem(LiveRoomJobs.dialogWith(R.id.rv_amusement).findViewById(R.id.rv_amusement), "插话大师"));
        LiveRoomJobs.settle(3);
        View intro = LiveRoomJobs.dialogWith(R.id.tv_game_begin).getWindow().getDecorView();
        CommonFixture.assertReadable(intro, "插话大师", "开启游戏");
        LiveRoomJobs.tapText(intro, "开启游戏");
        MicrophoneGamePanel panel = room.modeView.giftManager;
        LiveRoomJobs.until(() -> panel.panelView != null && panel.panelView.isShown() && panel.gameData != null);
        assertEquals("关卡：1/5", panel.allOutpostText.getText().toString());
        CommonFixture.assertReadable(panel.panelView, "关卡：1/5", "申请", "榜单", "规则", "收起", "关闭");
        CommonFixture.fingerTap(panel.minimizedGameView); // 收起, then the room's 插话大师 brings the panel back
        assertFalse(panel.panelView.isShown());
        CommonFixture.fingerTap(panel.minimizedMicView);
        assertTrue(panel.panelView.isShown());

        State.Account fan = jobs.account("13900000002", "插话的听众");
        jobs.peer(fan);
        jobs.rooms.gold.put(fan.uid, 1000L); // the fan's gift: its banner's name reads over the white panel
        jobs.send(fan, "live/live_give", "anchor_uid", jobs.me.uid, "des_uid", jobs.me.uid, "gift_id", 1, "gift_num", 1);
        View banner = room.modeView.findViewById(R.id.v_small_gift_1);
        LiveRoomJobs.until(banner::isShown);
        CommonFixture.assertReadable(banner, "插话的听众");
        jobs.send(fan, "live/about_game_handle", "anchor_uid", jobs.me.uid, "type", 1, "des_uid", fan.uid);
        LiveRoomJobs.until(() -> panel.applyCountText.isShown());
        assertEquals("1", panel.applyCountText.getText().toString());
        CommonFixture.fingerTap(panel.panelView.findViewById(R.id.tv_apply));
        LiveRoomJobs.settle(5);
        Dialog apply = LiveRoomJobs.dialogWith(R.id.rcv_game_apply);
        View row = LiveRoomJobs.first(apply.findViewById(R.id.rcv_game_apply), androidx.recyclerview.widget.RecyclerView.class);
        CommonFixture.assertReadable(apply.getWindow().getDecorView(), "申请列表", "插话的听众", "同意");
        LiveRoomJobs.tapText(row, "同意");
        LiveRoomJobs.until(() -> panel.exitText.isShown());
        assertEquals("请离", panel.exitText.getText().toString());
        assertEquals(fan.uid, MicGameApi.of(jobs.server).games.get(jobs.me.uid).seat);

        // the listener's app: 开始, then each round's start and its pins, all stuck
        jobs.send(fan, "live/switch_game", "anchor_uid", jobs.me.uid, "status", 0);
        long t = System.currentTimeMillis();
        int[] pins = {3, 4, 5, 6, 8};
        for (int round = 1; round <= 5; round++) {
            long start = t + (round - 1) * 3000L;
            jobs.send(fan, "live/submit_outpost", "anchor_uid", jobs.me.uid, "outpost", round, "tms", start);
            StringBuilder times = new StringBuilder(start + ",");
            for (int i = 1; i <= pins[round - 1]; i++) times.append(start + i * 300L).append(',');
            jobs.send(fan, "live/submit_game_angle", "anchor_uid", jobs.me.uid, "outpost", round, "times", times + "1,");
        }
        jobs.send(fan, "live/switch_game", "anchor_uid", jobs.me.uid, "status", 1);
        LiveRoomJobs.until(() -> panel.microOverStatus.isShown());
        assertTrue(panel.microOverStatus.isShown());
        assertEquals("关卡：5/5", panel.allOutpostText.getText().toString());
        LiveRoomJobs.until(() -> panel.beginButton.isShown() && !panel.microOverStatus.isShown());
        CommonFixture.fingerTap(panel.beginButton);
        LiveRoomJobs.until(() -> panel.microphoneView.running);
        assertEquals(jobs.me.uid, MicGameApi.of(jobs.server).games.get(jobs.me.uid).player);

        CommonFixture.fingerTap(panel.panelView.findViewById(R.id.iv_rank));
        LiveRoomJobs.settle(5);
        View rank = LiveRoomJobs.dialogWith(R.id.rcv_live_rank).getWindow().getDecorView();
        LiveRoomJobs.first(rank.findViewById(R.id.rcv_live_rank), androidx.recyclerview.widget.RecyclerView.class);
        CommonFixture.assertReadable(rank, "通关榜", "插话的听众", "15s");
    }

    /**
     * A listener entering a room whose game is open sees the panel; 加入游戏, seated by the host, 开始: the 3-2-1
     * countdown starts its round, and a pin that hits one already stuck ends the game, whose dialog says the
     * games left today.
     */
    @Test
    public void listenersPinThatHitsAnotherEndsItsGame() throws Exception {
        jobs.signIn("13800000001");
        State.Account host = jobs.openRoom(0);
        jobs.send(host, "live/game_begin_and_end", "anchor_uid", host.uid, "type", 1);
        LiveRoomActivity room = jobs.enter();
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        LiveRoomJobs.until(() -> jobs.server.push.isOnline(jobs.me.uid));
        MicrophoneGamePanel panel = room.modeView.giftManager;
        LiveRoomJobs.until(() -> panel.gameData != null);
        CommonFixture.assertReadable(panel.panelView, "关卡：1/5", "加入游戏", "榜单");
        LiveRoomJobs.tap(panel.joinButton);
        LiveRoomJobs.until(() -> "取消申请".contentEquals(panel.joinButton.getText()));
        jobs.send(host, "live/about_game_handle", "anchor_uid", host.uid, "type", 3, "des_uid", jobs.me.uid);
        LiveRoomJobs.until(() -> panel.beginButton.isShown());
        assertEquals("离开", panel.exitText.getText().toString());

        LiveRoomJobs.tap(panel.beginButton);
        LiveRoomJobs.until(() -> panel.microphoneView.running);
        assertEquals(jobs.me.uid, MicGameApi.of(jobs.server).games.get(host.uid).player);
        LiveRoomJobs.tap(panel.microphoneView);
        LiveRoomJobs.tap(panel.microphoneView);
        LiveRoomJobs.until(() -> latestDialog().contains("游戏结束"));
        assertTrue(latestDialog().toString(), latestDialog().contains("今天还能免费挑战2次"));
        assertEquals(0, MicGameApi.of(jobs.server).games.get(host.uid).seat);

        // leaving the room ends the game view's drawing thread
        room.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        LiveRoomJobs.settle(5);
        LiveRoomJobs.tap(LiveRoomJobs.dialogWith(R.id.iv_exit).findViewById(R.id.iv_exit));
        LiveRoomJobs.until(() -> !panel.microphoneView.thread.isAlive());
        assertFalse(panel.microphoneView.thread.isAlive());
    }

    static java.util.List<String> latestDialog() {
        Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? java.util.List.of() : LiveRoomJobs.texts(d.getWindow().getDecorView());
    }
}

package com.qk.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.qk.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.State;
import unnamed.TcpManager;

/** The space station (mode 100) and the live dialogs that only it opens: online members, room settings, room mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomSpaceTest {
    LiveRoomJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = new LiveRoomJobs();
    }

    @After
    public void tearDown() {
        unnamed.TcpManager.closeConnection(0);
        jobs.stop();
    }

    /** A viewer enters another's space station (its eight seats as the server holds them) and opens its online members from the room's count: the room's members from the server. */
    @Test
    public void onlineMembersFromTheRoom() throws Exception {
        jobs.signIn("13800000001");
        jobs.openRoom(100);
        State.Account guest = jobs.account("13900000002", "月亮旅人");
        jobs.room().members.add(guest.uid);
        jobs.room().seats[0] = guest.uid;
        LiveRoomActivity room = jobs.enterSpace(jobs.host.uid);
        assertTrue(room.modeView instanceof LiveModeViewSpace);
        assertEquals("月亮旅人", LiveRoomJobs.text(room.modeView, R.id.tv_seat_name_eight_1));

        room.modeView.findViewById(R.id.v_online).performClick();
        LiveRoomJobs.settle(10);
        android.app.Dialog online = LiveRoomJobs.dialogWith(R.id.rcv_space_online);
        assertEquals(" (2)", LiveRoomJobs.text(online.getWindow().getDecorView(), R.id.tv_title_num));
        java.util.List<String> rows = LiveRoomJobs.texts(LiveRoomJobs.first(online.findViewById(R.id.rcv_space_online), androidx.recyclerview.widget.RecyclerView.class));
        assertTrue(rows.toString(), rows.contains("月亮旅人") && rows.contains(jobs.me.name()));
        // on the list's own card, not over the room
        com.qk.lib.common.CommonFixture.assertReadable(online.getWindow().getDecorView(), "月亮旅人", " (2)");
    }

    /** The host opens the room settings from the more panel: the title and notice from the server; saving a new title stores it. */
    @Test
    public void roomSettingsFromTheMorePanel() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        jobs.host = me;
        jobs.rooms.open(me, 100, "星际茶话会", "", "每晚九点开聊");
        LiveRoomActivity room = jobs.enterSpace(me.uid);

        room.modeView.findViewById(R.id.v_more).performClick();
        LiveRoomJobs.settle(3);
        assertTrue(LiveRoomJobs.clickAdapterItem((GridView) LiveRoomJobs.dialogWith(R.id.gv_live_bottom_more).findViewById(R.id.gv_live_bottom_more), "房间设置"));
        LiveRoomJobs.settle(10);
        View settings = LiveRoomJobs.dialogWith(R.id.et_name).getWindow().getDecorView();
        assertEquals("星际茶话会", LiveRoomJobs.text(settings, R.id.et_name));
        assertEquals("每晚九点开聊", LiveRoomJobs.text(settings, R.id.et_content));
        assertEquals("主题墙", LiveRoomJobs.text(settings, R.id.tv_content));

        ((EditText) settings.findViewById(R.id.et_name)).setText("周末星际茶话会");
        LiveRoomJobs.tap(settings.findViewById(R.id.tv_commit));
        LiveRoomJobs.settle(10);
        assertEquals("周末星际茶话会", jobs.room().title);
        assertEquals("每晚九点开聊", jobs.room().notice);
    }

    /** The host opens the mode settings from the more panel: the room's two-seat mode and password from the server; choosing eight seats stores it and the room shows eight seats. */
    @Test
    public void roomModeSettingsFromTheMorePanel() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        jobs.host = me;
        jobs.rooms.open(me, 100, "双人电台", "", "");
        jobs.room().roomMode = 101;
        jobs.room().password = "2468";
        LiveRoomActivity room = jobs.enterSpace(me.uid);
        assertTrue(room.modeView.findViewById(R.id.v_seat_two).isShown());

        room.modeView.findViewById(R.id.v_more).performClick();
        LiveRoomJobs.settle(3);
        assertTrue(LiveRoomJobs.clickAdapterItem((GridView) LiveRoomJobs.dialogWith(R.id.gv_live_bottom_more).findViewById(R.id.gv_live_bottom_more), "模式设置"));
        LiveRoomJobs.settle(10);
        View mode = LiveRoomJobs.dialogWith(R.id.v_mode2).getWindow().getDecorView();
        assertEquals("固定两麦位，适合CP扩列", LiveRoomJobs.text(mode, R.id.tv_detail));
        assertEquals(View.VISIBLE, mode.findViewById(R.id.v_mode_change2).getVisibility());
        assertEquals("2468", LiveRoomJobs.text(mode, R.id.et_pwd));

        LiveRoomJobs.tap(mode.findViewById(R.id.v_mode8));
        LiveRoomJobs.tap(mode.findViewById(R.id.tv_commit));
        LiveRoomJobs.settle(10);
        assertEquals(103, jobs.room().roomMode);
        assertEquals("", jobs.room().password);
        assertFalse(room.modeView.findViewById(R.id.v_seat_two).isShown());
        assertEquals("8号麦", LiveRoomJobs.text(room.modeView, R.id.tv_seat_name_eight_8));
        assertTrue(room.modeView.findViewById(R.id.tv_seat_name_eight_8).isShown());

        // a mode the room learns from its heartbeat (the next beat, 30 s on) is laid out too
        jobs.room().roomMode = 102;
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        LiveRoomJobs.settle(10);
        assertTrue(room.modeView.findViewById(R.id.tv_seat_name_five_5).isShown());
        assertFalse(room.modeView.findViewById(R.id.tv_seat_name_eight_8).isShown());
    }

    /** With a password on, the host leaves a short entry in its box and picks eight seats: saving isn't stopped by the hidden box. */
    @Test
    public void shortEntryInTheHiddenPasswordBoxLetsEightSeatsSave() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        jobs.host = me;
        jobs.rooms.open(me, 100, "双人电台", "", "");
        jobs.room().roomMode = 101;
        jobs.room().password = "2468";
        LiveRoomActivity room = jobs.enterSpace(me.uid);

        room.modeView.findViewById(R.id.v_more).performClick();
        LiveRoomJobs.settle(3);
        assertTrue(LiveRoomJobs.clickAdapterItem((GridView) LiveRoomJobs.dialogWith(R.id.gv_live_bottom_more).findViewById(R.id.gv_live_bottom_more), "模式设置"));
        LiveRoomJobs.settle(10);
        View mode = LiveRoomJobs.dialogWith(R.id.v_mode2).getWindow().getDecorView();
        ((EditText) mode.findViewById(R.id.et_pwd)).setText("24");
        LiveRoomJobs.tap(mode.findViewById(R.id.v_mode8));
        LiveRoomJobs.tap(mode.findViewById(R.id.tv_commit));
        LiveRoomJobs.settle(10);
        assertEquals(103, jobs.room().roomMode);
    }

    /** The host taps an empty seat → 邀请上麦 → the online list's row: the server keeps the invite and the member's push link gets it (type 33). */
    @Test
    public void hostInvitesAMemberToAnEmptySeat() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        jobs.host = me;
        jobs.rooms.open(me, 100, "星际茶话会", "", "");
        State.Account guest = jobs.account("13900000002", "月亮旅人");
        LiveRoomJobs.Peer member = jobs.peer(guest);
        LiveRoomActivity room = jobs.enterSpace(me.uid);

        View seat = room.modeView.findViewById(R.id.iv_seat_head_eight_2);
        long t = android.os.SystemClock.uptimeMillis();
        seat.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        seat.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        LiveRoomJobs.settle(5);
        assertTrue(LiveRoomJobs.clickInDialog(R.id.v_apply_4));
        LiveRoomJobs.settle(10);
        android.view.ViewGroup rows = LiveRoomJobs.first(LiveRoomJobs.dialogWith(R.id.rcv_space_online).findViewById(R.id.rcv_space_online), androidx.recyclerview.widget.RecyclerView.class);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) if (LiveRoomJobs.texts(rows.getChildAt(i)).contains("月亮旅人")) row = rows.getChildAt(i);
        assertTrue(LiveRoomJobs.texts(rows).toString(), row != null);
        row.findViewById(R.id.tv_commit).performClick();
        LiveRoomJobs.until(() -> member.types.contains(33));

        assertTrue(jobs.room().invited.contains(guest.uid));
        assertTrue(member.types.contains(33));
    }

    /** The amusement panel's 猜丁壳: the server plays it for the member, and the room's messages show the hand it drew (type 16). */
    @Test
    public void memberPlaysRockPaperScissors() throws Exception {
        jobs.signIn("13800000001");
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        jobs.openRoom(100);
        LiveRoomActivity room = jobs.enterSpace(jobs.host.uid);
        LiveRoomJobs.until(() -> jobs.server.push.isOnline(jobs.me.uid));

        LiveRoomJobs.tap(room.modeView.findViewById(R.id.v_amusement));
        LiveRoomJobs.settle(5);
        assertTrue(LiveRoomJobs.clickItem(LiveRoomJobs.dialogWith(R.id.rv_amusement).findViewById(R.id.rv_amusement), "猜丁壳"));
        unnamed.LiveMsgAdapter messages = (unnamed.LiveMsgAdapter) ((android.widget.ListView) room.modeView.findViewById(R.id.lv_content)).getAdapter();
        LiveRoomJobs.until(() -> game(messages) != null);

        com.qk.live.room.game.LiveGameBean hand = game(messages);
        assertEquals(2, hand.id);
        assertTrue(hand.result >= 1 && hand.result <= 3);
        assertEquals(16, jobs.room().history.get(jobs.room().history.size() - 1).get("type"));
    }

    static com.qk.live.room.game.LiveGameBean game(unnamed.LiveMsgAdapter messages) {
        for (int i = 0; i < messages.getCount(); i++) if (((unnamed.LiveMessage) messages.getItem(i)).gameBean != null) return ((unnamed.LiveMessage) messages.getItem(i)).gameBean;
        return null;
    }

    /** The texts of the dialogs showing now. */
    static java.util.List<String> shownTexts() {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (d.isShowing()) out.addAll(LiveRoomJobs.texts(d.getWindow().getDecorView()));
        return out;
    }

    /** Taps a seat's head as a finger does (the seats listen for touches). */
    static void tapSeat(LiveRoomActivity room, int id) throws InterruptedException {
        View seat = room.modeView.findViewById(id);
        long t = android.os.SystemClock.uptimeMillis();
        seat.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        seat.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        LiveRoomJobs.settle(5);
    }

    /** A member taps an empty seat → 申请上麦: the host gets the application; once the host agrees the seat shows the member; the member taps it → 下麦 and the seat is free again. */
    @Test
    public void memberTakesASeatAndLeavesIt() throws Exception {
        jobs.signIn("13800000001");
        unnamed.TcpManager.connectNow(org.robolectric.RuntimeEnvironment.getApplication());
        jobs.openRoom(100);
        LiveRoomActivity room = jobs.enterSpace(jobs.host.uid);
        LiveRoomJobs.until(() -> jobs.server.push.isOnline(jobs.me.uid));

        tapSeat(room, R.id.iv_seat_head_eight_3);
        assertTrue(LiveRoomJobs.clickInDialog(R.id.v_apply_1));
        LiveRoomJobs.until(() -> jobs.room().applied.containsKey(jobs.me.uid));
        assertEquals(Integer.valueOf(3), jobs.room().applied.get(jobs.me.uid));

        jobs.rooms.spaceAgree(jobs.host, jobs.me.uid);
        LiveRoomJobs.until(() -> jobs.me.name().equals(LiveRoomJobs.text(room.modeView, R.id.tv_seat_name_eight_3)));
        assertEquals(jobs.me.uid, jobs.room().seats[2]);
        assertEquals(jobs.me.name(), LiveRoomJobs.text(room.modeView, R.id.tv_seat_name_eight_3));

        tapSeat(room, R.id.iv_seat_head_eight_3);
        assertTrue(LiveRoomJobs.clickInDialog(R.id.v_apply_2));
        LiveRoomJobs.until(() -> jobs.room().seats[2] == 0);
        assertEquals(0, jobs.room().seats[2]);
        LiveRoomJobs.until(() -> org.robolectric.shadows.ShadowToast.showedToast("已下麦"));
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("已下麦"));
        assertEquals("3号麦", LiveRoomJobs.text(room.modeView, R.id.tv_seat_name_eight_3));
    }

    /** The host invites the member (the member's app gets type 33): it shows the invitation; 同意 seats the member. */
    @Test
    public void memberAcceptsTheHostsInvite() throws Exception {
        LiveRoomActivity room = acceptHostsInvite();
        LiveRoomJobs.until(() -> jobs.me.name().equals(LiveRoomJobs.text(room.modeView, R.id.tv_seat_name_eight_1)));
        assertEquals(jobs.me.uid, jobs.room().seats[0]);
        assertTrue(jobs.room().invited.isEmpty());
        assertEquals(jobs.me.name(), LiveRoomJobs.text(room.modeView, R.id.tv_seat_name_eight_1));
    }

    /** A seated member whom the server no longer seats: the next seat check takes the member off in the app as well (已下麦). */
    @Test
    public void memberTheServerUnseatsLeavesTheSeat() throws Exception {
        LiveRoomActivity room = acceptHostsInvite();
        LiveRoomJobs.until(() -> room.modeView.linking);

        jobs.room().seats[0] = 0;
        LiveRoomJobs.until(() -> java.util.List.of("已下麦", "下麦失败").contains(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        LiveRoomJobs.settle(3);
        assertEquals("已下麦", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(room.modeView.linking);
    }

    /** A member in the host's station gets the host's invitation (type 33) and taps 同意. */
    private LiveRoomActivity acceptHostsInvite() throws Exception {
        jobs.signIn("13800000001");
        unnamed.TcpManager.connectNow(org.robolectric.RuntimeEnvironment.getApplication());
        jobs.openRoom(100);
        LiveRoomActivity room = jobs.enterSpace(jobs.host.uid);
        LiveRoomJobs.until(() -> jobs.server.push.isOnline(jobs.me.uid));
        jobs.rooms.anchorAction(jobs.host, jobs.me.uid, 1);
        LiveRoomJobs.until(() -> shownTexts().contains("小夜主播邀请你上麦,是否接受？"));
        assertTrue(shownTexts().toString(), shownTexts().contains("小夜主播邀请你上麦,是否接受？"));
        assertTrue(LiveRoomJobs.clickInDialog("同意"));
        return room;
    }

    /** The host taps an empty seat → 锁定座位: the server locks it and the members get the seats (type 2064); tapping it again → 打开座位 → 确定 unlocks it. */
    @Test
    public void hostLocksAndUnlocksASeat() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        jobs.host = me;
        jobs.rooms.open(me, 100, "星际茶话会", "", "");
        LiveRoomJobs.Peer member = jobs.peer(jobs.account("13900000002", "月亮旅人"));
        LiveRoomActivity room = jobs.enterSpace(me.uid);

        tapSeat(room, R.id.iv_seat_head_eight_4);
        assertTrue(LiveRoomJobs.clickInDialog(R.id.v_apply_6));
        LiveRoomJobs.until(() -> member.types.contains(2064) && room.modeView.roomInfo.seat[3].state == 1);
        assertTrue(member.types.contains(2064));
        assertTrue(jobs.room().lockedSeats[3]);
        assertEquals(1, room.modeView.roomInfo.seat[3].state);

        tapSeat(room, R.id.iv_seat_head_eight_4);
        assertTrue(LiveRoomJobs.clickInDialog(R.id.v_apply_6));
        LiveRoomJobs.settle(3);
        assertTrue(LiveRoomJobs.clickInDialog(R.id.tv_ok));
        LiveRoomJobs.until(() -> !jobs.room().lockedSeats[3]);
        assertTrue(!jobs.room().lockedSeats[3]);
        LiveRoomJobs.until(() -> room.modeView.roomInfo.seat[3].state == 0);
        assertEquals(0, room.modeView.roomInfo.seat[3].state);
    }
    /** The host taps a seated guest → 禁麦座位, then → 座位开麦: the server mutes the seat and opens it again, and the toast says so. */
    @Test
    public void hostMutesAndOpensASeat() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        jobs.host = me;
        jobs.rooms.open(me, 100, "星际茶话会", "", "");
        jobs.room().seats[0] = jobs.account("13900000002", "月亮旅人").uid;
        LiveRoomActivity room = jobs.enterSpace(me.uid);

        tapSeat(room, R.id.iv_seat_head_eight_1);
        assertTrue(LiveRoomJobs.clickInDialog(R.id.v_apply_7));
        LiveRoomJobs.until(() -> jobs.room().mutedSeats[0]);
        tapSeat(room, R.id.iv_seat_head_eight_1);
        assertTrue(LiveRoomJobs.clickInDialog(R.id.v_apply_7));
        LiveRoomJobs.until(() -> !jobs.room().mutedSeats[0]);
        LiveRoomJobs.settle(3);
        assertFalse(jobs.room().mutedSeats[0]);
        assertEquals("已打开此用户声音", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A member's chat in a space station goes to the server (over HTTP): the room shows it and the other members get it. */
    @Test
    public void memberChatsInTheStation() throws Exception {
        jobs.signIn("13800000001");
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        jobs.openRoom(100);
        LiveRoomActivity room = jobs.enterSpace(jobs.host.uid);
        LiveRoomJobs.Peer other = jobs.peer(jobs.account("13900000003", "另一位旅人"));

        LiveRoomJobs.tap(room.modeView.findViewById(R.id.v_user_chat_enter));
        ((EditText) room.modeView.findViewById(R.id.et_chat)).setText("站长晚上好");
        room.modeView.findViewById(R.id.v_send).performClick();
        LiveRoomJobs.until(() -> String.valueOf(LiveRoomJobs.messages(room)).contains("站长晚上好"));

        assertTrue(String.valueOf(LiveRoomJobs.messages(room)), String.valueOf(LiveRoomJobs.messages(room)).contains("站长晚上好"));
        assertEquals(java.util.List.of("站长晚上好"), other.heard);
    }

    /** A member double-taps a seated guest it doesn't follow → 关注并捏TA: the server makes it a follower and the room gets the pinch (type 13). */
    @Test
    public void memberFollowsAndPinchesASeatedGuest() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        jobs.openRoom(100);
        State.Account guest = jobs.account("13900000002", "月亮旅人");
        LiveRoomJobs.Peer seated = jobs.peer(guest);
        jobs.room().seats[0] = guest.uid;
        LiveRoomActivity room = jobs.enterSpace(jobs.host.uid);

        View seat = room.modeView.findViewById(R.id.iv_seat_head_eight_1);
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            seat.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100 * i, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
            seat.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100 * i + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        }
        LiveRoomJobs.settle(10);
        assertTrue(shownTexts().toString(), LiveRoomJobs.clickInDialog("关注并捏TA"));
        LiveRoomJobs.until(() -> seated.types.contains(13));

        assertTrue(jobs.server.state.set(jobs.server.state.follows, me.uid).contains(guest.uid));
        assertTrue(seated.types.contains(13));
    }
}

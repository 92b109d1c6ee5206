package com.qk.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

import stubserver.LiveListApi;
import stubserver.State;
import unnamed.TcpManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomManageTest {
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

    /** The host opens a guest's card from the guest's seat and makes the guest a manager, mutes and kicks the guest. */
    @Test
    public void hostManagesMemberFromCard() throws Exception {
        jobs.signIn("13800000001");
        State.Account guest = jobs.account("13900000002", "麦上嘉宾");
        guest.profile.put("head", "http://127.0.0.1:" + LiveRoomJobs.PORT + "/files/head.png");
        jobs.rooms.open(jobs.me, 0, "我的房间", "", "");
        jobs.host = jobs.me;
        jobs.room().members.add(guest.uid);
        jobs.room().seats[0] = guest.uid;
        LiveRoomActivity room = jobs.enterOwnRoom(0);

        cardMenu(room, R.id.tv_manager, "设置管理员");
        assertTrue(LiveRoomJobs.clickInDialog("确定"));
        LiveRoomJobs.settle(10);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(LiveListApi.of(jobs.server).managers.get(jobs.me.uid).contains(guest.uid));

        cardMenu(room, R.id.tv_gag, "禁言");
        assertTrue(LiveRoomJobs.clickInDialog("确定"));
        LiveRoomJobs.settle(10);
        assertEquals("禁言成功", ShadowToast.getTextOfLatestToast());
        assertTrue(jobs.room().muted.contains(guest.uid));

        cardMenu(room, R.id.v_kick, null);
        assertTrue(LiveRoomJobs.clickInDialog("确定"));
        LiveRoomJobs.settle(10);
        assertEquals("已踢出", ShadowToast.getTextOfLatestToast());
        assertFalse(jobs.room().members.contains(guest.uid));
        assertTrue(jobs.room().kicked.contains(guest.uid));
    }

    /** A member the host kicks out: the member's room closes at the push, and the member can't come back in. */
    @Test
    public void kickedMemberLeavesAndCannotComeBack() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        jobs.openRoom(0);
        LiveRoomActivity room = jobs.enter();

        jobs.rooms.anchorAction(jobs.host, me.uid, 7, 0);
        LiveRoomJobs.settle(15);
        assertTrue(room.isFinishing());
        assertEquals("你已被踢出房间", ShadowToast.getTextOfLatestToast());
        assertFalse(jobs.room().members.contains(me.uid));

        LiveRoomJobs.settle(10);
        LiveRoomActivity again = jobs.enter();
        assertTrue(again.isFinishing());
        assertFalse(jobs.room().members.contains(me.uid));
    }

    /** The party host's more → 用户管理: the 踢出 tab lists the member kicked out, and 取消 lets the member back in. */
    @Test
    public void hostLetsAKickedMemberBack() throws Exception {
        jobs.signIn("13800000001");
        State.Account guest = jobs.account("13900000002", "被踢的听众");
        LiveRoomActivity room = jobs.enterOwnRoom(3);
        jobs.room().kicked.add(guest.uid);
        letKickedBack(room, guest);
    }

    /** A manager of a party room does the same from its own more menu (the server lets the member back for the host). */
    @Test
    public void managerLetsAKickedMemberBack() throws Exception {
        managerOf(3);
        State.Account guest = jobs.account("13900000002", "被踢的听众");
        jobs.room().kicked.add(guest.uid);
        letKickedBack(jobs.enter(), guest);
    }

    /** Signs in as a manager of the host's open room of that mode. */
    void managerOf(int mode) {
        State.Account me = jobs.signIn("13800000001");
        jobs.openRoom(mode);
        LiveListApi.of(jobs.server).managers.put(jobs.host.uid, new java.util.LinkedHashSet<>(java.util.List.of(me.uid)));
    }

    /** More → 用户管理 → 踢出 → the guest's 取消: the guest may come back. */
    void letKickedBack(LiveRoomActivity room, State.Account guest) throws Exception {
        LiveRoomFeaturesTest.openMore(room, "用户管理");
        LiveRoomJobs.settle(10);

        View manage = LiveRoomJobs.dialogWith(R.id.view_pager).getWindow().getDecorView();
        LiveRoomJobs.tapText(manage, "踢出");
        LiveRoomJobs.settle(10);
        View row = null;
        for (View v : rows(manage)) if (LiveRoomJobs.texts(v).contains("被踢的听众")) row = v;
        assertTrue(LiveRoomJobs.texts(manage).toString(), row != null);
        LiveRoomJobs.tapText(row, "取消");
        LiveRoomJobs.settle(10);

        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(jobs.room().kicked.contains(guest.uid));
    }

    /** The shown rows of the user lists (the pages' recycler views) under root. */
    static java.util.List<View> rows(View root) {
        java.util.List<View> out = new java.util.ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof androidx.recyclerview.widget.RecyclerView) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) out.add(((android.view.ViewGroup) root).getChildAt(i));
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) out.addAll(rows(((android.view.ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** A viewer follows the host with the room's follow button. */
    @Test
    public void followHostFromRoom() throws Exception {
        followFromRoom(0);
    }

    /** A member of a party room follows it with the same button: the server makes it a follower of the room's host. */
    @Test
    public void followPartyRoom() throws Exception {
        followFromRoom(3);
    }

    void followFromRoom(int mode) throws Exception {
        State.Account me = jobs.signIn("13800000001");
        jobs.openRoom(mode);
        LiveRoomActivity room = jobs.enter();

        View follow = room.modeView.findViewById(R.id.v_follow_anchor);
        LiveRoomJobs.tap(follow);
        LiveRoomJobs.settle(10);

        assertTrue(jobs.server.state.set(jobs.server.state.follows, me.uid).contains(jobs.host.uid));
        assertEquals(View.GONE, follow.getVisibility());
    }

    /** A manager opens a seated member's card in the host's room → 禁言: the server mutes the member in that room. */
    @Test
    public void managerMutesAMemberFromTheCard() throws Exception {
        managerOf(0);
        State.Account guest = jobs.account("13900000002", "麦上嘉宾");
        jobs.room().members.add(guest.uid);
        jobs.room().seats[0] = guest.uid;
        LiveRoomActivity room = jobs.enter();

        cardMenu(room, R.id.tv_gag, "禁言");
        assertTrue(LiveRoomJobs.clickInDialog("确定"));
        LiveRoomJobs.settle(10);
        assertEquals("禁言成功", ShadowToast.getTextOfLatestToast());
        assertTrue(jobs.room().muted.contains(guest.uid));
    }

    /** Taps the first call seat's head, opens the card's menu and clicks the item of that id (checking its text when given). */
    static void cardMenu(LiveRoomActivity room, int item, String text) throws Exception {
        View head = ((LiveModeViewNormal) room.modeView).avatarViews1[0];
        long t = SystemClock.uptimeMillis();
        head.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        LiveRoomJobs.settle(10);
        Dialog card = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.v_menu_list) != null) card = d;
        if (card == null) throw new AssertionError("no card");
        card.findViewById(R.id.iv_more).performClick();
        View v = card.findViewById(item);
        assertEquals(View.VISIBLE, v.getVisibility());
        if (text != null) assertEquals(text, ((android.widget.TextView) v).getText().toString());
        v.performClick();
        LiveRoomJobs.settle(3);
    }
}

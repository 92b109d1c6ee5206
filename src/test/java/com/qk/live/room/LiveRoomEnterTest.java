package com.qk.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.qk.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomEnterTest {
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

    /** Enter from the live list: host, seat, messages and heartbeat shown and kept; back leaves the room. */
    @Test
    public void enterShowsRoomAndLeaves() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        jobs.openRoom(0);
        State.Account guest = jobs.account("13900000002", "麦上嘉宾");
        jobs.room().seats[0] = guest.uid;
        jobs.rooms.chat(guest.uid, jobs.host.uid, "晚上好呀");

        LiveRoomActivity room = jobs.enter();

        assertEquals("小夜主播", LiveRoomJobs.text(room.modeView, R.id.tv_anchor_name));
        assertEquals("麦上嘉宾", LiveRoomJobs.text(room.modeView, R.id.tv_call_name_1));
        assertTrue(String.valueOf(LiveRoomJobs.messages(room)), String.valueOf(LiveRoomJobs.messages(room)).contains("晚上好呀"));
        assertTrue(jobs.room().members.contains(me.uid));
        assertEquals(String.valueOf(jobs.room().members.size()), LiveRoomJobs.text(room.modeView, R.id.tv_user_num));
        assertTrue("heartbeat", jobs.room().beats.containsKey(me.uid));

        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        LiveRoomJobs.settle(5);
        LiveRoomJobs.tap(LiveRoomJobs.dialogWith(R.id.iv_exit).findViewById(R.id.iv_exit));
        LiveRoomJobs.settle(20);
        assertTrue(room.isFinishing());
        assertFalse(jobs.room().members.contains(me.uid));
    }

    /** The first swipe to the room listed before this one (entered from list index 1) leaves this room on the server. */
    @Test
    public void firstSwipeLeavesTheRoom() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        State.Account other = jobs.account("13900000003", "另一位主播");
        jobs.rooms.open(other, 0, "另一个房间", "", "");
        jobs.openRoom(0);
        LiveRoomActivity room = jobs.enter();
        assertTrue(jobs.room().members.contains(me.uid));

        room.binding.vpMode.setCurrentItem(room.position - 1);
        LiveRoomJobs.settle(40);

        assertEquals(other.uid, room.modeView.roomInfo.uid);
        assertFalse(jobs.room().members.contains(me.uid));
    }

    /** The host's own room: a member who comes in shows in the host's messages (entry message, type 5). */
    @Test
    public void hostSeesWhoComesIn() throws Exception {
        jobs.signIn("13800000001");
        unnamed.TcpManager.connectNow(org.robolectric.RuntimeEnvironment.getApplication());
        LiveRoomActivity room = jobs.enterOwnRoom(0);
        State.Account guest = jobs.account("13900000002", "新来的听众");
        jobs.server.routes.get("flag/live/enter_live").handle(new stubserver.Req("flag/live/enter_live",
                new java.util.HashMap<>(java.util.Map.of("des_uid", jobs.me.uid)), guest, jobs.server.state.newSession(guest)));
        LiveRoomJobs.settle(15);

        assertTrue(String.valueOf(LiveRoomJobs.messages(room)), LiveRoomJobs.messages(room).contains("新来的听众 新来的听众 进入直播间"));
    }

    /** A chat with a party's host shows 派对中; a tap asks for the party room's password, which the server checks: a wrong one says so, the right one opens the room. */
    @Test
    public void partyPasswordFromTheChat() throws Exception {
        jobs.signIn("13800000001");
        unnamed.TcpManager.connectNow(org.robolectric.RuntimeEnvironment.getApplication());
        State.Account host = jobs.openRoom(3);
        jobs.send(host, "live/party/set_party_password", "anchor_uid", host.uid, "password", "2468");
        jobs.peer(host);
        android.app.Activity chat = org.robolectric.Robolectric.buildActivity(com.qk.qingka.im.chat.ChatActivity.class, new android.content.Intent()
                .putExtra("type", 0).putExtra("uid", host.uid).putExtra("name", host.name()).putExtra("head", "")).setup().get();
        LiveRoomJobs.until(() -> "派对中".equals(LiveRoomJobs.text(chat.getWindow().getDecorView(), R.id.liveLeaveMessageCount)));
        LiveRoomJobs.tap(chat.findViewById(R.id.liveLeaveMessageCountTv));
        LiveRoomJobs.settle(10);

        android.widget.EditText pwd = LiveRoomJobs.dialogWith(R.id.et_pwd).findViewById(R.id.et_pwd);
        pwd.setText("1357");
        android.view.View wrong = LiveRoomJobs.dialogWith(R.id.et_pwd).findViewById(R.id.tv_pwd);
        LiveRoomJobs.until(wrong::isShown);
        assertTrue(wrong.isShown());
        assertEquals("密码错误，请重新输入", ((android.widget.TextView) wrong).getText().toString());
        pwd.setText("2468");
        LiveRoomJobs.settle(10);
        LiveRoomActivity room = LiveRoomJobs.follow(LiveRoomActivity.class);
        assertEquals(host.uid, room.modeView.roomInfo.uid);
    }

    /** A show (mode 2) opens with its controls and the member's heart votes for today; each vote goes to the performer and the count shows what is left; with none left it says so. */
    @Test
    public void showOpensAndVotes() throws Exception {
        jobs.signIn("13800000001");
        jobs.openRoom(2);
        LiveRoomActivity room = jobs.enter();
        unnamed.TcpManager.connectNow(org.robolectric.RuntimeEnvironment.getApplication());
        LiveRoomJobs.settle(10);

        assertEquals("小夜主播", LiveRoomJobs.text(room.modeView, R.id.tv_anchor_name));
        assertEquals("3", LiveRoomJobs.text(room.modeView, R.id.tv_heart_num));
        // two others voted before (the row of best voters shows three heads)
        for (String phone : new String[]{"13800000071", "13800000072"}) {
            stubserver.LiveGameApi.of(jobs.server).hearts.computeIfAbsent(jobs.host.uid, k -> new java.util.LinkedHashMap<>())
                    .put(jobs.server.state.createAccount(phone).uid, 1);
        }
        for (String left : new String[]{"2", "1", "0"}) {
            LiveRoomJobs.tap(room.modeView.findViewById(R.id.v_heart));
            LiveRoomJobs.until(() -> left.equals(LiveRoomJobs.text(room.modeView, R.id.tv_heart_num)));
            assertEquals(left, LiveRoomJobs.text(room.modeView, R.id.tv_heart_num));
        }
        assertEquals(3, (int) stubserver.LiveGameApi.of(jobs.server).hearts.get(jobs.host.uid).get(jobs.me.uid));
        // the best voter's head opens the heart rank: the member with its three votes
        LiveRoomJobs.until(() -> room.modeView.findViewById(R.id.iv_heart_1).isShown());
        LiveRoomJobs.tap(room.modeView.findViewById(R.id.iv_heart_1));
        android.view.View rows = LiveRoomJobs.dialogWith(R.id.rcv_heart_rank).findViewById(R.id.rcv_heart_rank);
        LiveRoomJobs.until(() -> LiveRoomJobs.texts(rows).contains(jobs.me.name()));
        assertTrue(LiveRoomJobs.texts(rows).toString(), LiveRoomJobs.texts(rows).containsAll(java.util.List.of(jobs.me.name(), "3")));
        LiveRoomJobs.dialogWith(R.id.rcv_heart_rank).dismiss();
        LiveRoomJobs.tap(room.modeView.findViewById(R.id.v_heart));
        LiveRoomJobs.settle(5);
        assertEquals("今日心动票已送完", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}

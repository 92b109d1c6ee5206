package com.qk.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.qk.lib.common.CommonFixture;
import com.qk.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.State;

import unnamed.TapCounterTouchListener;
import unnamed.TcpManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomChatTest {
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

    /** A chat message goes out over the push link and shows in the room's messages; an empty one is not sent. */
    @Test
    public void sendChatShowsForMembers() throws Exception {
        jobs.signIn("13800000001");
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        jobs.openRoom(0);
        LiveRoomActivity room = jobs.enter();
        LiveRoomJobs.Peer other = jobs.peer(jobs.account("13900000003", "另一位听众"));
        int before = LiveRoomJobs.messages(room).size();

        room.modeView.findViewById(R.id.v_user_chat_enter).performClick();
        EditText input = room.modeView.findViewById(R.id.et_chat);
        assertEquals(View.VISIBLE, room.modeView.findViewById(R.id.v_keyboard).getVisibility());
        input.setText("   ");
        room.modeView.findViewById(R.id.v_send).performClick();
        LiveRoomJobs.settle(10);
        assertEquals(before, LiveRoomJobs.messages(room).size());
        assertTrue(other.heard.isEmpty());

        input.setText("主播晚上好");
        room.modeView.findViewById(R.id.v_send).performClick();
        LiveRoomJobs.settle(15);
        assertTrue(String.valueOf(LiveRoomJobs.messages(room)), String.valueOf(LiveRoomJobs.messages(room)).contains("主播晚上好"));
        assertEquals(List.of("主播晚上好"), other.heard);
    }

    /** A member the host muted: the room warns on send and the server passes the message to nobody. */
    @Test
    public void mutedMembersMessageIsRefused() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        jobs.openRoom(0);
        LiveRoomActivity room = jobs.enter();
        LiveRoomJobs.Peer other = jobs.peer(jobs.account("13900000003", "另一位听众"));
        jobs.rooms.anchorAction(jobs.host, me.uid, 10);
        LiveRoomJobs.settle(5);

        room.modeView.findViewById(R.id.v_user_chat_enter).performClick();
        ((EditText) room.modeView.findViewById(R.id.et_chat)).setText("我被禁言了吗");
        room.modeView.findViewById(R.id.v_send).performClick();
        LiveRoomJobs.settle(15);

        assertEquals("禁言中，别人看不到你的消息", ShadowToast.getTextOfLatestToast());
        assertTrue(other.heard.isEmpty());
        assertFalse(String.valueOf(jobs.room().history).contains("我被禁言了吗"));
    }

    /** A member's name tapped in the messages opens the private chat with them: their online status shows, the list has a height, a letter sent reaches them. */
    @Test
    public void nameInMessagesOpensPrivateChat() throws Exception {
        jobs.signIn("13800000001");
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        jobs.openRoom(0);
        State.Account guest = jobs.account("13900000003", "另一位听众");
        jobs.rooms.chat(guest.uid, jobs.host.uid, "晚上好呀");
        LiveRoomActivity room = jobs.enter();
        LiveRoomJobs.Peer other = jobs.peer(guest);

        assertTrue(CommonFixture.click(room.modeView, "另一位听众"));
        LiveRoomJobs.settle(15);
        View chat = LiveRoomJobs.dialogWith(R.id.et_msg).getWindow().getDecorView();
        assertEquals("在线", LiveRoomJobs.text(chat, R.id.liveLeaveMessageCount));
        assertTrue(chat.findViewById(R.id.lv_content).getHeight() > 0);
        ((EditText) chat.findViewById(R.id.et_msg)).setText("私下问个好");
        CommonFixture.tap(chat.findViewById(R.id.v_send));
        LiveRoomJobs.settle(10);
        assertEquals(List.of("私下问个好"), other.letters);
    }

    /** A chat the server recommends (room message 58, addressed to the listener) opens the private messages, the user's name and words each in its own place. */
    @Test
    public void recommendedChatShowsNameAndWords() throws Exception {
        jobs.enter(0);
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        LiveRoomJobs.settle(10);
        jobs.server.push.send(jobs.me.uid, 3701, stubserver.Json.obj("anchor_uid", jobs.host.uid, "type", 58, "uid", jobs.me.uid,
                "name", "小夜主播", "head", "", "content", "来聊聊吧", "time", System.currentTimeMillis()));
        LiveRoomJobs.settle(15);
        View item = LiveRoomJobs.dialogWith(com.qk.qingka.R.id.v_recommend_item).findViewById(com.qk.qingka.R.id.v_recommend_item);
        assertEquals(View.VISIBLE, item.getVisibility());
        assertEquals("小夜主播", LiveRoomJobs.text(item, com.qk.qingka.R.id.nameText));
        assertEquals("来聊聊吧", LiveRoomJobs.text(item, com.qk.qingka.R.id.messageText));
    }

    /** A touch on the host's head that a parent takes over (a cancel) is no long press: nothing mentions the host. */
    @Test
    public void cancelledTouchOnHostsHeadMentionsNobody() throws Exception {
        jobs.signIn("13800000001");
        jobs.openRoom(0);
        LiveRoomActivity room = jobs.enter();
        View head = room.modeView.findViewById(R.id.iv_anchor_head);
        long t = SystemClock.uptimeMillis();
        head.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        // the listener measures the press on the wall clock
        Thread.sleep(TapCounterTouchListener.LONG_PRESS_MS);
        LiveRoomJobs.settle(5);
        assertEquals("", ((EditText) room.modeView.findViewById(R.id.et_chat)).getText().toString());
    }

    /** Two minutes in a party room it doesn't follow: the server sends the member the follow prompt (type 8) into the messages; its 关注 follows the host. */
    @Test
    public void followPromptAfterTwoMinutes() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        jobs.openRoom(3);
        LiveRoomActivity room = jobs.enter();

        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(121));
        android.widget.ListView list = room.modeView.findViewById(R.id.lv_content);
        LiveRoomJobs.until(() -> followButton(list) != null);
        CommonFixture.tap(followButton(list));
        LiveRoomJobs.settle(10);

        assertTrue(jobs.server.state.set(jobs.server.state.follows, me.uid).contains(jobs.host.uid));
    }

    /** The 关注 button of the follow prompt the message list shows, or null. */
    static View followButton(android.widget.ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View action = list.getChildAt(i).findViewById(R.id.tv_action);
            if (action != null && action.isShown() && LiveRoomJobs.texts(action).contains("关注")) return action;
        }
        return null;
    }
}

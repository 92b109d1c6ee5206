/*
 * Robolectric tests of the messaging screens, run against the server that an ImJobs fixture starts
 * before every test and stops after it. A test signs one account in and creates others. It uses an
 * ImJobs.Peer to send frames as another user or to read the frames the app sent. Then it opens the
 * real activity through ImJobs.open and checks the texts that ImJobs.texts collects from the view
 * tree. ImJobs.settle runs between each action and its assertion, so queued main-looper work and
 * server replies have landed first. tearDown clears the chat-id static, asks TcpManager to close
 * its connection and stops the server.
 */
package com.qk.qingka.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.RealTabHost;
import com.qk.qingka.im.chat.ChatActivity;
import com.qk.qingka.im.conversation.ConversationBean;
import com.qk.qingka.im.dynamic.DynamicMsgActivity;
import com.qk.qingka.im.sys.SysMsgActivity;
import com.qk.qingka.module.call.HotlineActivity;
import com.qk.qingka.module.contact.ContactActivity;
import com.qk.qingka.module.me.MyFansActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ImApi;
import stubserver.LiveRoomApi;
import stubserver.Json;
import stubserver.State;
import unnamed.ChatMsgManager;
import unnamed.ConversationManager;
import unnamed.TcpManager;

/**
 * The w360dp-h1600dp qualifier gives a very tall screen, so RecyclerView and ListView lay out more
 * rows as child views. The loops below over getChildCount only see rows that were laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ImJobsTest {
    // JUnit makes a new instance of the test class for each test method, so every test gets a
    // fresh ImJobs and a fresh server.
    final ImJobs t = new ImJobs();

    @Before
    public void setUp() throws Exception {
        // Starts the fixture first, because every test and tearDown go through its server field.
        t.start();
    }

    @After
    public void tearDown() {
        // ChatMsgManager is a singleton that outlives the test, so its current chat id is put back
        // to 0 for the next test.
        ChatMsgManager.getInstance().currentChatId = 0;
        // The app's connection is closed before the server stops.
        TcpManager.closeConnection(2);
        t.server.stop();
    }

    @Test
    public void conversationListShowsLastMessageAndUnread() throws Exception {
        State.Account me = t.signIn("13800005401");
        State.Account amy = t.other("13800005402", "小艾");
        // The Peer sits in try-with-resources and is closed after its two messages, before the
        // conversation list is opened.
        try (ImJobs.Peer p = t.new Peer(amy)) {
            p.say(me.uid, "第一条");
            p.say(me.uid, "晚上好");
        }
        MsgActivity a = ImJobs.open(MsgActivity.class, new Intent());
        // Collects the visible texts of every laid-out row, which is why the unread count appears
        // as the string "2".
        List<String> texts = ImJobs.texts(a.binding.recyclerView);
        // 系统号的欢迎消息与小艾的最后一条、未读 2
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("系统消息", "小艾", "晚上好", "2")));
        // Only the newer of the two messages is shown as the row's last message.
        assertFalse(texts.contains("第一条"));
    
        // 服务器不可达时仍从本地库列出
        t.server.stop();
        a = ImJobs.open(MsgActivity.class, new Intent());
        // The list is checked again after the server is stopped. The same row and text must still
        // appear.
        assertTrue(ImJobs.texts(a.binding.recyclerView).containsAll(Arrays.asList("小艾", "晚上好")));
    }

    @Test
    public void chatSendsTextAndShowsReplyFromPushLink() throws Exception {
        State.Account me = t.signIn("13800005411");
        State.Account amy = t.other("13800005412", "小艾");
        // The app is started before the Peer connects, because the reply further down reaches the
        // open chat over push.
        t.startApp();
        try (ImJobs.Peer p = t.new Peer(amy)) {
            ChatActivity chat = ImJobs.openChat(amy);
            // 空消息不发
            chat.findViewById(R.id.v_send).performClick();
            ImJobs.settle();
            assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
            // The blank send added nothing to the presenter's message list.
            assertEquals(0, chat.chatPresenter.messages.size());
            chat.binding.inputEditText.setText("你好小艾");
            chat.findViewById(R.id.v_send).performClick();
            ImJobs.settle();
            // 到达服务器（存入会话）并转给对方
            assertEquals("你好小艾", p.read(3301).getJSONObject("data").getString("content"));
            assertTrue(ImJobs.texts(chat).containsAll(Arrays.asList("你好小艾", "在线")));
            p.say(me.uid, "你好呀");
            ImJobs.settle();
            assertTrue(ImJobs.texts(chat).containsAll(Arrays.asList("你好小艾", "你好呀")));
            // 撤回自己的消息：长按气泡，选“撤回”
            View mine = null;
            // Walks the laid-out rows and keeps the last one that shows the sent text. If no row
            // matches, mine stays null and the long-click below throws, which fails the test.
            for (int i = 0; i < chat.binding.listView.getChildCount(); i++) {
                if (ImJobs.texts(chat.binding.listView.getChildAt(i)).contains("你好小艾")) mine = chat.binding.listView.getChildAt(i);
            }
            mine.findViewById(R.id.item_lv_chat_msg_bubble).performLongClick();
            // The bubble's long-click menu is a PopupWindow, so it is taken from the application
            // shadow's latest popup and not from the activity.
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // ImJobs.click returns true only when it found and clicked a view that shows this
            // text.
            assertTrue(ImJobs.click(menu.getContentView(), "撤回"));
            ImJobs.settle();
            // The recall goes out as another 3301 frame, whose data type must be 13.
            JSONObject mark = p.read(3301).getJSONObject("data");
            assertEquals(13, mark.getInt("type"));
            assertTrue(ImJobs.texts(chat).contains("你撤回了一条消息"));
        }
    }

    @Test
    public void pushLinkAuthenticatesReconnectsAndNotifies() throws Exception {
        State.Account me = t.signIn("13800005421");
        State.Account amy = t.other("13800005422", "小艾");
        t.startApp();
        // startApp must have connected the signed-in uid to the server's push side.
        assertTrue(t.server.push.isOnline(me.uid));
        // 断线后心跳超时（60 秒）时自己重连并重新认证
        t.server.push.drop(me.uid);
        // Waits half a second so the dropped link is seen as offline before the reconnect check
        // starts.
        Thread.sleep(500);
        assertFalse(t.server.push.isOnline(me.uid));
        // Polls up to 300 times, 250 ms apart, so about 75 000 ms, which covers the 60-second
        // heartbeat timeout. The loop ends early as soon as the uid is online again.
        for (int i = 0; i < 300 && !t.server.push.isOnline(me.uid); i++) Thread.sleep(250);
        assertTrue(t.server.push.isOnline(me.uid));
        try (ImJobs.Peer p = t.new Peer(amy)) {
            p.say(me.uid, "在吗");
        }
        ImJobs.settle();
        // 交给会话列表与通知
        ConversationBean row = ConversationManager.getInstance().getConversationList().get(0);
        assertEquals(amy.uid, row.uid);
        assertEquals("在吗", row.content);
        assertEquals(1, row.num);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        boolean shown = false;
        // Scans every posted notification for the sender name, a full-width colon and the text.
        // String.valueOf turns a missing EXTRA_TEXT into "null" and does not throw.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            shown |= "小艾：在吗".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        assertTrue(shown);
    }

    @Test
    public void messageCentresListTheirMessages() throws Exception {
        State.Account me = t.signIn("13800005431");
        State.Account bob = t.other("13800005432", "小波");
        // Two system messages under different sender ids. The wallet screen opened below must list
        // only the first.
        ImApi.systemMessage(t.server, me.uid, 11001L, "你的钱包收入 10 元");
        ImApi.systemMessage(t.server, me.uid, 11002L, "会员即将到期");
        // A dynamic message with a program payload, sent from the second account to the signed-in
        // one.
        ImApi.dynamicMessage(t.server, me.uid, 0, bob.uid, "赞了你的节目", Json.obj("type", 3, "program", Json.obj("id", 7001, "name", "夜读", "uid", me.uid)));
        MsgActivity msg = ImJobs.open(MsgActivity.class, new Intent());
        // 系统号：从会话列表点开
        assertTrue(ImJobs.clickRow(msg.binding.recyclerView, "钱包助手"));
        Intent next = ImJobs.nextStarted();
        assertEquals(SysMsgActivity.class.getName(), next.getComponent().getClassName());
        SysMsgActivity wallet = ImJobs.open(SysMsgActivity.class, next);
        assertTrue(ImJobs.texts(wallet).contains("你的钱包收入 10 元"));
        assertFalse(ImJobs.texts(wallet).contains("会员即将到期"));
        // 点赞消息
        msg.binding.viewDivider3.performClick();
        next = ImJobs.nextStarted();
        assertEquals(DynamicMsgActivity.class.getName(), next.getComponent().getClassName());
        DynamicMsgActivity likes = ImJobs.open(DynamicMsgActivity.class, next);
        // The like row shows the sender's name and the relative time "刚刚".
        assertTrue(ImJobs.texts(likes).toString(), ImJobs.texts(likes).containsAll(Arrays.asList("小波", "刚刚")));
    }

    @Test
    public void messageCentresFillFromWhatOtherUsersDoAndTheWelcomeCountsOnce() throws Exception {
        State.Account me = t.signIn("13800005521");
        State.Account amy = t.other("13800005522", "小艾");
        // 推送链路连上之前，消息页已列出欢迎消息；开着的消息页随推送更新
        MsgActivity msg = ImJobs.open(MsgActivity.class, new Intent());
        t.startApp();
        // 小艾关注了我，又在我的直播间送我两颗爱心
        t.as(amy, "useraction/follow", "des_uid", me.uid, "type", 3);
        LiveRoomApi.of(t.server).open(me, 1, "晚安电台", "", "");
        // Gives the peer 100 gold in the live-room state, so the gift call that follows can
        // succeed.
        LiveRoomApi.of(t.server).gold.put(amy.uid, 100L);
        t.as(amy, "live/live_give", "anchor_uid", me.uid, "des_uid", me.uid, "gift_id", 3, "gift_num", 2);
        ImJobs.settle();
        // textSecond shows 1 after the single follow.
        assertEquals("1", msg.binding.textSecond.getText().toString());
        View gifts = null, welcome = null;
        for (int i = 0; i < msg.binding.recyclerView.getChildCount(); i++) {
            View row = msg.binding.recyclerView.getChildAt(i);
            if (ImJobs.texts(row).contains("礼物消息")) gifts = row;
            if (ImJobs.texts(row).contains("系统消息")) welcome = row;
        }
        assertTrue(ImJobs.texts(gifts).toString(), ImJobs.texts(gifts).containsAll(Arrays.asList("小艾送给你2个爱心", "1")));
        // The welcome row's unread count stays 1, even though the page was open both before and
        // after the push link connected.
        assertEquals("1", ((TextView) welcome.findViewById(R.id.new_msg_num)).getText().toString());
        // 新增粉丝：点开是我的粉丝页，列着小艾
        assertTrue(ImJobs.click(msg.binding.layoutBar, "新增粉丝"));
        Intent next = ImJobs.nextStarted();
        assertEquals(MyFansActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ImJobs.texts(ImJobs.open(MyFansActivity.class, next)).contains("小艾"));
    }

    @Test
    public void chatTitleOffersFollowUntilFollowedAndTheOtherSideGetsItsNewFan() throws Exception {
        State.Account me = t.signIn("13800005531");
        State.Account amy = t.other("13800005532", "小艾");
        try (ImJobs.Peer p = t.new Peer(amy)) {
            ChatActivity chat = ImJobs.openChat(amy);
            TextView follow = chat.findViewById(R.id.tv_top_right);
            assertEquals(View.VISIBLE, follow.getVisibility());
            assertEquals("关注", follow.getText().toString());
            follow.performClick();
            ImJobs.settle();
            // state.set(follows, uid) returns the set of uids that the account follows. The click
            // must have added the peer to it.
            assertTrue(t.server.state.set(t.server.state.follows, me.uid).contains(amy.uid));
            // The follow button hides once the follow succeeds.
            assertEquals(View.GONE, follow.getVisibility());
            // The peer receives a 3320 frame whose data has type 2 and the follower's uid.
            JSONObject fan = p.read(3320).getJSONObject("data");
            assertEquals(2, fan.getInt("type"));
            assertEquals(me.uid, fan.getLong("uid"));
        }
    }

    @Test
    public void contactsListFollows() throws Exception {
        State.Account me = t.signIn("13800005441");
        State.Account bob = t.other("13800005442", "小波");
        State.Account cat = t.other("13800005443", "小猫");
        t.other("13800005444", "路人");
        // The follows are written straight into server state, with no API call. The list therefore
        // depends only on what the server returns.
        t.server.state.set(t.server.state.follows, me.uid).addAll(Arrays.asList(bob.uid, cat.uid));
        // 我的页“关注”打开的联系人页
        ContactActivity a = ImJobs.open(ContactActivity.class, new Intent().putExtra("type", 2));
        List<String> texts = ImJobs.texts(a);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("全部关注", "小波", "小猫")));
        // An account that exists but is not followed must not be listed.
        assertFalse(texts.contains("路人"));
    }

    @Test
    public void hotlineListsUsersToCall() throws Exception {
        State.Account me = t.signIn("13800005451");
        t.other("13800005452", "热线甲");
        HotlineActivity a = ImJobs.open(HotlineActivity.class, new Intent());
        List<String> texts = ImJobs.texts(a);
        // The other account appears on the hotline screen without any follow or message.
        assertTrue(texts.toString(), texts.contains("热线甲"));
    }

    /** The chat's more menu › 举报: the server lets the user report, and the report screen opens on the peer. */
    @Test
    public void chatMoreMenuReportOpensTheReportScreen() throws Exception {
        t.signIn("13800005461");
        State.Account amy = t.other("13800005462", "小艾");
        ChatActivity chat = ImJobs.openChat(amy);
        while (ImJobs.nextStarted() != null) ;
        com.qk.lib.common.CommonFixture.tap(chat.findViewById(R.id.iv_top_right_2));
        com.qk.lib.common.CommonFixture.tap(chat.moreDialog.findViewById(R.id.tv_pop_report));
        ImJobs.settle();
        Intent next = ImJobs.nextStarted();
        assertEquals(com.qk.qingka.module.action.ReportUserActivity.class.getName(), next.getComponent().getClassName());
        // The report intent carries the peer's uid and scene 5.
        assertEquals(amy.uid, next.getLongExtra("uid", 0));
        assertEquals(5, next.getIntExtra("scene", 0));
    }
}

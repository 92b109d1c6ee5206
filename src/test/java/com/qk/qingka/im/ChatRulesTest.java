/*
 * Robolectric tests for chats whose texts the server refuses because the receiver has blacklisted
 * the sender, and for deleting such failed texts. Each test adds the sender's uid to the
 * receiver's blacklist on the StubServer before startApp, opens the chat and sends through the
 * send button. A refused text stays in the presenter's list with state -1, and its row shows the
 * failed marker. The receiver's history, fetched by calling the server route as that account,
 * stays empty. tearDown resets the open-chat marker and the push link so the next test starts
 * clean.
 */
package com.qk.qingka.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.qk.qingka.R;
import com.qk.qingka.im.chat.ChatActivity;
import com.qk.qingka.main.RealTabHost;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.Req;
import stubserver.State;
import unnamed.ChatMsgManager;
import unnamed.TcpManager;

/** What the chat refuses: a text to someone who has blacklisted the sender. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ChatRulesTest {
    final ImJobs t = new ImJobs();

    @Before
    public void setUp() throws Exception {
        t.start();
    }

    @After
    public void tearDown() {
        ChatMsgManager.getInstance().currentChatId = 0;
        TcpManager.closeConnection(2);
        t.server.stop();
    }

    @Test
    public void textToWhoBlockedMeFails() throws Exception {
        State.Account me = t.signIn("13800005521");
        State.Account amy = t.other("13800005522", "小艾");
        // The blacklist is keyed by its owner: here the other account lists this one.
        t.server.state.set(t.server.state.blacklists, amy.uid).add(me.uid);
        t.startApp();
        ChatActivity chat = ImJobs.open(ChatActivity.class, new Intent().putExtra("type", 0).putExtra("uid", amy.uid)
                .putExtra("name", "小艾").putExtra("head", ""));
        chat.binding.inputEditText.setText("在吗");
        chat.findViewById(R.id.v_send).performClick();
        ImJobs.settle();
        // 服务器拒收：提示，消息标成失败（可点重发），对方的记录里没有
        assertEquals("对方把你拉黑了", ShadowToast.getTextOfLatestToast());
        // State -1 marks a message the server refused.
        assertEquals(-1, chat.chatPresenter.messages.get(0).state);
        // The row is built fresh from the adapter, so the check does not depend on what has been
        // laid out.
        View row = chat.binding.listView.getAdapter().getView(0, null, chat.binding.listView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_lv_chat_msg_failed).getVisibility());
        // Fetches, as the other account, its chat history with this account.
        Map<?, ?> history = (Map<?, ?>) t.server.routes.get("ntm/im/get_user_chat_list")
                .handle(new Req("ntm/im/get_user_chat_list", Json.obj("des_uid", me.uid, "tms", 0), amy, ""));
        assertEquals(0, ((List<?>) history.get("list")).size());
    }

    @Test
    public void deletingAnOlderFailedTextRemovesThatText() throws Exception {
        State.Account me = t.signIn("13800005531");
        State.Account amy = t.other("13800005532", "小艾");
        t.server.state.set(t.server.state.blacklists, amy.uid).add(me.uid);
        t.startApp();
        ChatActivity chat = ImJobs.openChat(amy);
        // Both sends are refused, and the messages stay in the order they were sent.
        for (String text : new String[]{"第一条", "第二条"}) {
            chat.binding.inputEditText.setText(text);
            chat.findViewById(R.id.v_send).performClick();
            ImJobs.settle();
        }
        assertEquals(-1, chat.chatPresenter.messages.get(0).state);
        assertEquals(-1, chat.chatPresenter.messages.get(1).state);
        // 长按较早的失败消息，选“删除”：删掉的是它，较新的那条还在
        View first = null;
        // A later match would replace an earlier one, but each text appears in only one row.
        for (int i = 0; i < chat.binding.listView.getChildCount(); i++) {
            if (ImJobs.texts(chat.binding.listView.getChildAt(i)).contains("第一条")) first = chat.binding.listView.getChildAt(i);
        }
        // A long click on the bubble opens a PopupWindow menu, which is read back through the
        // application shadow.
        first.findViewById(R.id.item_lv_chat_msg_bubble).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(ImJobs.click(menu.getContentView(), "删除"));
        ImJobs.settle();
        // One message is left and it is the second, so the delete acted on the pressed row's
        // message.
        assertEquals(1, chat.chatPresenter.messages.size());
        assertEquals("第二条", chat.chatPresenter.messages.get(0).content);
        assertFalse(ImJobs.texts(chat).contains("第一条"));
        assertTrue(ImJobs.texts(chat).contains("第二条"));
    }
}

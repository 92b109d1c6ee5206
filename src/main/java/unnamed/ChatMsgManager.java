/*
 * Routes incoming IM payloads (chat, system and dynamic messages, plus send acknowledgements) into
 * the local message database, the conversation list and notifications, and sends outgoing chat
 * messages with retries. One shared instance holds the registered callbacks. Chat listeners
 * receive per-message events, while the conversation, message, primary and notice callbacks
 * receive numeric event codes. currentChatId marks the open conversation, and handleChatMsg uses
 * it to choose between marking messages read and raising unread counts. Message state values link
 * the paths: sendMsg keeps resending while a row reads -2, and handleSendResult moves it to 0 or
 * -1.
 */
package unnamed;

import android.text.TextUtils;

import com.qk.qingka.im.conversation.ConversationBean;
import com.qk.qingka.im.sys.SysMsg;
import com.qk.qingka.main.account.MyInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsgManager extends ComponentBase {

    /**
     * Created lazily by getInstance; clean empties its fields but keeps the instance itself.
     */
    public static ChatMsgManager instance;

    /**
     * messageCallback and conversationCallback get the same events from
     * notifyConversationCallbacks; within this class primaryCallback only ever gets code 5 and
     * noticeCallback code 1.
     */
    public ImMessageListener messageCallback;
    public ImMessageListener conversationCallback;
    public ImMessageListener noticeCallback;
    public ImMessageListener primaryCallback;

    /**
     * Conversation uid of the chat treated as open; 0 after clean. handleChatMsg compares it with
     * each parsed message's conversationUid.
     */
    public long currentChatId;
    /**
     * Created on first addChatListener and may hold duplicates, each notified separately; an
     * exception from one listener ends the loop it is in and skips the listeners after it.
     */
    public List<MessageActionCallback> chatListeners;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized ChatMsgManager getInstance() {
        if (instance == null) {
            instance = new ChatMsgManager();
        }
        return instance;
    }

    /**
     * Drops every callback and listener and resets currentChatId; later calls reuse the same
     * instance with no listeners until new ones are registered.
     */
    @Override
    public void clean() {
        primaryCallback = null;
        conversationCallback = null;
        messageCallback = null;
        if (null != chatListeners) {
            chatListeners.clear();
        }
        currentChatId = 0;
        noticeCallback = null;
    }

    public void addChatListener(MessageActionCallback listener) {
        try {
            if (null == this.chatListeners) {
                this.chatListeners = new ArrayList<MessageActionCallback>();
            }
            this.chatListeners.add(listener);
            LogUtil.info("ImMsgL", "addChatListener size " + this.chatListeners.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeChatListener(MessageActionCallback listener) {
        if (null != this.chatListeners) {
            try {
                // remove deletes only the first matching entry, so a listener added twice stays
                // registered once.
                this.chatListeners.remove(listener);
                LogUtil.info("ImMsgL", "removeChatListener size " + this.chatListeners.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the uid and text to each chat listener through onSendFailed; it touches neither the
     * database nor the conversation list.
     */
    public void notifyMsgEvent(long uid, String text) {
        if (null != this.chatListeners) {
            try {
                for (MessageActionCallback listener : this.chatListeners) {
                    listener.onSendFailed(uid, text);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters: the message is stored or updated first, so the later getUserMsgs read sees
     * it. Then listeners of the open chat get onNewMessage, the conversation row is refreshed, and
     * a notification may follow when showNewMsg is set. Any exception, including a failed parse,
     * ends the handler after printing the trace.
     */
    public void handleChatMsg(JSONObject body, final boolean showNewMsg) {
        try {
            ChatMessage bean = parseMsg(body);
            if (null == bean) {
                return;
            }

            boolean isCurrent = currentChatId == bean.conversationUid;
            // Type 13 rewrites an existing row's state and prompt instead of inserting one: a
            // message from me is matched by id and cmId, one from the other side by id with cmId
            // 0.
            if (bean.type == 13) {
                if (bean.isFromMe) {
                    ImDatabaseManager.updateUserMsgState(bean.id, bean.cmId, 1, null, bean.prompt);
                } else {
                    ImDatabaseManager.updateUserMsgState(bean.id, 0, 1, null, bean.prompt);
                }

            } else {
                ImDatabaseManager.saveUserMsg(bean);
            }

            // Only listeners of the chat equal to currentChatId hear about the message; other
            // chats learn of it through the conversation callbacks below.
            if (isCurrent && this.chatListeners != null) {
                try {
                    for (MessageActionCallback listener : this.chatListeners) {
                        listener.onNewMessage(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The tag is applied only when the key is present; otherwise setTagUrl is never
            // called.
            String tag = null;
            if (body.has("conversation_tag"))
                tag = body.optString("conversation_tag");

            if (bean.type == 13) {
                // Reads the newest stored message of the conversation; if the result is empty,
                // get(0) throws and the outer catch ends the handler, so the conversation is not
                // updated.
                ChatMessage lastMessage = (ChatMessage) ImDatabaseManager.getUserMsgs(bean.conversationUid, 0L, 1).get(0);
                // The summary is rewritten only when the updated message is the latest one, so
                // changing an older message leaves the list preview alone; the state comes from
                // the stored row, not the payload.
                if (bean.id == lastMessage.msgId || bean.cmId == lastMessage.cmId) {

                    ConversationBean conversation = new ConversationBean(bean.conversationUid, 0, bean.tms, bean.conversationName, bean.conversationHead, bean.getDisplayContent(), bean.cmId, lastMessage.state, "");
                    if (tag != null) conversation.setTagUrl(tag);
                    conversation.num = ImDatabaseManager.getConversationNum(bean.conversationUid);
                    ConversationManager.getInstance().updateConversation(conversation);
                    notifyConversationCallbacks(0, bean.conversationUid);
                }

            } else {

                ConversationBean conversation = new ConversationBean(bean.conversationUid, 0, bean.tms, bean.conversationName, bean.conversationHead, bean.getDisplayContent(), bean.cmId, bean.state, "");
                if (tag != null) conversation.setTagUrl(tag);
                boolean hint = false;
                // Messages sent by me change neither the read state nor the unread count.
                if (!bean.isFromMe) {
                    if (isCurrent) {
                        // 当前正在和发消息人聊天
                        final long readUid = bean.conversationUid;
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the conversation of this message, captured when the task
                                // was queued, even if the user switches chats in between.
                                ConversationManager.getInstance().markRead(readUid, false);
                            }
                        });
                    } else {
                        // For a chat that is not open, a muted conversation gets no hint: its
                        // count is not raised and the primary callback is not fired. Example:
                        // stored count 2 and not muted gives num 3.
                        hint = !ConversationManager.getInstance().isMuted(bean.conversationUid);
                        if (hint) {
                            conversation.num = ImDatabaseManager.getConversationNum(bean.conversationUid);
                            conversation.num++;//收到icon提醒数量改变
                        }
                    }
                }
                ConversationManager.getInstance().updateConversation(conversation);
                notifyConversationCallbacks(0, bean.conversationUid);
                // Event code 5 goes to the primary callback only when an unmuted incoming message
                // raised the count.
                if (hint) {
                    notifyPrimaryCallback(5, null);
                    LiveMsgLogic.getInstance().stopCallback();
                }
            }

            // Notifications check the mute setting again, independent of the unread hint above,
            // and also apply to the open chat.
            if (showNewMsg) {
                //新消息提醒
                if (!ConversationManager.getInstance().isMuted(bean.conversationUid)) {
                    // Type 8 runs on a pool thread that waits 5 seconds before notifying with id
                    // 10; an interrupt only prints the trace and the notification still follows.
                    // The captured name, content and uid keep this message's values.
                    if (bean.type == 8) {
                        //开播
                        final String nickName = bean.conversationName;
                        final String content = bean.conversationName + "：" + bean.content;
                        final long finalUid = bean.conversationUid;
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                NotificationHelper.showNotification(10, "开播提醒", content, "开播提醒", content, Long.toString(finalUid), null);
                                LiveMsgLogic.getInstance().sendMessage(finalUid, nickName);
                                // 20200 is excluded from the notice callback only;
                                // LiveMsgLogic.sendMessage is still called for it.
                                if (finalUid != 20200L) {
                                    notifyNoticeCallback(1, null);
                                }
                            }
                        });

                    } else {
                        // Only incoming messages that are not type 13 raise a notification, all
                        // under id 1.
                        if (!bean.isFromMe && bean.type != 13) {
                            String content = bean.conversationName + "：" + bean.content;
                            NotificationHelper.showNotification(1, "聊天消息", content, bean.conversationName, content, "", null);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * msg_id, tms, type and src_uid are required: a missing one makes getLong or getInt throw and
     * the method returns null, while other fields fall back to 0 or empty through opt calls. The
     * conversation is the server-supplied one when uid, name and head are all present, otherwise
     * it is derived from sender and receiver.
     */
    public ChatMessage parseMsg(JSONObject body) {
        try {
            ChatMessage bean = new ChatMessage(false);
            bean.msgId = body.getLong("msg_id");
            bean.cmId = body.optLong("cm_id");
            bean.id = body.optLong("id");
            bean.state = body.optInt("state");
            bean.look = body.optInt("look") == 1;//已读状态
            bean.tms = body.getLong("tms");
            bean.type = body.getInt("type");
            long suid = body.getLong("src_uid");
            // isFromMe compares the sender with the logged-in uid and decides which side of the
            // exchange names the conversation.
            bean.isFromMe = suid == MyInfo.getUid();

            //服务器直接圴传了会话uid、名称、头像
            //这里把发送给另外一方的消息显示对方的会话，不显示自己的会话
            long uid = body.optLong("conversation_uid");
            String name = body.optString("conversation_name");
            String headUrl = body.optString("conversation_head");
            // All three server values must be usable; a positive uid with an empty head still
            // falls through to des_uid, which is then required.
            if (uid > 0 && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(headUrl)) {
                bean.conversationUid = uid;
                bean.conversationName = name;
                bean.conversationHead = headUrl;
            } else {
                long duid = body.getLong("des_uid");
                // Example with my uid 100: src 100 to des 200 gives conversation 200 with
                // des_name; src 200 to des 100 gives conversation 200 with src_name; src 100 to
                // des 100 needs a stored row and conversation, or the message is dropped as null.
                if (bean.isFromMe) {
                    if (duid == MyInfo.getUid()) {
                        // Type 13 looks up the stored row by id, other types by msgId, each
                        // together with cmId.
                        uid = ImDatabaseManager.getUserMsgUid(bean.type == 13 ? bean.id : bean.msgId, bean.cmId);
                        bean.conversationUid = uid;
                        if (uid == 0) {
                            return null;
                        }
                        ConversationBean conversationBean = ImDatabaseManager.getConversation(uid);
                        if (null == conversationBean) {
                            return null;
                        }
                        bean.conversationName = conversationBean.name;
                        bean.conversationHead = conversationBean.headUrl;
                    } else {
                        bean.conversationUid = duid;
                        bean.conversationName = body.optString("des_name");
                        bean.conversationHead = body.optString("des_head");
                    }
                } else {
                    bean.conversationUid = suid;
                    bean.conversationName = body.optString("src_name");
                    bean.conversationHead = body.optString("src_head");
                }
            }

            bean.content = body.optString("content");
            bean.prompt = body.optString("prompt");

            // For types 2 and 6 the content is the image or voice URL; the voice length (ms) is
            // parsed from that URL.
            switch (bean.type) {
                case 2:
                    bean.picUrl = bean.content;
                    break;
                case 6:
                    bean.voiceUrl = bean.content;
                    bean.voiceTime = MainLogic.parseIdBeforeDot(bean.voiceUrl);
                    break;
                default:
                    break;
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Ignores payloads addressed to another uid or from a sender ResultCodes does not know.
     * des_uid, src_uid, tms, head and name are required; a missing one throws and the catch ends
     * the handler before anything is saved.
     */
    public void handleSysMsg(JSONObject body, final boolean showNewMsg) {
        try {
            if (body.getLong("des_uid") != MyInfo.getUid()) {
                return;
            }
            long msgId = body.optLong("msg_id");
            long suid = body.getLong("src_uid");
            if (!ResultCodes.isKnownCode(suid)) {
                LogUtil.info("ImMsgL", "不支持的系统号 : " + suid);
                return;
            }
            long time = body.getLong("tms");
            String headUrl = body.getString("head");
            String nickName = body.getString("name");
            String text = body.optString("content");
            // Preview text falls back in order: content, then the fixed image label if image_url
            // is set, then tail, which may itself be empty.
            if (TextUtils.isEmpty(text)) {
                String image_url = body.optString("image_url");
                if (TextUtils.isEmpty(image_url)) {
                    text = body.optString("tail");
                } else {
                    text = "[图片]";
                }
            }

            ImDatabaseManager.saveSysMsg(msgId, suid, time, body.toString());
            String tag = null;
            if (body.has("conversation_tag"))
                tag = body.optString("conversation_tag");
            // System conversations pass 1 where chats pass 0 and use the sender uid as
            // conversation id; every accepted message raises the unread count by one with no mute
            // check.
            ConversationBean conversation = new ConversationBean(suid, 1, time, nickName, headUrl, text, 0, 0, "");
            if (tag != null) conversation.setTagUrl(tag);
            conversation.num = ImDatabaseManager.getConversationNum(suid);
            conversation.num++;//收到sys新消息，直接+1吧
            ConversationManager.getInstance().updateConversation(conversation);
            notifyConversationCallbacks(1, suid);
            notifyPrimaryCallback(5, null);
            if (showNewMsg) {
                // The notification id is the sender uid cast to int, so each system sender gets
                // its own id.
                NotificationHelper.showNotification((int) suid, nickName, text, nickName, text, "", null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a SysMsg from a stored record; msg_id and msg_time are required and a missing one
     * yields null.
     */
    public SysMsg parseSysMsg(long conversationId, JSONObject object) {
        try {
            long msgId = object.getLong("msg_id");
            long time = object.getLong("msg_time");
            return new SysMsg(msgId, conversationId, time, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts new dynamic items per type 0 to 2 in MessagePreferences instead of storing messages;
     * other types and payloads for another uid are ignored.
     */
    public void handleDynamicMsg(JSONObject body, final boolean showNewMsg) {
        try {
            if (body.getLong("des_uid") != MyInfo.getUid()) {
                return;
            }
            int dynamicType = body.getInt("type");
            if (dynamicType < 0 || dynamicType > 2) {
                return;
            }

            String content = body.optString("content");
            // A missing or non-positive num still counts as one item. Example: stored count 3 with
            // num absent gives 4; with num 5 gives 8.
            int num = body.optInt("num");
            if (num < 1) {
                num = 1;
            }
            int lastNum = MessagePreferences.getDynamicNewCount(dynamicType);
            lastNum += num;
            MessagePreferences.setDynamicNewCount(dynamicType, lastNum);
            notifyConversationCallbacks(1, 10018L);
            notifyPrimaryCallback(5, null);

            if (showNewMsg) {
                NotificationHelper.showNotification(15, "动态消息", content, "动态消息", content, "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the server's answer to a sent message matched by cm_id; a missing cm_id throws
     * JSONException, which is caught here, and nothing is updated.
     */
    public void handleSendResult(int errno, String msg, JSONObject body) {
        try {
            long cmId = body.getLong("cm_id");
            // errno -30106 counts as delivered: the row becomes state 0 as with errno 1, but the
            // prompt is a fixed notice instead of the server's.
            if (errno == 1 || errno == -30106) {
                long msgId = body.optLong("msg_id");
                String content = body.optString("content");

                String promptText;
                if (errno == -30106) {
                    promptText = "你正在使用私聊免打扰特权，只有关注了TA，TA才能回复你哦";
                } else {
                    promptText = body.optString("prompt");
                }

                // State 0 here stops the sendMsg retry loop, which only resends while the row
                // reads -2.
                ImDatabaseManager.updateUserMsgState(msgId, cmId, 0, content, promptText);
                ConversationManager.getInstance().updateMsgState(cmId, 0, 0);
                if (null == this.chatListeners) {
                    return;
                }
                // Listeners receive a partial message carrying only msgId, cmId, content and
                // prompt; other fields keep ChatMessage defaults.
                ChatMessage bean = new ChatMessage(false);
                bean.msgId = msgId;
                bean.cmId = cmId;
                bean.content = content;
                bean.prompt = promptText;
                try {
                    for (MessageActionCallback listener : this.chatListeners) {
                        listener.onSendSuccess(bean, promptText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Known error codes get fixed toasts; any other code shows the server msg if it is
                // non-empty.
                switch (errno) {

                    case -30104:
                        ToastUtil.show("对方把你拉黑了");
                        break;

                    case -30103:
                        ToastUtil.show("你已被禁言");
                        break;

                    case -30105:
                        ToastUtil.show("对方设置了私聊免打扰");
                        break;

                    case -30102:
                        ToastUtil.show("聊天超过次数");
                        break;

                    case -30101:
                        ToastUtil.show("没有互相关注");
                        break;

                    default:
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.show(msg);
                        }
                        break;
                }
                String promptText = body.optString("prompt");
                // Failure marks the row -1 by cmId alone with msgId 0, which also ends sendMsg
                // retries.
                ImDatabaseManager.updateUserMsgState(0, cmId, -1, null, promptText);
                ConversationManager.getInstance().updateMsgState(cmId, -1, 0);
                if (null == this.chatListeners) {
                    return;
                }

                try {
                    for (MessageActionCallback listener : this.chatListeners) {
                        listener.onSendFailed(cmId, promptText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the message before queuing the send so the retry loop can read its state by cmId;
     * synchronized covers only the save and the queuing, while the sends run on a pool thread.
     */
    public synchronized void sendMsg(ChatMessage msg) {
        ImDatabaseManager.saveUserMsg(msg);
        final long cmId = msg.cmId;
        final ChatMessage finalMsg1 = msg;
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                // Up to three sends, each followed by a 10 second wait and a check that returns
                // when MainLogic.isLocationReady is false or the stored state is no longer -2.
                // Example: with no acknowledgement it sends at 0, 10 and 20 seconds and marks the
                // message failed at about 30 seconds.
                while (count < 3) {
                    TcpManager.sendChat(finalMsg1.cmId, finalMsg1.conversationUid, finalMsg1.type, finalMsg1.getSendContent(), finalMsg1.extra);
                    count++;
                    LogUtil.info("ImMsgL", "sendMsg cmId:" + cmId + " count:" + count);
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!MainLogic.isLocationReady()) {
                        return;
                    }
                    int state = ImDatabaseManager.getUserMsgState(cmId);
                    if (state != -2) {
                        return;
                    }
                    // After the third unanswered attempt the row and conversation are set to -1
                    // and each listener gets onSendFailed with a null prompt.
                    if (count == 3) {
                        ImDatabaseManager.updateUserMsgState(0, cmId, -1, null, null);
                        ConversationManager.getInstance().updateMsgState(cmId, -1, 0);
                        if (null != chatListeners) {
                            try {
                                // Iterates a copy, so changes to chatListeners during the
                                // callbacks do not affect this pass.
                                for (MessageActionCallback listener : new ArrayList<MessageActionCallback>(chatListeners)) {
                                    listener.onSendFailed(cmId, null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Delegates two resets to ImDatabaseManager, one for message rows and one for conversation
     * rows.
     */
    public void clearMsgCache() {
        ImDatabaseManager.resetUserMsgSendingState();
        ImDatabaseManager.resetConversationSendingState();
    }

    /**
     * Each notify method skips a null callback and swallows what the callback throws, so the
     * calling handler continues afterwards.
     */
    public void notifyNoticeCallback(int i, Object obj) {
        if (noticeCallback != null) {
            try {
                noticeCallback.onEvent(i, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void notifyPrimaryCallback(int i, Object obj) {
        if (primaryCallback != null) {
            try {
                primaryCallback.onEvent(i, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The conversation callback runs first, then the message callback; each has its own try, so a
     * failure in the first does not stop the second.
     */
    public final void notifyConversationCallbacks(int i, long id) {
        if (conversationCallback != null) {
            try {
                conversationCallback.onEvent(i, id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (messageCallback != null) {
            try {
                messageCallback.onEvent(i, id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Singleton that writes one record per finished call into the local message store and refreshes
 * the conversation with that user. The record is a text message (type 1, state 0) stamped with
 * server time. Its content is either the talk duration or a note saying the call was not
 * connected.
 */
package unnamed;

import com.qk.qingka.im.conversation.ConversationBean;

/**
 * 一对一通话结束后，在与对方的私信会话里记一条通话记录
 */
public class CallRecordReporter {
    public static CallRecordReporter instance;

    public static synchronized CallRecordReporter getInstance() {
        if (instance == null) {
            instance = new CallRecordReporter();
        }
        return instance;
    }

    /**
     * seconds 为 0 表示没有接通；outgoing 为 true 时记录算作自己发出。记录存入本地消息库并更新会话列表。
     */
    public void addRecord(CallSession.User user, int seconds, boolean outgoing) {
        // For an outgoing record the constructor sets cmId from the local clock; that value is
        // replaced below by the server time.
        ChatMessage msg = new ChatMessage(outgoing);
        msg.conversationUid = user.uid;
        msg.tms = MiscUtils.getServerTime();
        // 来电的记录也要有客户端 id，否则存不进消息库
        msg.cmId = msg.tms;
        msg.type = 1;
        msg.state = 0;
        // Example: 75 seconds is formatted from 75000 ms. With 0 seconds, an outgoing record reads
        // 未接通 and an incoming one 未接来电.
        msg.content = seconds > 0 ? "通话时长 " + TimeFormatter.formatDuration(seconds * 1000L) : (outgoing ? "未接通" : "未接来电");
        ImDatabaseManager.saveUserMsg(msg);
        // For type 1, getDisplayContent returns the content, so the conversation preview shows the
        // same text as the record.
        ConversationManager.getInstance().updateConversation(new ConversationBean(user.uid, 0, msg.tms, user.name, user.head, msg.getDisplayContent(), msg.cmId, msg.state, ""));
    }
}

/*
 * Implemented by the live room to react to push messages, chat head taps, SDK results for entry,
 * reconnection and mic changes, and connection events. The entry, reconnect and mic results each
 * carry a success flag plus a tip or error text.
 */
package unnamed;

/**
 * 直播间对推送消息、直播 SDK 结果和长连接事件的响应
 */
public interface ClickCallback {

    void onLiveMessage(LiveMessage msg);

    void onChatHeadClick(LiveMessage msg);

    /**
     * 发言结果：code 为结果码，value 为附带的时间
     */
    void onLiveError(int code, long value);

    void onStartPrompt(long id, String content);

    void onEnterOK(boolean success, String tip);

    void onReconnectResult(boolean success, String tip);

    void onMicUpResult(boolean success, String error);

    void onMicDownResult(boolean success, String error);

    void onRoomEvent(boolean finished, String tip);

    void onDisconnect();

    void onPanelRefresh();

    void refreshMsgRedPoint();
}

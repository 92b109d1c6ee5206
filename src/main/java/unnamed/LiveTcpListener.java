/*
 * Callbacks the live module uses to stop, count unread messages and send chats.
 */
package unnamed;

/**
 * 直播模块经 LiveTcpManager 使用主程序长连接的接口
 */
public interface LiveTcpListener {

    void stop();

    /**
     * 私信未读数
     */
    int getUnreadNum();

    void sendLiveChat(long cmId, long desUid, String content);
}

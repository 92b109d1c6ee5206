/*
 * Static front for a single LiveTcpListener slot: setListener replaces it, and each other call
 * logs and returns (0 for the unread count) when none is set, otherwise delegating to the
 * listener.
 */
package unnamed;

public class LiveTcpManager {
    public static LiveTcpListener tcpListener;

    public static void setListener(LiveTcpListener tcpListener) {
        LiveTcpManager.tcpListener = tcpListener;
    }

    public static void stop() {
        // Reading the field once into a local means a concurrent setListener(null) between the
        // check and the call cannot cause a null dereference.
        LiveTcpListener listener = tcpListener;
        if (listener == null) {
            LogUtil.debugLogging("LiveTcpManager", "LiveTcpListener is null");
            return;
        }
        listener.stop();
    }

    public static void sendMessage(long msf, long length, String msg) {
        LiveTcpListener listener = tcpListener;
        if (listener == null) {
            LogUtil.debugLogging("LiveTcpManager", "LiveTcpListener is null");
            return;
        }
        listener.sendLiveChat(msf, length, msg);
    }

    public static int getUnreadCount() {
        LiveTcpListener listener = tcpListener;
        if (listener == null) {
            LogUtil.debugLogging("LiveTcpManager", "LiveTcpListener is null");
            return 0;
        }
        return listener.getUnreadNum();
    }
}

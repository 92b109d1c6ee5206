/*
 * Keeps one TCP chat connection alive and sends packets over it. connect runs under the class
 * lock, takes an address from getConnectConfig and opens a TcpConnection on a pool thread.
 * Whenever connect cannot proceed, it hands off to reconnect, whose single background thread keeps
 * calling connect until connected or logged out. The connecting, connected and reconnecting flags
 * stop duplicate attempts. closeGeneration lets an in-flight connect task notice an intervening
 * closeConnection. heartbeatCountdown drives the heartbeat thread, which restarts the connection
 * when the count runs out.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qk.lib.common.BaseApplication;
import com.qk.qingka.main.account.MyInfo;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class TcpManager {

    /**
     * Application context for network checks; connect fills it once from its argument or
     * BaseApplication, while initConnect always overwrites it.
     */
    public static Context appContext;

    /**
     * Current connection; a connect task publishes it only if no closeConnection ran since the
     * task was scheduled, and closeConnection clears it after closing.
     */
    public static TcpConnection connection;

    /**
     * The running reconnect loop, if any; reconnect refuses to start another while this thread is
     * alive, and the loop clears it on exit.
     */
    public static Thread reconnectThread;

    /**
     * Retry counter for the reconnect loop: from 60 on each wait grows to 20 seconds, and
     * connectNow resetting it to 0 cuts a pending wait short.
     */
    public static long reconnectCount;
    public static Thread heartbeatThread;
    /**
     * Seconds left before the heartbeat thread declares a timeout; closeConnection sets it to 0 so
     * that thread ends without reconnecting.
     */
    public static int heartbeatCountdown;
    /**
     * connect sets this before its network check and clears it on success or before handing off to
     * reconnect; while it or connected is true, connect returns at once.
     */
    public static AtomicBoolean connecting = new AtomicBoolean(false);
    public static AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * Lets only one caller at a time get past the start of reconnect; the loop thread clears it
     * when it ends.
     */
    public static AtomicBoolean reconnecting = new AtomicBoolean(false);
    // Raised by every closeConnection(), so a connect task started before it can tell.
    private static int closeGeneration;

    // 存放聊天消息id
    public static List<Long> receivedMsgIds = new ArrayList<>();

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Post-increment: returns the count before adding one, so the reconnect loop reads the new
     * value through getReconnectCount.
     */
    public static long incrementReconnectCount() {
        return reconnectCount++;
    }

    public static long getReconnectCount() {
        return reconnectCount;
    }

    /**
     * Returns its argument so reconnect can store the same thread through one assignment.
     */
    public static Thread setReconnectThread(Thread thread) {
        reconnectThread = thread;
        return thread;
    }

    /**
     * Sends the auth packet, code 1101, with session id, device id, app version and package name
     * formatted in; any failure, including a null connection, is printed and dropped.
     */
    public static void sendAuth() {
        try {
            String sessionId = HttpManager.getSessionId();
            String did = PhoneInfo.getDid();
            String authString = String
                    .format("{\"msg_code\":1101,\"data\":{\"sid\":\"%s\",\"did\":\"%s\",\"cv\":\"%s\",\"bid\":\"%s\"}}",
                            sessionId, did, PhoneInfo.versionName, BaseApplication.getAppPackage());
            connection.send("auth", authString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendChat(long cmId, long desUid, int type, String content,
                                int src_type) {
        // Chat is silently skipped until TcpClientHandler reports authentication, a flag
        // closeConnection resets.
        if (!TcpClientHandler.authenticated.get()) {
            return;
        }

        try {
            JSONObject data = new JSONObject();
            data.put("cm_id", cmId);
            data.put("src_uid", MyInfo.getUid());
            data.put("des_uid", desUid);
            data.put("type", type);
            data.put("content", content);
            data.put("src_type", src_type);
            // Packet code 1301; a null connection, as after closeConnection, drops the message
            // without error.
            String sendString = PacketBuilder.buildPacket(1301, data);
            if (connection != null) {
                connection.send("chat", sendString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(HttpManager.getSessionId());
    }

    /**
     * Uses the same class lock as the connect task's generation checks. Only a connected
     * connection is closed, but every call resets the heartbeat count, auth flags and connected
     * flag and raises closeGeneration, so a pending connect task abandons its result.
     */
    public static synchronized void closeConnection(int reason) {
        if (connection != null && connection.isConnected()) {
            connection.close();

            connection = null;
            LogUtil.info(TcpManager.class.getSimpleName(), "close type:" + reason + " done");
        }
        heartbeatCountdown = 0;
        TcpClientHandler.authInProgress.set(false);
        TcpClientHandler.authenticated.set(false);
        connected.set(false);
        closeGeneration++;
        LogUtil.info(TcpManager.class.getSimpleName(), "close type:" + reason + " over");
    }

    public static synchronized void connect(Context context) {
        // The first call fixes appContext, preferring the caller's application context; with no
        // context available nothing happens.
        if (appContext == null) {
            if (context != null) {
                appContext = context.getApplicationContext();
            } else if (BaseApplication.appContext != null) {
                appContext = BaseApplication.appContext;
            } else {
                return;
            }
        }

        if (!isLoggedIn()) {
            return;
        }

        if (connected.get() || connecting.get()) {
            return;
        }

        // Set before the network check so a concurrent caller returns early; without network the
        // retry loop takes over.
        connecting.set(true);
        if (!AppUtils.isNetworkAvailable(appContext, false)) {
            connecting.set(false);
            reconnect();
            return;
        }

        // This close raises closeGeneration before the value is captured below, so the new task is
        // not cancelled by its own cleanup.
        if (connection != null && connection.isConnected()) {
            LogUtil.info(TcpManager.class.getSimpleName(), "close by tcp is connected");
            closeConnection(3);
        }

        final ServerConfig config = getConnectConfig();
        if (config.isValid()) {
            // Any closeConnection after this point changes closeGeneration, which the task checks
            // both before publishing and after starting the connection.
            final int generation = closeGeneration;
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.info(TcpManager.class.getSimpleName(), "connect start " + config.toString());
                        // Built outside the lock; the connection is published before start so
                        // closeConnection and the send methods can reach it during startup.
                        final TcpConnection conn = new TcpConnection(config);
                        synchronized (TcpManager.class) {
                            if (generation != closeGeneration) {
                                connecting.set(false);
                                reconnect();
                                return;
                            }
                            connection = conn;
                        }
                        conn.start();
                        synchronized (TcpManager.class) {
                            // A close during start makes this connection stale: it is closed, the
                            // field cleared only if it still points here, and a retry begins.
                            if (generation != closeGeneration) {
                                conn.close();
                                if (connection == conn) {
                                    connection = null;
                                }
                                connecting.set(false);
                                reconnect();
                                return;
                            }
                            connected.set(true);
                            connecting.set(false);
                        }
                    } catch (ConnectException e) {
                        e.printStackTrace();
                        connecting.set(false);
                        reconnect();
                    }
                }
            });
        } else {
            connecting.set(false);
            reconnect();
        }
    }

    /**
     * Resets the retry counter, which also ends a reconnect wait early, and runs connect on a pool
     * thread so the caller never waits for the class lock or the address lookup.
     */
    public static void connectNow(final Context context) {
        if (!isLoggedIn()) {
            LogUtil.info(TcpManager.class.getSimpleName(), "connectNow no login");
            return;
        }
        LogUtil.info(TcpManager.class.getSimpleName(), "connectNow");
        reconnectCount = 0;
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                connect(context);
            }
        });
    }

    /**
     * Starts from the stored address and replaces it only when the response passes checkResponse,
     * has a non-empty ip and non-negative port, and differs from what is stored; an empty ip, for
     * example, returns the stored address unchanged. A missing port reads as 0 through optInt and
     * passes the check.
     */
    public static ServerConfig getConnectConfig() {
        String serverIp = AppConfigStore.getSocketIp();
        int port = AppConfigStore.getSocketPort();
        try {
            String result = ImMessageApi.getNetAddress();

            if (!CommonHttpManager.checkResponse(result, false)) {
                LogUtil.debugLogging(TcpManager.class.getSimpleName(),
                        "getConnectConfig update config failed because rc != 1");
                return new ServerConfig(serverIp, port);
            }
            JSONObject data = new JSONObject(result).getJSONObject("data");

            String ip = data.optString("ip");
            int newPort = data.optInt("port");

            if (ip.length() <= 0 || newPort < 0) {
                LogUtil.info(TcpManager.class.getSimpleName(),
                        "getConnectConfig update config failed because params error! ip "
                                + ip + " port " + newPort);
                return new ServerConfig(serverIp, port);
            }
            if (ip.equals(serverIp) && newPort == port) {
                LogUtil.info(TcpManager.class.getSimpleName(), "getConnectConfig update config same!");
                return new ServerConfig(serverIp, port);
            }

            // the new address is used even if storing it fails
            serverIp = ip;
            port = newPort;

            AppConfigStore.setSocketIp(ip);
            AppConfigStore.setSocketPort(newPort);

            LogUtil.info(TcpManager.class.getSimpleName(), "getConnectConfig update config ok!");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warn(TcpManager.class.getSimpleName(), "getConnectConfig update config error");
        }
        return new ServerConfig(serverIp, port);
    }

    /**
     * Heartbeat packet, code 1002; failures, including a null connection, are printed and dropped.
     */
    public static void sendHeartbeat() {
        try {
            connection.send("heart", "{\"msg_code\":1002}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void initConnect(Context context) {
        LogUtil.info(TcpManager.class.getSimpleName(), "initConnect");
        appContext = context.getApplicationContext();
        connectNow(appContext);
    }

    public static void reconnect() {
        LogUtil.info(TcpManager.class.getSimpleName(), "reconnect");

        // reconnecting stays true for the whole loop, so calls that connect makes from inside the
        // loop return here; the isAlive check covers the moment after the loop clears the flag but
        // before its thread ends.
        if (!reconnecting.compareAndSet(false, true)) {
            return;
        }

        if (reconnectThread != null && reconnectThread.isAlive()) {
            reconnecting.set(false);
            return;
        }

        reconnectThread = setReconnectThread(new Thread() {
            private long timeout = 0;
            private long elapsed = 0;

            @Override
            public void run() {
                LogUtil.info(TcpManager.class.getSimpleName(), "reconnect run start");

                // Example: on attempt 3 the count is below 60, so the loop waits up to ten
                // one-second sleeps before calling connect; from attempt 60 on it waits up to
                // twenty.
                while (!connected.get() && isLoggedIn()) {
                    if (AppUtils.isNetworkAvailable(getAppContext(), false)) {
                        LogUtil.info(TcpManager.class.getSimpleName(), "reconnect network connected");
                        incrementReconnectCount();
                        if (getReconnectCount() < 60) {
                            // 重连次数小于60时，每次最多等待10秒
                            timeout = 10 * 1000;
                        } else {
                            // 重连次数达到60后，每次最多等待20秒
                            timeout = 20 * 1000;
                        }
                        elapsed = 0;
                        // Polling every second lets a connection made elsewhere, or connectNow
                        // resetting the count to 0, end the wait early.
                        while (!connected.get() && elapsed < timeout && getReconnectCount() > 0) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                // An interrupt is only printed; the second is still counted and
                                // the loop carries on.
                                e.printStackTrace();
                            }
                            elapsed += 1000;
                            LogUtil.info(TcpManager.class.getSimpleName(), "reconnect sleep " + elapsed);
                        }
                        LogUtil.info(TcpManager.class.getSimpleName(), "reconnect count:" + getReconnectCount());
                        connect(getAppContext());
                    } else {
                        LogUtil.info(TcpManager.class.getSimpleName(), "reconnect network disconnect");
                        // 每10秒检查网络是否可用,有可用就开始连接
                        try {
                            Thread.sleep(10 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        LogUtil.info(TcpManager.class.getSimpleName(), "reconnect check network");
                    }
                }
                // Clearing both on exit lets the next reconnect call start a fresh loop.
                reconnecting.set(false);
                setReconnectThread(null);
                LogUtil.info(TcpManager.class.getSimpleName(), "reconnect run end");
            }
        });
        // Reset before start so the loop's first increment makes this attempt 1.
        reconnectCount = 0;
        reconnectThread.start();
    }


    /**
     * Returns true when msgId was already seen; non-positive IDs are never recorded and return
     * false. The reply ack, code 4901, goes out before the duplicate check, so repeats are
     * acknowledged too.
     */
    public static boolean checkDuplicateMessage(long msgId, long desUid, boolean doReply) {
        if (msgId > 0) {
            if (doReply) {
                try {
                    String replyString = String.format(
                            "{\"msg_code\":4901,\"msg_id\":%d,\"sid\":%d}", msgId, desUid);

                    connection.send("reply", replyString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (receivedMsgIds == null) {
                receivedMsgIds = new ArrayList<Long>();
            }

            if (receivedMsgIds.contains(msgId)) {
                return true;
            }

            // Newest IDs sit at the front; at 101 entries the one at index 100 is dropped before
            // inserting, so this method keeps the list at 101 at most.
            if (receivedMsgIds.size() > 100) {
                receivedMsgIds.remove(100);
            }
            receivedMsgIds.add(0, msgId);
        }
        return false;
    }

    /**
     * Like sendChat but with packet code 1701 and no type fields; skipped until authenticated.
     */
    public static void sendLiveChat(long cmId, long desUid, String content) {
        if (!TcpClientHandler.authenticated.get()) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("cm_id", cmId);
            data.put("src_uid", MyInfo.getUid());
            data.put("des_uid", desUid);
            data.put("content", content);
            String sendString = PacketBuilder.buildPacket(1701, data);
            if (connection != null) {
                connection.send("sendLiveChat", sendString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a thread only when none is alive; as a daemon it does not keep the process running.
     */
    public static synchronized void startHeartbeatTimer() {
        if (heartbeatThread != null && heartbeatThread.isAlive()) {
            return;
        }
        heartbeatThread = new Thread() {
            @Override
            public void run() {
                int countdown;
                // Each pass sleeps a second and decrements the shared count, sending a heartbeat
                // when 30, 25 or 20 remain. Example: starting at 31, heartbeats go out after 1, 6
                // and 11 seconds, and after 30 seconds the count reaches 1. Raising
                // heartbeatCountdown elsewhere keeps the thread running.
                while ((countdown = heartbeatCountdown) > 1) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    int remaining = --heartbeatCountdown;
                    if (remaining == 20) {
                        sendHeartbeat();
                    } else if (remaining == 25) {
                        sendHeartbeat();
                    } else if (remaining == 30) {
                        sendHeartbeat();
                    }
                }

                // Exactly 1 means the count ran out here and triggers close plus connectNow; 0, as
                // set by closeConnection, ends the thread quietly.
                if (countdown == 1) {
                    LogUtil.info(TcpManager.class.getSimpleName(), "close by heart overtime");
                    closeConnection(3);
                    connectNow(getAppContext() != null ? getAppContext() : BaseApplication.appContext);
                }
            }
        };
        heartbeatThread.setDaemon(true);
        heartbeatThread.start();
    }
}

/*
 * Handles a Netty 3 client channel that carries JSON text messages. It authenticates when the
 * channel connects, reconnects after a close or exception, and routes each received message by
 * msg_code to chat, live, push and login handlers. Authentication state lives in static
 * AtomicBooleans shared by all handler instances, and authLock makes the retry loop's give-up step
 * and the 2101 reply handling exclusive. Received text goes from messageReceived to
 * dispatchMessage, which runs 2xxx codes on a pool thread and others inline, and then to
 * handleResponse.
 */
package unnamed;

import android.text.TextUtils;

import com.qk.lib.common.BaseApplication;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TcpClientHandler extends SimpleChannelHandler {
    public static final Object authLock = new Object();
    public static AtomicBoolean authInProgress = new AtomicBoolean(false); // 认证进行中
    public static AtomicBoolean authenticated = new AtomicBoolean(false); // 是否已认证
    /**
     * Channel id that messageReceived accepts; 0 lets messages from any channel through.
     */
    public static int channelId;

    @Override
    public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelClosed(ctx, e);
        LogUtil.info("TcpClientHandler", "channelClosed e:" + e.toString());
        // Moved to a pool thread so that reconnect's one-second sleep runs off the Netty I/O
        // thread.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // A close that arrives while TcpManager is already reconnecting starts no second
                // reconnect.
                if (!TcpManager.reconnecting.get()) {
                    LogUtil.info("TcpClientHandler", "close by channelClosed!");
                    reconnect();
                }
            }
        });
    }

    /**
     * 连接建立成功
     */
    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelConnected(ctx, e);
        // Any failure while reading the address is only printed, so authentication still starts.
        try {
            // 打印连接地址
            LogUtil.info("TcpClientHandler", "channelConnected ip " + e.getChannel().getRemoteAddress());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        authenticate();
    }

    /**
     * 发送认证消息，最多发送3次，仍未成功则断开重连
     */
    public final synchronized void authenticate() {
        // compareAndSet lets only one retry loop run at a time across all instances; a call while
        // a loop is active does nothing.
        if (authInProgress.compareAndSet(false, true)) {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    int count = 0;
                    // The loop stops as soon as another path clears authInProgress, either a 2101
                    // reply or session expiry in handleResponse.
                    while (authInProgress.get()) {
                        if (count < 3) {
                            count++;
                            LogUtil.info("TcpClientHandler", "auth count:" + count);
                            TcpManager.sendAuth();
                            try {
                                // Sends go out at about 0 s, 10 s and 20 s, and near 30 s the
                                // fourth pass gives up.
                                Thread.sleep(10000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            synchronized (authLock) {
                                // Under authLock, a 2101 reply handled at the same moment either
                                // wins and stops this loop, or loses and is ignored, so only one
                                // side acts.
                                if (authInProgress.compareAndSet(true, false)) {
                                    LogUtil.info("TcpClientHandler", "close by auth failed");
                                    TcpManager.closeConnection(3);
                                    TcpManager.connectNow(BaseApplication.appContext);
                                    return;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据消息类型(msg_code)分发处理，2xxx 类消息交给 ThreadPoolHelper 执行
     */
    public final void dispatchMessage(final int msgCode, final int rc, final String error, final JSONObject data) {
        // Integer division selects codes 2000 to 2999. For example, 2301 / 1000 = 2 runs on
        // ThreadPoolHelper, while 3701 / 1000 = 3 runs inline and finishes before the next element
        // or message is read.
        if (msgCode / 1000 == 2) {
            ThreadPoolHelper.execute(new Runnable() {
                @Override
                public void run() {
                    handleResponse(msgCode, rc, error, data);
                }
            });
            return;
        }
        handleResponse(msgCode, rc, error, data);
    }

    /**
     * 实际处理接收到的消息，按msgCode分类处理
     */
    public final void handleResponse(int msgCode, int rc, String error, JSONObject data) {
        try {
            if (data != null) {
                boolean isUnread = rc != 3701;
                // Messages that checkDuplicateMessage reports are dropped before anything else,
                // including session expiry. The last argument is false only when rc is 3701, and a
                // null data skips the check.
                if (TcpManager.checkDuplicateMessage(data.optLong("msg_id"), data.optLong("sid"), isUnread)) {
                    return;
                }
            }
            if (rc == -1) { // session过期
                LogUtil.info("TcpClientHandler", "session 过期");
                // Clearing authInProgress stops any running retry loop at its next check and lets
                // the authenticate call below start a fresh one.
                authInProgress.set(false);
                authenticated.set(false);
                TcpManager.heartbeatCountdown = 0;
                boolean reloginSuccess = false;
                // Tries the saved account up to three times and stops at the first success; the
                // loop body is empty and the condition does the work.
                for (int i = 0; i < 3 && !(reloginSuccess = LoginManager.getInstance().loginWithSavedAccount()); i++) {
                }
                if (reloginSuccess) {
                    authenticate();
                } else if (!authInProgress.get() && !authenticated.get()) {
                    MainLogic.relogin(6, "登录过期，请重新登录");
                }
                return;
            }
            switch (msgCode) {
                case 2301:
                    TcpManager.heartbeatCountdown = 60;
                    ChatMsgManager.getInstance().handleSendResult(rc, error, data);
                    return;
                case 2701:
                    TcpManager.heartbeatCountdown = 60;
                    LiveMsgLogic.getInstance().handleChatAck(rc, data);
                    return;
                // 2002 only resets the heartbeat countdown.
                case 2002:
                    TcpManager.heartbeatCountdown = 60;
                    return;
                case 2101:
                    // A reply is acted on only while a retry loop is active; a late or repeated
                    // reply finds authInProgress false and is ignored. On success the heartbeat
                    // timer starts, and the live panel callback, if set, is asked to refresh.
                    synchronized (authLock) {
                        if (authInProgress.compareAndSet(true, false)) {
                            if (rc == 1) {
                                authenticated.set(true);
                                LogUtil.info("TcpClientHandler", "auth success");
                                TcpManager.heartbeatCountdown = 60;
                                TcpManager.startHeartbeatTimer();
                                if (LiveMsgLogic.getInstance().getCallback() != null) {
                                    try {
                                        LiveMsgLogic.getInstance().getCallback().onPanelRefresh();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                LogUtil.info("TcpClientHandler", "auth failed rc:" + rc);
                                TcpManager.heartbeatCountdown = 0;
                                // A reply with rc -4 maps to relogin code 2 with no message, -3 to
                                // code 4, -2 to code 5, and any other rc except 1 to code 0.
                                switch (rc) {
                                    case -4:
                                        MainLogic.relogin(2, "");
                                        break;
                                    case -3:
                                        MainLogic.relogin(4, "其他设备登录");
                                        break;
                                    case -2:
                                        MainLogic.relogin(5, "账号被封");
                                        break;
                                    default:
                                        MainLogic.relogin(0, "网络异常，请重新登录");
                                        break;
                                }
                            }
                        }
                    }
                    return;
                case 3401:
                    // getInt throws when data is null or lacks type; the outer catch prints the
                    // error and no relogin happens. Type 1 maps to code 4, type 2 to code 5, and
                    // anything else to code 0.
                    switch (data.getInt("type")) {
                        case 1:
                            MainLogic.relogin(4, "其他设备登录");
                            return;
                        case 2:
                            MainLogic.relogin(5, "账号被封");
                            return;
                        default:
                            MainLogic.relogin(0, "网络异常，请重新登录");
                            return;
                    }
                case 3701:
                    TcpManager.heartbeatCountdown = 60;
                    LiveMsgLogic.getInstance().handleMsg(data);
                    return;
                case 3704:
                    TcpManager.heartbeatCountdown = 60;
                    LiveMsgLogic.getInstance().showOfficialNotice(data);
                    return;
                case 3902:
                    TcpManager.heartbeatCountdown = 60;
                    PushMessageHandler.getInstance().handleUnreadMessages(data);
                    return;
                default:
                    TcpManager.heartbeatCountdown = 60;
                    // Codes not listed above go to PushMessageHandler with the flag set to true.
                    PushMessageHandler.getInstance().dispatchMessage(msgCode, data, true);
                    return;
            }
        } catch (Exception e2) {
            // Any exception during handling is printed and the message is dropped.
            e2.printStackTrace();
        }
    }

    /**
     * IO 异常等，重连
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        LogUtil.info("TcpClientHandler", "exceptionCaught " + e.getCause());
        // Unlike channelClosed, this path does not check TcpManager.reconnecting before
        // reconnecting.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.info("TcpClientHandler", "close by exceptionCaught!");
                reconnect();
            }
        });
    }

    /**
     * 断开旧连接并重新建立连接
     */
    public final synchronized void reconnect() {
        TcpConnection conn = TcpManager.connection;
        // Acts only on a live connection: with none, or with one already closed, nothing happens,
        // so this never opens a first connection.
        if (conn != null && conn.isConnected()) {
            TcpManager.closeConnection(1);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            TcpManager.connectNow(BaseApplication.appContext);
        }
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
        String message;
        Channel currentChannel = ctx.getChannel();
        int channelId2 = currentChannel.getId();
        // When channelId is set, messages from any other channel are logged and discarded.
        if (channelId != 0 && channelId != channelId2) {
            LogUtil.info("TcpClientHandler", "messageReceived channelId:" + channelId + " " + channelId2);
            return;
        }
        message = (String) e.getMessage();
        LogUtil.info("TcpClientHandler", "messageReceived:" + message);
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject rootJSON = new JSONObject(message);
                // msg_code is required: without it getInt throws, and the whole message is printed
                // and dropped. rc defaults to 0 and error to empty text when absent.
                int msgCode = rootJSON.getInt("msg_code");
                int rc = rootJSON.optInt("rc");
                String error = rootJSON.optString("error");
                if (rootJSON.has("data_list")) {
                    JSONArray dataListJSONArray = rootJSON.getJSONArray("data_list");
                    int length = dataListJSONArray.length();
                    // Example: {"msg_code":3701,"data_list":[{…},{…}]} dispatches twice, each time
                    // with the same code, rc and error.
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            // If an element isn't an object, getJSONObject throws; elements
                            // already dispatched stay handled and the rest are skipped.
                            dispatchMessage(msgCode, rc, error, dataListJSONArray.getJSONObject(i));
                        }
                        return;
                    }
                }
                // With no data_list, or an empty one, the single data object is used, which is
                // null when absent.
                dispatchMessage(msgCode, rc, error, rootJSON.optJSONObject("data"));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }
}

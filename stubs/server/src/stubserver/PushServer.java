package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server part: the push link that TcpManager / TcpClientHandler hold. Frames are UTF-8
 * JSON texts each ending in one 0 byte (ZeroTerminatedStringEncoder / NullTerminatedStringDecoder),
 * {"msg_code", "rc", "error", "data"}.
 * <ul>
 * <li>1101 auth {sid}: 2101 rc 1, or rc -1 / -3 / -2 as the HTTP side answers that session; then
 * what came while the account was away, as one 3902 {des_uid, msg_list}.</li>
 * <li>1002 heartbeat: 2002.</li>
 * <li>1301 chat {cm_id, des_uid, type, content}: 2301 {cm_id, msg_id, content} to the sender (rc
 * -30104 when the receiver has blacklisted the sender), stored by ImApi, 3301 to the receiver.</li>
 * <li>1701 live-room chat {cm_id, des_uid = room}: 2701 to the sender (rc -70101 with chat_tms for a muted member, 0
 * for an empty message), the chat LiveRoomApi stored as 3701 to the room's members
 * ({@link #joinRoom}).</li>
 * <li>4901 reply to a pushed message: nothing to answer.</li>
 * <li>3401 {type 1} to the link of an account that signs in on another device ({@link #signedElsewhere}).</li>
 * </ul>
 * Handlers push with {@link #send}.
 */
public class PushServer {
    public final int port;
    private final StubServer server;
    private final ServerSocket socket;
    private final Map<Long, Conn> online = new HashMap<>();
    private final Map<Long, List<Object>> away = new HashMap<>();
    private final Map<Long, LinkedHashSet<Long>> rooms = new HashMap<>();
    private long lastMsgId = System.currentTimeMillis();

    private class Conn {
        final Socket s;
        final OutputStream out;
        long uid;

        Conn(Socket s) throws Exception {
            this.s = s;
            this.out = s.getOutputStream();
        }

        synchronized void write(Map<String, Object> frame) {
            try {
                out.write(Json.write(frame).getBytes(StandardCharsets.UTF_8));
                out.write(0);
                out.flush();
            } catch (Exception e) {
                close();
            }
        }

        void close() {
            try {
                s.close();
            } catch (Exception ignore) {
            }
        }
    }

    public PushServer(StubServer server, int port) throws Exception {
        this.server = server;
        this.port = port;
        this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    void start() {
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    Thread r = new Thread(() -> read(s), "stub-push-conn");
                    r.setDaemon(true);
                    r.start();
                } catch (Exception e) {
                    if (!socket.isClosed()) e.printStackTrace();
                }
            }
        }, "stub-push");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        try {
            socket.close();
        } catch (Exception ignore) {
        }
        synchronized (this) {
            for (Conn c : online.values()) c.close();
            online.clear();
        }
    }

    public synchronized long nextMsgId() {
        return ++lastMsgId;
    }

    /** Whether uid holds an authenticated push link now. */
    public synchronized boolean isOnline(long uid) {
        return online.containsKey(uid);
    }

    /** Closes uid's push link, as a lost network does. */
    public void drop(long uid) {
        Conn c;
        synchronized (this) {
            c = online.remove(uid);
        }
        if (c != null) c.close();
    }

    /**
     * The account uid signed in on another device: its push link now held is told (3401 type 1) and
     * gets nothing more; the app closes it as it signs out.
     */
    public void signedElsewhere(long uid) {
        Conn c;
        synchronized (this) {
            c = online.remove(uid);
        }
        if (c != null) c.write(Json.obj("msg_code", 3401, "rc", 1, "data", Json.obj("type", 1)));
    }

    /** Puts uid in room roomId, so that it gets the room's 3701 messages. */
    public synchronized void joinRoom(long uid, long roomId) {
        rooms.computeIfAbsent(roomId, k -> new LinkedHashSet<>()).add(uid);
    }

    public synchronized void leaveRoom(long uid, long roomId) {
        LinkedHashSet<Long> members = rooms.get(roomId);
        if (members != null) members.remove(uid);
    }

    /** Pushes {msg_code, rc 1, data} to uid now, or with the 3902 batch at its next auth. */
    public void send(long uid, int msgCode, Map<String, Object> data) {
        Conn c;
        synchronized (this) {
            c = online.get(uid);
            if (c == null) {
                away.computeIfAbsent(uid, k -> new ArrayList<>()).add(Json.obj("msg_code", msgCode, "data", data));
                return;
            }
        }
        c.write(Json.obj("msg_code", msgCode, "rc", 1, "data", data));
    }

    private void read(Socket s) {
        Conn c;
        try {
            c = new Conn(s);
        } catch (Exception e) {
            return;
        }
        try (InputStream in = s.getInputStream()) {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                if (b != 0) {
                    frame.write(b);
                    continue;
                }
                if (frame.size() > 0) {
                    String text = new String(frame.toByteArray(), StandardCharsets.UTF_8);
                    frame.reset();
                    try {
                        handle(c, Json.parseObject(text));
                    } catch (Exception e) {
                        StubServer.log("push: bad frame " + text + ": " + e);
                    }
                }
            }
        } catch (Exception ignore) {
        } finally {
            synchronized (this) {
                if (c.uid != 0 && online.get(c.uid) == c) online.remove(c.uid);
            }
            c.close();
        }
    }

    @SuppressWarnings("unchecked")
    private void handle(Conn c, Map<String, Object> frame) {
        int code = ((Number) frame.get("msg_code")).intValue();
        Map<String, Object> data = frame.get("data") instanceof Map ? (Map<String, Object>) frame.get("data") : Json.obj();
        if (code == 1101) {
            auth(c, String.valueOf(data.get("sid")));
            return;
        }
        if (c.uid == 0) {
            c.write(Json.obj("msg_code", code + 1000, "rc", -1, "error", "未认证"));
            return;
        }
        switch (code) {
            case 1002:
                c.write(Json.obj("msg_code", 2002, "rc", 1));
                break;
            case 1301:
                chat(c, data);
                break;
            case 1701:
                liveChat(c, data);
                break;
            default:
                break;
        }
    }

    private void auth(Conn c, String sid) {
        State.Account a;
        try {
            a = server.state.resolve(sid);
        } catch (ApiError e) {
            StubServer.log("push auth refused rc=" + e.rc);
            c.write(Json.obj("msg_code", 2101, "rc", e.rc, "error", e.getMessage()));
            return;
        }
        Conn old;
        List<Object> pending;
        synchronized (this) {
            c.uid = a.uid;
            old = online.put(a.uid, c);
            pending = away.remove(a.uid);
        }
        if (old != null && old != c) old.close();
        StubServer.log("push auth uid=" + a.uid);
        c.write(Json.obj("msg_code", 2101, "rc", 1));
        if (pending != null) {
            c.write(Json.obj("msg_code", 3902, "rc", 1, "data", Json.obj("des_uid", a.uid, "msg_list", pending)));
        }
    }

    private void chat(Conn c, Map<String, Object> in) {
        State st = server.state;
        long des = in.get("des_uid") instanceof Number ? ((Number) in.get("des_uid")).longValue() : 0;
        Object cmId = in.get("cm_id");
        String content = String.valueOf(in.get("content"));
        State.Account from = st.byUid(c.uid);
        State.Account to = st.byUid(des);
        if (to == null) {
            c.write(Json.obj("msg_code", 2301, "rc", 0, "error", "用户不存在", "data", Json.obj("cm_id", cmId)));
            return;
        }
        synchronized (st) {
            if (st.set(st.blacklists, des).contains(c.uid)) {
                c.write(Json.obj("msg_code", 2301, "rc", -30104, "error", "对方把你拉黑了", "data", Json.obj("cm_id", cmId)));
                return;
            }
        }
        long msgId = nextMsgId();
        long tms = System.currentTimeMillis();
        c.write(Json.obj("msg_code", 2301, "rc", 1, "data", Json.obj("cm_id", cmId, "msg_id", msgId, "content", content, "tms", tms)));
        // Stored (ImApi) for the conversation list and the chat history, then pushed to the receiver.
        long cm = cmId instanceof Number ? ((Number) cmId).longValue() : 0;
        int type = in.get("type") instanceof Number ? ((Number) in.get("type")).intValue() : 1;
        Map<String, Object> msg = ImApi.of(server).chat(msgId, cm, c.uid, des, type, content, tms);
        msg.put("sid", c.uid);
        send(des, 3301, msg);
    }

    @SuppressWarnings("unchecked")
    private void liveChat(Conn c, Map<String, Object> in) {
        long room = in.get("des_uid") instanceof Number ? ((Number) in.get("des_uid")).longValue() : 0;
        Map<String, Object> msg;
        try {
            msg = LiveRoomApi.of(server).chat(c.uid, room, (String) in.get("content"));
        } catch (ApiError e) {
            Map<String, Object> ack = Json.obj("cm_id", in.get("cm_id"));
            if (e.data instanceof Map) ack.putAll((Map<String, Object>) e.data);
            c.write(Json.obj("msg_code", 2701, "rc", e.rc, "error", e.getMessage(), "data", ack));
            return;
        }
        c.write(Json.obj("msg_code", 2701, "rc", 1, "data", Json.obj("cm_id", in.get("cm_id"))));
        joinRoom(c.uid, room);
        List<Long> members;
        synchronized (this) {
            members = new ArrayList<>(rooms.get(room));
        }
        for (long uid : members) {
            Conn m;
            synchronized (this) {
                m = online.get(uid);
            }
            if (m != null) m.write(Json.obj("msg_code", 3701, "rc", 1, "data", msg));
        }
    }
}

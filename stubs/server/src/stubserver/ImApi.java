package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in server part: private messages, conversations, system and dynamic messages, contacts.
 * Chat text travels over the push link (PushServer 1301 / 3301), which stores each message here.
 * <ul>
 * <li>ntm/im/get_conversation_list {tms}: list of the conversations changed after tms: uid, id_type
 * (0 user, 1 system account), tms, name, head, content, cm_id, state, num (unread), top, info.</li>
 * <li>ntm/im/get_user_chat_list {des_uid, tms}: list of the messages with des_uid after tms.</li>
 * <li>ntm/im/report_msg_status {des_uid}: unread to 0 (des_uid 0: all); the sender gets a type 13
 * read mark for each message read.</li>
 * <li>ntm/im/report_msg_look {msg_id}: a voice message listened to.</li>
 * <li>ntm/im/conversation_opp_top {des_uid, top}; ntm/im/set_user_disturb {des_uid, action 1 on,
 * 2 off}; ntm/im/query_disturb_list: list of uids.</li>
 * <li>ntm/im/del_msg {des_uid, msg_id}; ntm/im/del_conversation {des_uid}: for the caller only.</li>
 * <li>ntm/im/recall_msg {des_uid, msg_id}: own messages within 2 minutes; both sides get a type 13
 * mark with the prompt.</li>
 * <li>ntm/im/get_sys_msg_list {des_uid, tms}: that system account's messages after tms.</li>
 * <li>ntm/im/get_dynamic_msg_list {type, tms}: 0 likes, 1 comments, 2 new fans; 20 older than tms
 * (0: newest).</li>
 * <li>profile/get_follow_list_by_uids {uid, type, tms}: 1 mutual, 2 follows, 3 fans, 4 loyal fans;
 * 20 from cursor tms, the last entry's tms is the next cursor (0 at the end).</li>
 * <li>profile/get_online_status {des_uid}: online_status 1 while that user holds the push link;
 * living_type 1 while it is live in its own room, 2 while it is in a party room (its own or as a
 * member), with room_uid, that room's anchor (LiveRoomApi's rooms; a space station is neither).</li>
 * <li>profile/get_simple_user_info: the caller's data for customer service: name, phone, qy_gid
 * (empty: the app's default group), vip_level, user_level, wealth_level, anchor_level.</li>
 * <li>call/get_hotline_list {tms}: users one can call (20 after uid tms); call/create_call
 * {des_uid}: call_id; call/update_call_status {call_id, status 1 ended unanswered, 2 talking, 3
 * ended}; call/submit_score {call_id, score 1-5} after a call that was talking. {@link #callsTo}
 * gives MeApi's call settings page its numbers.</li>
 * </ul>
 * System accounts (10000 and 11000-11999 open the app's system message page): their messages come
 * from {@link #systemMessage}, which other parts call when an event concerns the user (wallet,
 * VIP, gift, radio); each account finds a welcome message from 10000 in its first conversation
 * list (stored there, not pushed: the list already counts it). {@link #dynamicMessage} adds a like /
 * comment / follow notice: {@link #newFan} when someone follows (MeApi), {@link #giftReceived} a
 * gift's message from 礼物消息 (LiveRoomApi).
 */
public final class ImApi {
    /** Reading the system accounts: uid, name. */
    public static final Object[][] SYSTEM_ACCOUNTS = {
            {10000L, "系统消息"}, {11001L, "钱包助手"}, {11002L, "会员中心"}, {11003L, "礼物消息"}, {11004L, "电台消息"}};
    static final long RECALL_MS = 2 * 60 * 1000L;
    private static final Map<StubServer, ImApi> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    private final StubServer server;
    private final List<Msg> msgs = new ArrayList<>();
    private final Map<String, Conv> convs = new LinkedHashMap<>();
    private final Map<Long, LinkedHashSet<Long>> muted = new HashMap<>();
    private final List<Map<String, Object>> sysMsgs = new ArrayList<>();
    private final List<Map<String, Object>> dynamics = new ArrayList<>();
    private final LinkedHashSet<Long> welcomed = new LinkedHashSet<>();
    private final Map<Long, long[]> calls = new HashMap<>();
    /** When each call was talking: call id -> {start ms, end ms}. */
    private final Map<Long, long[]> talks = new HashMap<>();
    private long lastCallId;

    static final class Msg {
        long id, cmId, from, to, tms;
        int type, state;
        boolean look, recalled;
        String content = "", prompt = "";
        final LinkedHashSet<Long> deletedFor = new LinkedHashSet<>();
    }

    static final class Conv {
        long owner, peer, tms, changed, cmId;
        int idType, state, num;
        boolean top;
        String name = "", head = "", content = "";
    }

    private ImApi(StubServer server) {
        this.server = server;
    }

    public static ImApi of(StubServer s) {
        return ALL.computeIfAbsent(s, ImApi::new);
    }

    static void register(StubServer s) {
        ImApi im = of(s);
        s.route("ntm/im/get_conversation_list", r -> im.conversationList(r.me(), r.lng("tms")));
        s.route("ntm/im/get_user_chat_list", r -> im.chatList(r.me(), r.lng("des_uid"), r.lng("tms")));
        s.route("ntm/im/report_msg_status", r -> im.markRead(r.me().uid, r.lng("des_uid")));
        s.route("ntm/im/report_msg_look", r -> im.look(r.me().uid, r.lng("msg_id")));
        s.route("ntm/im/conversation_opp_top", r -> im.top(r.me().uid, r.lng("des_uid"), r.lng("top") == 1));
        s.route("ntm/im/set_user_disturb", r -> im.disturb(r.me().uid, r.lng("des_uid"), r.lng("action") == 1));
        s.route("ntm/im/query_disturb_list", r -> im.disturbList(r.me().uid));
        s.route("ntm/im/del_msg", r -> im.deleteMsg(r.me().uid, r.lng("msg_id")));
        s.route("ntm/im/del_conversation", r -> im.deleteConversation(r.me().uid, r.lng("des_uid")));
        s.route("ntm/im/recall_msg", r -> im.recall(r.me(), r.lng("msg_id")));
        s.route("ntm/im/get_sys_msg_list", r -> im.sysList(r.me().uid, r.lng("des_uid"), r.lng("tms")));
        s.route("ntm/im/get_dynamic_msg_list", r -> im.dynamicList(r.me().uid, (int) r.lng("type"), r.lng("tms")));
        s.route("profile/get_online_status", r -> {
            long des = r.lng("des_uid");
            if (!s.push.isOnline(des)) return Json.obj("online_status", 0);
            LiveRoomApi rooms = LiveRoomApi.of(s);
            LiveRoomApi.Room in = null;
            synchronized (rooms) {
                for (LiveRoomApi.Room room : rooms.rooms.values()) {
                    if (room.mode != 100 && room.anchor == des) in = room;
                    else if (in == null && room.mode == 3 && room.members.contains(des)) in = room;
                }
            }
            return Json.obj("online_status", 1, "living_type", in == null ? 0 : in.mode == 3 ? 2 : 1, "room_uid", in == null ? 0 : in.anchor);
        });
        s.route("call/get_hotline_list", r -> im.hotlines(r.me(), r.lng("tms")));
        s.route("call/create_call", r -> im.createCall(r.me(), r.lng("des_uid")));
        s.route("call/update_call_status", r -> im.callStatus(r.me().uid, r.lng("call_id"), (int) r.lng("status")));
        s.route("call/submit_score", r -> im.callScore(r.me().uid, r.lng("call_id"), r.lng("score")));
        s.route("profile/get_simple_user_info", r -> im.serviceUser(r.me()));
        s.route("profile/get_follow_list_by_uids", r -> im.followList(r.me(), r.has("uid") ? r.lng("uid") : 0, (int) r.lng("type"), r.lng("tms")));
    }

    /**
     * The stored name of an upload (StubServer's file/httpupload): a chat image (type 4) as
     * &lt;w&gt;x&lt;h&gt;.jpg and a chat voice (type 5) as &lt;ms&gt;.amr, as the app reads size and length from the
     * url (MiscUtils.parseImageWidth, MainLogic.parseIdBeforeDot); other uploads keep name.
     */
    public static String uploadName(Object type, String name, byte[] file) {
        int t = type instanceof Number ? ((Number) type).intValue() : 0;
        try {
            if (t == 4) {
                java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file));
                if (img != null) return img.getWidth() + "x" + img.getHeight() + ".jpg";
            } else if (t == 5 && new String(file, 0, Math.min(6, file.length), java.nio.charset.StandardCharsets.ISO_8859_1).equals("#!AMR\n")) {
                // AMR-NB: 20 ms a frame; the frame's size from its mode (table header byte)
                int[] sizes = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
                int frames = 0;
                for (int i = 6; i < file.length; frames++) i += 1 + sizes[(file[i] >> 3) & 0x0F];
                return frames * 20 + ".amr";
            }
        } catch (Exception ignore) {
        }
        return name;
    }

    private Object serviceUser(State.Account me) {
        synchronized (server.state) {
            return Json.obj("qy_gid", "", "phone", me.phone, "name", me.name(), "vip_level", String.valueOf(me.profile.getOrDefault("vip_level", 0)),
                    "user_level", me.profile.getOrDefault("level", 1), "wealth_level", me.profile.getOrDefault("wealth_level", 0),
                    "anchor_level", me.profile.getOrDefault("anchor_level", 0));
        }
    }

    private static String display(int type, String content) {
        return type == 2 ? "[图片]" : type == 6 ? "[语音]" : content;
    }

    private static String systemName(long uid) {
        for (Object[] a : SYSTEM_ACCOUNTS) {
            if ((Long) a[0] == uid) return (String) a[1];
        }
        return null;
    }

    private Conv conv(long owner, long peer, int idType) {
        return convs.computeIfAbsent(owner + "#" + peer, k -> {
            Conv c = new Conv();
            c.owner = owner;
            c.peer = peer;
            c.idType = idType;
            return c;
        });
    }

    private void touch(Conv c, long tms) {
        c.changed = Math.max(System.currentTimeMillis(), c.changed + 1);
        if (tms > 0) c.tms = tms;
    }

    private Map<String, Object> profileOf(long uid) {
        State.Account a = server.state.byUid(uid);
        synchronized (server.state) {
            return a == null ? Json.obj("name", "", "head", "") : Json.obj("name", a.profile.get("name"), "head", a.profile.get("head"));
        }
    }

    /** The message as the app reads it (ChatMsgManager.parseMsg), seen by viewer. */
    private Map<String, Object> msgJson(Msg m, long viewer) {
        Map<String, Object> src = profileOf(m.from), des = profileOf(m.to);
        long peer = viewer == m.from ? m.to : m.from;
        Map<String, Object> p = profileOf(peer);
        return Json.obj("msg_id", m.id, "cm_id", viewer == m.from ? m.cmId : 0, "tms", m.tms, "type", m.type,
                "src_uid", m.from, "des_uid", m.to, "content", m.content, "state", m.state, "look", m.look ? 1 : 0,
                "prompt", m.prompt, "conversation_uid", peer, "conversation_name", p.get("name"), "conversation_head", p.get("head"),
                "src_name", src.get("name"), "src_head", src.get("head"), "des_name", des.get("name"), "des_head", des.get("head"));
    }

    /**
     * A chat message the push link took from one user for another: stored, both conversations
     * updated; answers the stored message as the receiver reads it.
     */
    public synchronized Map<String, Object> chat(long msgId, long cmId, long from, long to, int type, String content, long tms) {
        Msg m = new Msg();
        m.id = msgId;
        m.cmId = cmId;
        m.from = from;
        m.to = to;
        m.type = type;
        m.content = content;
        m.tms = tms;
        msgs.add(m);
        Map<String, Object> toProfile = profileOf(to), fromProfile = profileOf(from);
        Conv mine = conv(from, to, 0);
        mine.name = String.valueOf(toProfile.get("name"));
        mine.head = String.valueOf(toProfile.get("head"));
        mine.content = display(type, content);
        mine.cmId = cmId;
        mine.state = 0;
        touch(mine, tms);
        Conv theirs = conv(to, from, 0);
        theirs.name = String.valueOf(fromProfile.get("name"));
        theirs.head = String.valueOf(fromProfile.get("head"));
        theirs.content = display(type, content);
        theirs.cmId = 0;
        theirs.state = 0;
        if (!muted.computeIfAbsent(to, k -> new LinkedHashSet<>()).contains(from)) theirs.num++;
        touch(theirs, tms);
        return msgJson(m, to);
    }

    private synchronized Object conversationList(State.Account me, long since) {
        if (welcomed.add(me.uid)) {
            storeSystemMessage(me.uid, 10000L, "欢迎你，" + me.name() + "！有任何问题都可以在这里找到我们。");
        }
        List<Object> list = new ArrayList<>();
        for (Conv c : convs.values()) {
            if (c.owner != me.uid || c.changed <= since) continue;
            list.add(Json.obj("uid", c.peer, "id_type", c.idType, "tms", c.tms, "name", c.name, "head", c.head,
                    "content", c.content, "cm_id", c.cmId, "state", c.state, "info", "", "num", c.num, "top", c.top ? 1 : 0));
        }
        return Json.obj("list", list);
    }

    private synchronized Object chatList(State.Account me, long peer, long since) {
        List<Object> list = new ArrayList<>();
        for (Msg m : msgs) {
            boolean between = (m.from == me.uid && m.to == peer) || (m.from == peer && m.to == me.uid);
            if (between && m.tms > since && !m.deletedFor.contains(me.uid)) list.add(msgJson(m, me.uid));
        }
        return Json.obj("list", list);
    }

    private synchronized Object markRead(long me, long peer) {
        for (Conv c : convs.values()) {
            if (c.owner == me && (peer <= 0 || c.peer == peer) && c.num > 0) {
                c.num = 0;
                touch(c, 0);
            }
        }
        for (Msg m : msgs) {
            if (m.to == me && (peer <= 0 || m.from == peer) && m.state == 0 && !m.recalled) {
                m.state = 1;
                mark(m, m.from, "");
            }
        }
        return null;
    }

    /** Pushes a type 13 mark (state 1, prompt) for m to uid: the app updates its stored row. */
    private void mark(Msg m, long uid, String prompt) {
        Map<String, Object> json = msgJson(m, uid);
        json.put("type", 13);
        json.put("id", m.id);
        json.put("msg_id", server.push.nextMsgId());
        json.put("state", 1);
        json.put("prompt", prompt);
        json.put("tms", System.currentTimeMillis());
        server.push.send(uid, 3301, json);
    }

    private synchronized Object look(long me, long msgId) {
        for (Msg m : msgs) {
            if (m.id == msgId && m.to == me) m.look = true;
        }
        return null;
    }

    private synchronized Object top(long me, long peer, boolean top) {
        Conv c = convs.get(me + "#" + peer);
        if (c == null) throw new ApiError(0, "会话不存在");
        c.top = top;
        touch(c, 0);
        return null;
    }

    private synchronized Object disturb(long me, long peer, boolean on) {
        if (on) muted.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(peer);
        else muted.computeIfAbsent(me, k -> new LinkedHashSet<>()).remove(peer);
        return null;
    }

    private synchronized Object disturbList(long me) {
        return Json.obj("list", new ArrayList<>(muted.computeIfAbsent(me, k -> new LinkedHashSet<>())));
    }

    private synchronized Object deleteMsg(long me, long msgId) {
        for (Msg m : msgs) {
            if (m.id == msgId && (m.from == me || m.to == me)) {
                m.deletedFor.add(me);
                return null;
            }
        }
        throw new ApiError(0, "消息不存在");
    }

    private synchronized Object deleteConversation(long me, long peer) {
        for (Msg m : msgs) {
            if ((m.from == me && m.to == peer) || (m.from == peer && m.to == me)) m.deletedFor.add(me);
        }
        convs.remove(me + "#" + peer);
        sysMsgs.removeIf(x -> ((Number) x.get("des_uid")).longValue() == me && ((Number) x.get("src_uid")).longValue() == peer);
        return null;
    }

    private synchronized Object recall(State.Account me, long msgId) {
        for (Msg m : msgs) {
            if (m.id != msgId) continue;
            if (m.from != me.uid) throw new ApiError(0, "只能撤回自己的消息");
            if (m.recalled) throw new ApiError(0, "消息已撤回");
            if (System.currentTimeMillis() - m.tms > RECALL_MS) throw new ApiError(0, "超过2分钟的消息不能撤回");
            m.recalled = true;
            m.state = 1;
            m.prompt = "你撤回了一条消息";
            mark(m, m.from, "你撤回了一条消息");
            mark(m, m.to, "\"" + me.name() + "\"撤回了一条消息");
            return null;
        }
        throw new ApiError(0, "消息不存在");
    }

    private synchronized Object sysList(long me, long sysUid, long since) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> x : sysMsgs) {
            if (((Number) x.get("des_uid")).longValue() == me && ((Number) x.get("src_uid")).longValue() == sysUid
                    && ((Number) x.get("tms")).longValue() > since) list.add(x);
        }
        return Json.obj("list", list);
    }

    private synchronized Object dynamicList(long me, int type, long before) {
        List<Object> list = new ArrayList<>();
        for (int i = dynamics.size() - 1; i >= 0 && list.size() < 20; i--) {
            Map<String, Object> x = dynamics.get(i);
            long tms = ((Number) x.get("tms")).longValue();
            if (((Number) x.get("des_uid")).longValue() == me && ((Number) x.get("type")).intValue() == type
                    && (before <= 0 || tms < before)) list.add(x);
        }
        return Json.obj("list", list);
    }

    /**
     * A message from a system account (SYSTEM_ACCOUNTS) to uid: stored for get_sys_msg_list, in the
     * user's conversation list, and pushed now (3319).
     */
    public static void systemMessage(StubServer s, long uid, long sysUid, String content) {
        s.push.send(uid, 3319, of(s).storeSystemMessage(uid, sysUid, content));
    }

    /** The system message stored for get_sys_msg_list and counted in uid's conversation list. */
    private synchronized Map<String, Object> storeSystemMessage(long uid, long sysUid, String content) {
        String name = systemName(sysUid);
        if (name == null) throw new IllegalArgumentException("not a system account: " + sysUid);
        long tms = System.currentTimeMillis();
        Map<String, Object> msg = Json.obj("msg_id", server.push.nextMsgId(), "src_uid", sysUid, "des_uid", uid, "tms", tms, "msg_time", tms,
                "name", name, "head", "", "content", content);
        sysMsgs.add(msg);
        Conv c = conv(uid, sysUid, 1);
        c.name = name;
        c.content = content;
        c.num++;
        touch(c, tms);
        return msg;
    }

    /**
     * fanUid now follows uid: the new-fan notice (type 2). Sent from another thread, as the follow
     * route holds the state's lock, which this part takes only after its own.
     */
    public static void newFan(StubServer s, long uid, long fanUid) {
        java.util.concurrent.ForkJoinPool.commonPool().execute(() -> dynamicMessage(s, uid, 2, fanUid, "关注了你", null));
    }

    /** A gift from a user to uid: the message of 礼物消息 (11003). */
    public static void giftReceived(StubServer s, long uid, State.Account from, String gift, int num) {
        if (uid != from.uid) systemMessage(s, uid, 11003L, from.name() + "送给你" + num + "个" + gift);
    }

    /**
     * A dynamic notice for uid (type 0 like, 1 comment, 2 new fan) from fromUid, dated (release_tms,
     * the rows' date) now; audioBook is the liked or commented program ({type, program}) for types 0
     * and 1. Pushed now (3320).
     */
    public static void dynamicMessage(StubServer s, long uid, int type, long fromUid, String content, Map<String, Object> audioBook) {
        ImApi im = of(s);
        Map<String, Object> p = im.profileOf(fromUid);
        long tms = System.currentTimeMillis();
        Map<String, Object> msg = Json.obj("des_uid", uid, "type", type, "uid", fromUid, "name", p.get("name"), "head", p.get("head"),
                "content", content, "tms", tms, "release_tms", tms, "num", 1);
        if (audioBook != null) msg.put("audio_book", audioBook);
        synchronized (im) {
            im.dynamics.add(msg);
        }
        s.push.send(uid, 3320, msg);
    }

    private Object followList(State.Account me, long uid, int type, long cursor) {
        State st = server.state;
        long who = uid > 0 ? uid : me.uid;
        List<Long> uids = new ArrayList<>();
        List<Object> list = new ArrayList<>();
        int followNum, myFollowNum, followMeNum;
        synchronized (st) {
            List<Long> mine = st.list(st.follows, who);
            List<Long> fans = new ArrayList<>();
            for (Map.Entry<Long, LinkedHashSet<Long>> e : st.follows.entrySet()) {
                if (e.getValue().contains(who)) fans.add(e.getKey());
            }
            List<Long> mutual = new ArrayList<>(mine);
            mutual.retainAll(fans);
            followNum = mutual.size();
            myFollowNum = mine.size();
            followMeNum = fans.size();
            if (type == 1) uids = mutual;
            else if (type == 2) uids = mine;
            else if (type == 3) uids = fans;
            int from = (int) Math.max(0, cursor);
            for (int i = from; i < uids.size() && i < from + 20; i++) {
                State.Account a = st.byUid(uids.get(i));
                Map<String, Object> row = new LinkedHashMap<>(a.profile);
                row.put("tms", i + 1 < uids.size() ? i + 1 : 0);
                list.add(row);
            }
        }
        return Json.obj("follow_num", followNum, "my_follow_num", myFollowNum, "follow_me_num", followMeNum, "list", list, "uid_list", uids);
    }

    private Object hotlines(State.Account me, long after) {
        List<Object> list = new ArrayList<>();
        State st = server.state;
        synchronized (st) {
            for (State.Account a : st.accounts.values()) {
                if (a.uid <= after || a.uid == me.uid || a.visitor || a.banned || a.unregistered) continue;
                if (list.size() == 20) break;
                Map<String, Object> row = new LinkedHashMap<>(a.profile);
                row.put("tms", a.uid);
                list.add(row);
            }
        }
        return Json.obj("list", list);
    }

    /** A call record: {caller, callee, status, score}. */
    private synchronized Object createCall(State.Account me, long des) {
        State st = server.state;
        State.Account to = st.byUid(des);
        if (to == null || des == me.uid) throw new ApiError(0, "用户不存在");
        if (st.set(st.blacklists, des).contains(me.uid)) throw new ApiError(0, "对方把你拉黑了");
        long id = ++lastCallId;
        calls.put(id, new long[]{me.uid, des, 0, 0});
        return Json.obj("call_id", id);
    }

    /** A call as stored: {caller, callee, status, score}; null when there is none. */
    public synchronized long[] callRecord(long id) {
        long[] c = calls.get(id);
        return c == null ? null : c.clone();
    }

    /** The calls uid was called in: {caller, callee, status, score, talk start ms, end ms} each. */
    public synchronized List<long[]> callsTo(long uid) {
        List<long[]> out = new ArrayList<>();
        for (Map.Entry<Long, long[]> e : calls.entrySet()) {
            long[] c = e.getValue(), t = talks.getOrDefault(e.getKey(), new long[2]);
            if (c[1] == uid) out.add(new long[]{c[0], c[1], c[2], c[3], t[0], t[1]});
        }
        return out;
    }

    private synchronized long[] call(long me, long id) {
        long[] c = calls.get(id);
        if (c == null || (c[0] != me && c[1] != me)) throw new ApiError(0, "通话不存在");
        return c;
    }

    private synchronized Object callStatus(long me, long id, int status) {
        if (status < 1 || status > 3) throw new ApiError(0, "状态有误");
        long[] c = call(me, id);
        // 结束后不再变化
        if (c[2] != 1 && c[2] != 3) {
            if (status == 2 && c[2] != 2) talks.put(id, new long[]{System.currentTimeMillis(), 0});
            if (status == 3 && c[2] == 2) talks.get(id)[1] = System.currentTimeMillis();
            c[2] = status;
        }
        return Json.obj("status", c[2]);
    }

    private synchronized Object callScore(long me, long id, long score) {
        long[] c = call(me, id);
        if (c[2] != 2 && c[2] != 3) throw new ApiError(0, "通话未接通");
        if (score < 1 || score > 5) throw new ApiError(0, "评分有误");
        c[3] = score;
        return null;
    }
}

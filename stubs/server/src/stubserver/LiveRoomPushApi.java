package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in server part: room messages that a member's or a host's action sends to the others in the
 * room. Rooms and members are LiveRoomApi's. Registered after the other room parts: it wraps their
 * handlers of flag/live/enter_live, live/user_action, live/submit_host_switch, live/progress_award and
 * the space station's api/room/show/enter, exit and roomMoreInfo.
 * <ul>
 * <li>A party room's (mode 3) host seat (主持位), held by its owner when it opens: the owner may host
 * (is_host in the room as entered); its live/user_action type 20 leaves the seat, 19 takes it when it
 * is free. Each change goes to the room as type 29 (uid, qid, name, head of the new host, 0 and empty
 * when the seat is free); a member entering while the seat is free gets anchor_uid 0.</li>
 * <li>A party host's live/submit_host_switch {type 1 on / 2 off} goes to the others in the room as type
 * 2034 (is_host_switch: the microphone on, passive false: its own switch, which its own app has made);
 * the room as entered carries anchor_busy, the microphone off.</li>
 * <li>魔法世界: a member's draw (live/progress_award) goes to the room it is in as type 2059 {award:
 * {result_list: "name#召唤出prize", one a prize}}, from the member: the open draw dialogs list them.</li>
 * <li>A space station's online strip: each member entering or leaving sends the room type 2065 {list:
 * the first {@value #STRIP} members, uid and head}; api/room/show/roomMoreInfo carries the same list.</li>
 * </ul>
 */
public final class LiveRoomPushApi {
    private static final Map<StubServer, LiveRoomPushApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());
    /** The heads the space station's online strip shows. */
    static final int STRIP = 6;

    private final StubServer server;
    private final LiveRoomApi rooms;
    /** A party room's host seat by the room's own id, where it is not its owner: 0 free, or the host. */
    public final Map<Long, Long> hosts = new LinkedHashMap<>();

    private LiveRoomPushApi(StubServer server) {
        this.server = server;
        this.rooms = LiveRoomApi.of(server);
    }

    public static LiveRoomPushApi of(StubServer s) {
        return INSTANCES.get(s);
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        LiveRoomPushApi api = new LiveRoomPushApi(s);
        INSTANCES.put(s, api);
        s.after("flag/live/enter_live", (r, answer) -> {
            Map<String, Object> out = (Map<String, Object>) answer;
            LiveRoomApi.Room room = api.open(r.lng("des_uid"));
            if (room != null && room.mode == 3) {
                out.put("is_host", r.me().uid == room.anchor);
                out.put("anchor_busy", room.anchorMicOff);
                if (api.host(room) == 0) out.putAll(Json.obj("anchor_uid", 0, "anchor_qid", "", "anchor_name", "", "anchor_head", ""));
            }
        });
        StubServer.Handler seat = s.routes.get("live/user_action");
        s.route("live/user_action", r -> {
            int type = (int) r.lng("type");
            LiveRoomApi.Room room = api.open(r.lng("anchor_uid"));
            if ((type != 19 && type != 20) || room == null || room.mode != 3) return seat.handle(r);
            return api.hostSeat(r.me(), room, type == 19);
        });
        s.after("live/submit_host_switch", (r, out) -> {
            LiveRoomApi.Room room = api.open(r.lng("anchor_uid"));
            if (room.mode == 3) {
                api.toOthers(room, r.me(), Json.obj("is_host_switch", r.lng("type") == 1, "passive", false), 2034);
            }
        });
        for (String path : List.of("api/room/show/enter", "api/room/show/exit")) {
            s.after(path, (r, out) -> {
                LiveRoomApi.Room room = api.open(r.lng("roomOwnerId"));
                if (room != null) api.rooms.tell(room, r.me(), Json.obj("type", 2065, "list", api.strip(room)), false);
            });
        }
        s.after("live/progress_award", (r, out) -> {
            State.Account me = r.me();
            LiveRoomApi.Room room = api.roomOf(me.uid);
            if (room != null) {
                List<Object> results = new ArrayList<>();
                for (Object prize : (List<Object>) ((Map<String, Object>) out).get("list")) results.add(me.name() + "#召唤出" + ((Map<String, Object>) prize).get("name"));
                api.rooms.tell(room, me, Json.obj("type", 2059, "award", Json.obj("result_list", results)), false);
            }
        });
        s.after("api/room/show/roomMoreInfo", (r, out) -> ((Map<String, Object>) out).put("list", api.strip(api.open(r.lng("roomOwnerId")))));
    }

    /** Tells room's members but a the room message of that type from a, with the keys in m. */
    private void toOthers(LiveRoomApi.Room room, State.Account a, Map<String, Object> m, int type) {
        Map<String, Object> msg = rooms.message(room, type, a, "");
        msg.putAll(m);
        List<Long> members;
        synchronized (rooms) {
            members = new ArrayList<>(room.members);
        }
        for (long uid : members) if (uid != a.uid) server.push.send(uid, 3701, msg);
    }

    /** The open room uid is a member of, null when none. */
    private LiveRoomApi.Room roomOf(long uid) {
        synchronized (rooms) {
            for (LiveRoomApi.Room room : rooms.rooms.values()) if (room.members.contains(uid)) return room;
        }
        return null;
    }

    /** anchor's open room, null when it is closed. */
    private LiveRoomApi.Room open(long anchor) {
        synchronized (rooms) {
            return rooms.rooms.get(anchor);
        }
    }

    /** The party room's host: its owner unless the seat changed. */
    private synchronized long host(LiveRoomApi.Room room) {
        return hosts.getOrDefault(room.id, room.anchor);
    }

    /** me takes (19) or leaves (20) the party room's host seat; the room gets its new host (type 29). */
    private Object hostSeat(State.Account me, LiveRoomApi.Room room, boolean take) {
        synchronized (this) {
            long now = host(room);
            if (take && me.uid != room.anchor) throw new ApiError(0, "你没有主持权限");
            if (take && now != 0) throw new ApiError(0, now == me.uid ? "你已在主持位" : "主持位已有人");
            if (!take && now != me.uid) throw new ApiError(0, "你不在主持位");
            hosts.put(room.id, take ? me.uid : 0L);
        }
        Map<String, Object> m = Json.obj("type", 29);
        if (take) {
            m.putAll(rooms.user(me.uid));
        } else {
            m.putAll(Json.obj("uid", 0, "qid", "", "name", "", "head", ""));
        }
        rooms.tell(room, me, m, false);
        return null;
    }

    /** The space station's online strip: its first members, uid and head. */
    private List<Object> strip(LiveRoomApi.Room room) {
        List<Long> members;
        synchronized (rooms) {
            members = new ArrayList<>(room.members);
        }
        List<Object> out = new ArrayList<>();
        for (long uid : members.subList(0, Math.min(STRIP, members.size()))) {
            Map<String, Object> u = rooms.user(uid);
            out.add(Json.obj("uid", uid, "head", u.get("head")));
        }
        return out;
    }
}

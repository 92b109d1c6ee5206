package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * Stand-in server part: the room's games and the party room's extras: the seat games (猜丁壳), the
 * party room's password, its PK (红蓝团战) and boss seat, a show's heart votes and the anchor's task
 * bar. Rooms, seats, members and room messages are LiveRoomApi's, managers and the gifts' tally
 * LiveListApi's; this part keeps its own state per server in {@link #of}. Registered after the other
 * room parts: it wraps their handlers of flag/live/enter_live (adding its state to the room),
 * live/user_action, live/anchor_action, live/update_hotline_state (the boss seat), the gift paths and
 * live/live_heartbeat (the PK).
 * <ul>
 * <li>flag/live/game_action {id: the game, live_flow_id: the room's own id}: plays the game for the
 * caller, its result drawn among the game's outcomes (1 the dice 1-6, 2 猜丁壳 1-3, 3 a number 1-10, 5 a
 * coin 1-2), and tells the room, kept in its history (type 16, game {id, result, order: the caller's
 * seat, 0 for none}).</li>
 * <li>live/party/verify_party_password {anchor_uid, password}: rc 1 when it is the party room's
 * password (LiveListApi's live/party/set_party_password), else rc 0.</li>
 * <li>flag/task/task_anchor_popup {anchor_id}: the anchor's task bar: no tasks (the server runs none,
 * as flag/live/room_more_info says).</li>
 * <li>Party PK, by the room's host or a manager: live/party_pk_open_close {anchor_uid, type 1 open /
 * 2 close} (type 2041, status, party_pk_charm); live/party_pk_open_melee {anchor_uid, punishes} starts
 * a {@value #MELEE_MINUTES}-minute melee (type 2042 punishes, then 2045 time: its end); the host's
 * live/party_pk_add_time {anchor_uid, time: ms} moves the end (2045). In the melee each gift to a
 * seated guest is charm for the guest's side, seats 1, 2, 5, 6 red and 3, 4, 7, 8 blue (the two rows'
 * left and right halves; 2043 party_pk_charm: charm,
 * a weapons level for each {@value #CHARM_PER_LEVEL} and the lines to the next in %); the member who
 * has given most, {@value #BEST_GOLD} gold at least, is the best user (2044). Once its time is up the
 * melee ends at the room's next request (a member's live/live_heartbeat, a PK path or a gift): the side
 * with more charm wins (2046 party_over_win_status 1 red / 2 blue / 3 a draw, part_over_list the red
 * seats then the blue ones, is_over_c the guest who got most on each side). live/party_pk_best_user: the best user
 * (best_uid, best_name, best_head, best_gold) and the caller's own gold in the melee (mine_gold). The
 * room as entered carries is_party_pk_open and party_pk_info.</li>
 * <li>The party room's boss seat (order 9): live/user_action type 1 takes it (at once), type 4 leaves it; the
 * host's live/anchor_action type 15 / 16 id 9 locks / unlocks it; the boss's live/party/change_boss_mike
 * {mike_status 1 off / 2 on} turns its own microphone off or on (busy). Each change goes to the room
 * as type 2070 (uid, name, head, state 0 free / 1 locked / 2 taken, busy); the room as entered carries
 * party_boss; live/update_hotline_state answers the boss state 1. A boss who has left the room has
 * left the seat.</li>
 * <li>The anchor's gift wall (礼物墙): four walls of the gifts on sale, wall k lit once the anchor has received
 * each gift {@link #WALL_COUNTS}[k] times (LiveListApi's tally), the next one opening when the one
 * before is lit. flag/light/LightGiftPanel {anchor_id, light_index: the wall to show, -1 the one being
 * lit}: light_index (the wall being lit), light_select (the wall shown), light_status 4 when all are lit,
 * light_gift_list (each gift's light_count / light_total, light_status, and the member who gave the
 * anchor most of it: uid, name, head), light_award (award_status 0 not lit, 1 lit, 2 claimed, with the
 * wall's award); the anchor's own flag/light/light_award_receive {anchor_id, light_index} claims a lit
 * wall's award ({@link #wallClaims}; rc 0 for one not lit or claimed).</li>
 * <li>A show's (mode 2) heart votes: each account has {@value #HEART_VOTES} a day; live/update_my_vote
 * {anchor_uid} gives one to the room's performer (its anchor) and answers num, the votes left (rc 0
 * when none is); the room is told the heads of its three best voters (type 2057 heartthrob), and the
 * room as entered carries perform_my_vote and perform_heartthrob. live/get_heart_rank {anchor_uid: the
 * performer}: list, its voters {uid, name, head, gift_name 心动票, gift_num: their votes}, most first.</li>
 * </ul>
 */
public final class LiveGameApi {
    private static final Map<StubServer, LiveGameApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());
    /** The seat games with a result: game id, outcomes. */
    private static final int[][] GAMES = {{1, 6}, {2, 3}, {3, 10}, {5, 2}};
    static final int MELEE_MINUTES = 10;
    static final int CHARM_PER_LEVEL = 1000;
    static final int BEST_GOLD = 1000;
    static final int HEART_VOTES = 3;
    private static final int BOSS_SEAT = 9;
    /** How many of each gift on sale light the gift wall's walls, and each wall's award. */
    static final int[] WALL_COUNTS = {1, 2, 3, 5};
    private static final String[] WALL_AWARDS = {"点亮徽章", "礼物墙头像框", "礼物墙座驾", "礼物墙之星称号"};

    /** A party room's PK. */
    public static final class PartyPk {
        final long roomId;
        /** The melee's end (ms), 0 when none runs. */
        public long over;
        public String punishes = "";
        /** Charm of the red and blue sides in the melee ({@link #side}). */
        public final long[] charm = new long[2];
        /** Gold each member gave and each guest got in the melee. */
        public final Map<Long, Long> given = new LinkedHashMap<>();
        final Map<Long, Long> got = new LinkedHashMap<>();
        public long best;

        PartyPk(long roomId) {
            this.roomId = roomId;
        }
    }

    /** A party room's boss seat. */
    public static final class Boss {
        final long roomId;
        public long uid;
        public boolean locked;
        /** The boss has turned its microphone off. */
        public boolean busy;

        Boss(long roomId) {
            this.roomId = roomId;
        }
    }

    private final StubServer server;
    private final Random random = new Random();
    /** The open PK and the boss seat of each party room, by anchor (dropped when the room is another one). */
    public final Map<Long, PartyPk> pks = new LinkedHashMap<>();
    public final Map<Long, Boss> bosses = new LinkedHashMap<>();
    /** The gift walls each anchor has claimed the award of. */
    public final Map<Long, java.util.Set<Integer>> wallClaims = new LinkedHashMap<>();
    /** Each account's heart votes: the day (days since the epoch, local) and how many it has given that day. */
    private final Map<Long, long[]> votesUsed = new LinkedHashMap<>();
    /** The heart votes each performer has had, by voter. */
    public final Map<Long, Map<Long, Integer>> hearts = new LinkedHashMap<>();

    private LiveGameApi(StubServer server) {
        this.server = server;
    }

    public static LiveGameApi of(StubServer s) {
        return INSTANCES.get(s);
    }

    static void register(StubServer s) {
        LiveGameApi api = new LiveGameApi(s);
        INSTANCES.put(s, api);
        s.route("flag/live/game_action", api::game);
        s.route("live/party/verify_party_password", r -> {
            r.me();
            LiveListApi list = LiveListApi.of(s);
            String pwd = list.password(r.lng("anchor_uid"));
            if (pwd.isEmpty() || !pwd.equals(r.str("password"))) throw new ApiError(0, "密码错误");
            return null;
        });
        s.route("flag/task/task_anchor_popup", r -> {
            r.me();
            api.room(r.lng("anchor_id"));
            return Json.obj();
        });
        s.route("live/party_pk_open_close", r -> api.openClose(r.me(), r.lng("anchor_uid"), (int) r.lng("type")));
        s.route("live/party_pk_open_melee", r -> api.melee(r.me(), r.lng("anchor_uid"), r.str("punishes")));
        s.route("live/party_pk_add_time", r -> api.addTime(r.me(), r.lng("anchor_uid"), r.lng("time")));
        s.route("live/party_pk_best_user", r -> api.bestUser(r.me(), r.lng("anchor_uid")));
        s.route("live/party/change_boss_mike", r -> {
            State.Account me = r.me();
            LiveRoomApi.Room room = api.room(r.lng("anchor_uid"));
            synchronized (api) {
                Boss boss = api.boss(room);
                if (boss.uid != me.uid) throw new ApiError(0, "你不在老板位上");
                boss.busy = r.lng("mike_status") == 1;
            }
            api.tellBoss(room, me);
            return null;
        });
        s.route("live/update_my_vote", r -> api.vote(r.me(), r.lng("anchor_uid")));
        s.route("live/get_heart_rank", r -> {
            r.me();
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Long, Integer> v : api.voters(r.lng("anchor_uid"))) {
                Map<String, Object> row = LiveRoomApi.of(s).user(v.getKey());
                row.put("gift_name", "心动票");
                row.put("gift_url", "");
                row.put("gift_num", v.getValue());
                list.add(row);
            }
            return Json.obj("list", list);
        });
        s.route("flag/light/LightGiftPanel", r -> {
            r.me();
            return api.wall(r.lng("anchor_id"), (int) r.lng("light_index"));
        });
        s.route("flag/light/light_award_receive", r -> {
            State.Account me = r.me();
            int k = (int) r.lng("light_index");
            if (me.uid != r.lng("anchor_id")) throw new ApiError(0, "没有权限");
            if (k < 0 || k >= WALL_COUNTS.length || k >= api.wallsLit(me.uid)) throw new ApiError(0, "礼物墙还未全部点亮");
            synchronized (api) {
                if (!api.wallClaims.computeIfAbsent(me.uid, x -> new java.util.LinkedHashSet<>()).add(k)) throw new ApiError(0, "奖励已领取");
            }
            return null;
        });
        StubServer.Handler enter = s.routes.get("flag/live/enter_live");
        s.route("flag/live/enter_live", r -> {
            Object out = enter.handle(r);
            api.addRoomState(r.me(), r.lng("des_uid"), out);
            return out;
        });
        StubServer.Handler seat = s.routes.get("live/user_action");
        s.route("live/user_action", r -> r.lng("order") == BOSS_SEAT && r.lng("type") <= 4 ? api.bossSeat(r.me(), r.lng("anchor_uid"), (int) r.lng("type")) : seat.handle(r));
        StubServer.Handler anchorAction = s.routes.get("live/anchor_action");
        s.route("live/anchor_action", r -> r.lng("id") == BOSS_SEAT && (r.lng("type") == 15 || r.lng("type") == 16)
                ? api.lockBoss(r.me(), r.lng("anchor_uid"), r.lng("type") == 15) : anchorAction.handle(r));
        StubServer.Handler hotline = s.routes.get("live/update_hotline_state");
        s.route("live/update_hotline_state", r -> {
            LiveRoomApi.Room room = api.room(r.lng("anchor_uid"));
            synchronized (api) {
                if (api.boss(room).uid == r.me().uid) return Json.obj("state", 1, "mute", false, "time", 10);
            }
            return hotline.handle(r);
        });
        StubServer.Handler beat = s.routes.get("live/live_heartbeat");
        s.route("live/live_heartbeat", r -> {
            Object out = beat.handle(r);
            LiveRoomApi.Room room = api.byId(r.lng("id"));
            if (room != null) api.settle(room);
            return out;
        });
        LiveListApi.afterOwnGifts(s, api::pkGift);
    }

    /** The open room of anchor; rc -1001 when it is closed. */
    private LiveRoomApi.Room room(long anchor) {
        LiveRoomApi rooms = LiveRoomApi.of(server);
        synchronized (rooms) {
            LiveRoomApi.Room room = rooms.rooms.get(anchor);
            if (room == null) throw new ApiError(-1001, "直播已结束");
            return room;
        }
    }

    /** The caller's seat (1-8) in room, 0 for none. */
    private static int seatOf(LiveRoomApi rooms, LiveRoomApi.Room room, long uid) {
        synchronized (rooms) {
            for (int i = 0; i < room.seats.length; i++) if (room.seats[i] == uid) return i + 1;
            return 0;
        }
    }

    /** The room's host or one of its managers may run its PK and lock its seats; others get rc 0. */
    private void checkHost(State.Account me, LiveRoomApi.Room room) {
        LiveListApi list = LiveListApi.of(server);
        synchronized (list) {
            if (me.uid != room.anchor && !list.managers.getOrDefault(room.anchor, new java.util.LinkedHashSet<>()).contains(me.uid)) {
                throw new ApiError(0, "没有权限");
            }
        }
    }

    /** The open room whose own id is id, or null. */
    private LiveRoomApi.Room byId(long id) {
        LiveRoomApi rooms = LiveRoomApi.of(server);
        synchronized (rooms) {
            for (LiveRoomApi.Room open : rooms.rooms.values()) if (open.id == id) return open;
        }
        return null;
    }

    private Object game(Req r) {
        State.Account me = r.me();
        LiveRoomApi rooms = LiveRoomApi.of(server);
        LiveRoomApi.Room room = byId(r.lng("live_flow_id"));
        if (room == null) throw new ApiError(-1001, "直播已结束");
        int outcomes = 0;
        for (int[] g : GAMES) if (g[0] == r.lng("id")) outcomes = g[1];
        if (outcomes == 0) throw new ApiError(0, "游戏不存在");
        int result;
        synchronized (this) {
            result = 1 + random.nextInt(outcomes);
        }
        Map<String, Object> game = Json.obj("id", r.lng("id"), "result", result, "order", seatOf(rooms, room, me.uid));
        rooms.tell(room, me, Json.obj("type", 16, "game", game), true);
        return null;
    }

    // ---------------------------------------------------------------- party PK

    /** The PK of room when it is open, else null. */
    private synchronized PartyPk pk(LiveRoomApi.Room room) {
        PartyPk pk = pks.get(room.anchor);
        return pk != null && pk.roomId == room.id ? pk : null;
    }

    private Object openClose(State.Account me, long anchor, int type) {
        LiveRoomApi.Room room = room(anchor);
        checkHost(me, room);
        settle(room);
        if (type != 1 && type != 2) throw new ApiError(0, "暂不支持该操作");
        Map<String, Object> charm;
        synchronized (this) {
            PartyPk pk = pk(room);
            if (type == 1) {
                if (pk != null) throw new ApiError(0, "PK战场已开启");
                pk = new PartyPk(room.id);
                pks.put(anchor, pk);
            } else {
                if (pk == null) throw new ApiError(0, "PK战场未开启");
                pks.remove(anchor);
            }
            charm = charm(pk);
        }
        LiveRoomApi.of(server).tell(room, me, Json.obj("type", 2041, "status", type == 1 ? 1 : 0, "party_pk_charm", charm), false);
        return null;
    }

    private Object melee(State.Account me, long anchor, String punishes) {
        LiveRoomApi.Room room = room(anchor);
        checkHost(me, room);
        if (punishes.length() > 10) throw new ApiError(0, "内容长度不能超过10个字");
        settle(room);
        long over;
        synchronized (this) {
            PartyPk pk = pk(room);
            if (pk == null) throw new ApiError(0, "PK战场未开启");
            if (pk.over > 0) throw new ApiError(0, "本场团战进行中");
            pk.punishes = punishes;
            pk.charm[0] = pk.charm[1] = 0;
            pk.given.clear();
            pk.got.clear();
            pk.best = 0;
            over = pk.over = System.currentTimeMillis() + MELEE_MINUTES * 60_000L;
        }
        LiveRoomApi rooms = LiveRoomApi.of(server);
        rooms.tell(room, me, Json.obj("type", 2042, "punishes", punishes), false);
        rooms.tell(room, me, Json.obj("type", 2045, "time", over), false);
        return null;
    }

    private Object addTime(State.Account me, long anchor, long time) {
        LiveRoomApi.Room room = room(anchor);
        if (me.uid != room.anchor) throw new ApiError(0, "没有权限");
        if (time <= 0 || time > 30 * 60_000L) throw new ApiError(0, "加时有误");
        settle(room);
        long over;
        synchronized (this) {
            PartyPk pk = pk(room);
            if (pk == null || pk.over == 0) throw new ApiError(0, "团战未开始");
            over = pk.over += time;
        }
        LiveRoomApi.of(server).tell(room, me, Json.obj("type", 2045, "time", over), false);
        return null;
    }

    /** room's melee when its time is up ends: the side with more charm wins (2046), each seat listed with its guest. */
    private void settle(LiveRoomApi.Room room) {
        LiveRoomApi rooms = LiveRoomApi.of(server);
        List<Object> seats = new ArrayList<>();
        int result;
        synchronized (this) {
            PartyPk pk = pk(room);
            if (pk == null || pk.over == 0 || pk.over > System.currentTimeMillis()) return;
            pk.over = 0;
            result = pk.charm[0] > pk.charm[1] ? 1 : pk.charm[1] > pk.charm[0] ? 2 : 3;
            long[] top = new long[2];
            for (int i = 0; i < 8; i++) {
                long uid = room.seats[i];
                if (uid != 0 && pk.got.getOrDefault(uid, 0L) > pk.got.getOrDefault(top[side(i + 1)], 0L)) top[side(i + 1)] = uid;
            }
            for (int seat : new int[]{1, 2, 5, 6, 3, 4, 7, 8}) {
                long uid = room.seats[seat - 1];
                Map<String, Object> u = rooms.user(uid);
                seats.add(Json.obj("over_uid", uid, "over_name", uid == 0 ? "" : u.get("name"), "over_head", uid == 0 ? "" : u.get("head"),
                        "is_over_c", uid != 0 && uid == top[side(seat)]));
            }
        }
        State.Account host = server.state.byUid(room.anchor);
        rooms.tell(room, host, Json.obj("type", 2046, "party_over_win_status", result, "part_over_list", seats), false);
    }

    /** A gift that went through: in a room's melee, a seated guest's side gains its gold as charm (2043), and the best user may change (2044). */
    private void pkGift(LiveListApi.Gift g) {
        LiveRoomApi rooms = LiveRoomApi.of(server);
        LiveRoomApi.Room room;
        synchronized (rooms) {
            room = rooms.rooms.get(g.anchor);
        }
        if (room == null) return;
        settle(room);
        int seat = seatOf(rooms, room, g.to);
        Map<String, Object> charm;
        long best = 0;
        synchronized (this) {
            PartyPk pk = pk(room);
            if (pk == null || pk.over == 0 || seat == 0) return;
            pk.charm[side(seat)] += g.gold;
            pk.given.merge(g.from, g.gold, Long::sum);
            pk.got.merge(g.to, g.gold, Long::sum);
            charm = charm(pk);
            long top = 0;
            for (Map.Entry<Long, Long> e : pk.given.entrySet()) {
                if (e.getValue() >= BEST_GOLD && (top == 0 || e.getValue() > pk.given.get(top))) top = e.getKey();
            }
            if (top != 0 && top != pk.best) best = pk.best = top;
        }
        State.Account from = server.state.byUid(g.from);
        rooms.tell(room, from, Json.obj("type", 2043, "party_pk_charm", charm), false);
        if (best != 0) rooms.tell(room, server.state.byUid(best), Json.obj("type", 2044), false);
    }

    /** The side of seat 1-8: 0 red (seats 1, 2, 5, 6, the left halves of the two rows), 1 blue (3, 4, 7, 8). */
    private static int side(int seat) {
        return (seat - 1) % 4 / 2;
    }

    /** The two sides' charm, weapons level and lines to the next level (%), as the room reads them. */
    private static Map<String, Object> charm(PartyPk pk) {
        Map<String, Object> out = new LinkedHashMap<>();
        String[] side = {"red", "blue"};
        for (int i = 0; i < 2; i++) {
            long c = pk == null ? 0 : pk.charm[i];
            out.put(side[i] + "_charm", c);
            out.put(side[i] + "_weapons_level", c / CHARM_PER_LEVEL);
            out.put(side[i] + "_weapons_lines", c % CHARM_PER_LEVEL * 100 / CHARM_PER_LEVEL);
            out.put(side[i] + "_weapons_style", "");
        }
        return out;
    }

    private Object bestUser(State.Account me, long anchor) {
        LiveRoomApi.Room room = room(anchor);
        settle(room);
        long best, bestGold, mine;
        synchronized (this) {
            PartyPk pk = pk(room);
            best = pk == null ? 0 : pk.best;
            bestGold = best == 0 ? 0 : pk.given.get(best);
            mine = pk == null ? 0 : pk.given.getOrDefault(me.uid, 0L);
        }
        Map<String, Object> u = LiveRoomApi.of(server).user(best);
        return Json.obj("best_uid", best, "best_name", best == 0 ? "" : u.get("name"), "best_head", best == 0 ? "" : u.get("head"),
                "best_gold", bestGold, "mine_gold", mine, "best_privilege", "", "gift_url", "");
    }

    // ---------------------------------------------------------------- boss seat

    /** room's boss seat; one whose boss has left the room is free again. */
    private synchronized Boss boss(LiveRoomApi.Room room) {
        Boss boss = bosses.get(room.anchor);
        if (boss == null || boss.roomId != room.id) bosses.put(room.anchor, boss = new Boss(room.id));
        LiveRoomApi rooms = LiveRoomApi.of(server);
        synchronized (rooms) {
            if (boss.uid != 0 && !room.members.contains(boss.uid)) boss.uid = 0;
        }
        return boss;
    }

    /** me takes (type 1) or leaves (type 4) the boss seat of anchor's party room. */
    private Object bossSeat(State.Account me, long anchor, int type) {
        LiveRoomApi.Room room = room(anchor);
        LiveRoomApi rooms = LiveRoomApi.of(server);
        if (room.mode != 3) throw new ApiError(0, "麦位不存在");
        synchronized (this) {
            Boss boss = boss(room);
            if (type == 1) {
                if (me.uid == room.anchor) throw new ApiError(0, "主持不能上老板位");
                if (boss.locked) throw new ApiError(0, "该麦位已锁定");
                if (boss.uid != 0) throw new ApiError(0, "该麦位已有人");
                if (seatOf(rooms, room, me.uid) != 0) throw new ApiError(0, "你已在麦上");
                boss.uid = me.uid;
                boss.busy = false;
            } else if (type == 4) {
                if (boss.uid != me.uid) throw new ApiError(0, "你不在麦上");
                boss.uid = 0;
            } else if (type == 2) {
                return null; // withdrawing an application: the seat is taken at once, so none is waiting
            } else {
                throw new ApiError(0, "暂不支持该操作");
            }
        }
        tellBoss(room, me);
        return Json.obj("is_applying", false, "tip", "");
    }

    private Object lockBoss(State.Account me, long anchor, boolean lock) {
        LiveRoomApi.Room room = room(anchor);
        checkHost(me, room);
        synchronized (this) {
            Boss boss = boss(room);
            if (boss.uid != 0) throw new ApiError(0, "该麦位已有人");
            boss.locked = lock;
        }
        tellBoss(room, me);
        return null;
    }

    /** The boss seat as the room reads it (party_boss, type 2070). */
    private Map<String, Object> bossJson(LiveRoomApi.Room room) {
        long uid;
        Map<String, Object> out;
        synchronized (this) {
            Boss boss = boss(room);
            uid = boss.uid;
            out = Json.obj("state", uid != 0 ? 2 : boss.locked ? 1 : 0, "busy", uid != 0 && boss.busy, "mute", false);
        }
        Map<String, Object> u = LiveRoomApi.of(server).user(uid);
        out.putAll(Json.obj("uid", uid, "qid", uid == 0 ? "" : String.valueOf(uid), "name", uid == 0 ? "" : u.get("name"),
                "head", uid == 0 ? "" : u.get("head"), "gender", u.get("gender"), "head_frame", "", "head_decorate", "", "sound", ""));
        return out;
    }

    private void tellBoss(LiveRoomApi.Room room, State.Account by) {
        Map<String, Object> m = bossJson(room);
        m.put("type", 2070);
        LiveRoomApi.of(server).tell(room, by, m, false);
    }

    // ---------------------------------------------------------------- gift wall

    /** How many of each gift on sale anchor has received (by name), and who gave most of each: gift name to (giver to count). */
    private Map<String, Map<Long, Long>> received(long anchor) {
        Map<String, Map<Long, Long>> out = new LinkedHashMap<>();
        LiveListApi tally = LiveListApi.of(server);
        synchronized (tally) {
            for (LiveListApi.Gift g : tally.gifts) {
                int x = g.name.lastIndexOf(" x");
                if (g.to != anchor || x < 0 || !g.name.substring(x + 2).matches("\\d+")) continue;
                out.computeIfAbsent(g.name.substring(0, x), k -> new LinkedHashMap<>()).merge(g.from, Long.parseLong(g.name.substring(x + 2)), Long::sum);
            }
        }
        return out;
    }

    /** How many of anchor's walls are lit, in order. */
    private int wallsLit(long anchor) {
        Map<String, Map<Long, Long>> got = received(anchor);
        int lit = 0;
        while (lit < WALL_COUNTS.length) {
            for (Object[] gift : LiveRoomApi.GIFTS) {
                long n = got.getOrDefault((String) gift[1], Map.of()).values().stream().mapToLong(Long::longValue).sum();
                if (n < WALL_COUNTS[lit]) return lit;
            }
            lit++;
        }
        return lit;
    }

    /** anchor's gift wall panel showing wall select (-1: the one being lit). */
    private Map<String, Object> wall(long anchor, int select) {
        Map<String, Map<Long, Long>> got = received(anchor);
        int lit = wallsLit(anchor);
        int index = Math.min(lit, WALL_COUNTS.length - 1);
        if (select < 0 || select >= WALL_COUNTS.length) select = index;
        List<Object> gifts = new ArrayList<>();
        int litGifts = 0;
        for (Object[] gift : LiveRoomApi.GIFTS) {
            if (select > index) break;
            Map<Long, Long> givers = got.getOrDefault((String) gift[1], Map.of());
            long n = givers.values().stream().mapToLong(Long::longValue).sum();
            long top = givers.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(0L);
            boolean on = n >= WALL_COUNTS[select];
            if (on) litGifts++;
            Map<String, Object> u = LiveRoomApi.of(server).user(top);
            gifts.add(Json.obj("gift_id", gift[0], "gift_name", gift[1], "gift_icon", "", "light_count", Math.min(n, WALL_COUNTS[select]),
                    "light_total", WALL_COUNTS[select], "light_status", on ? 1 : 0, "uid", top, "name", top == 0 ? "" : u.get("name"),
                    "head", top == 0 ? "" : u.get("head"), "mask_status", 0, "mask_name", "神秘人", "mask_head", "", "light_effect_show", 0));
        }
        boolean claimed;
        synchronized (this) {
            claimed = wallClaims.getOrDefault(anchor, java.util.Set.of()).contains(select);
        }
        Map<String, Object> award = Json.obj("award_title", "第" + (select + 1) + "面墙奖励", "light_count", litGifts, "light_total", LiveRoomApi.GIFTS.length,
                "award_status", claimed ? 2 : select < lit ? 1 : 0, "award_list", List.of(Json.obj("award_name", WALL_AWARDS[select], "award_icon", "", "award_tag", "")),
                "award_desc", "每样礼物收到" + WALL_COUNTS[select] + "个即可点亮本面墙");
        return Json.obj("light_index", index, "light_select", select, "light_status", lit == WALL_COUNTS.length ? 4 : 0, "lightName", "礼物墙",
                "light_gift_list", gifts, "light_award", award, "light_lock_desc", "点亮上一面墙后解锁", "back_image", "", "light_effect", server.baseUrl() + "files/gift_wall_light.svga",
                "light_image", "", "light_rule", "", "light_rank", "");
    }

    // ---------------------------------------------------------------- heart votes, the room as entered

    private static long today() {
        return ListenApi.dayOf(System.currentTimeMillis());
    }

    /** The heart votes uid has left today. */
    private synchronized int votesLeft(long uid) {
        long[] used = votesUsed.get(uid);
        return used == null || used[0] != today() ? HEART_VOTES : HEART_VOTES - (int) used[1];
    }

    private Object vote(State.Account me, long anchor) {
        LiveRoomApi.Room room = room(anchor);
        if (room.mode != 2) throw new ApiError(0, "当前不是演出房间");
        int left;
        synchronized (this) {
            left = votesLeft(me.uid);
            if (left <= 0) throw new ApiError(0, "今日心动票已送完");
            votesUsed.put(me.uid, new long[]{today(), HEART_VOTES - left + 1});
            hearts.computeIfAbsent(anchor, k -> new LinkedHashMap<>()).merge(me.uid, 1, Integer::sum);
        }
        LiveRoomApi.of(server).tell(room, me, Json.obj("type", 2057, "heartthrob", heartthrob(anchor)), false);
        return Json.obj("num", left - 1);
    }

    /** The performer's voters and their votes, most first. */
    private List<Map.Entry<Long, Integer>> voters(long anchor) {
        List<Map.Entry<Long, Integer>> voters;
        synchronized (this) {
            voters = new ArrayList<>(hearts.getOrDefault(anchor, Map.of()).entrySet());
        }
        voters.sort((a, b) -> b.getValue() - a.getValue());
        return voters;
    }

    /** The heads of the performer's three best voters, comma-separated. */
    private String heartthrob(long anchor) {
        List<Map.Entry<Long, Integer>> voters = voters(anchor);
        List<String> heads = new ArrayList<>();
        for (Map.Entry<Long, Integer> v : voters.subList(0, Math.min(3, voters.size()))) {
            heads.add(String.valueOf(LiveRoomApi.of(server).user(v.getKey()).get("head")));
        }
        return String.join(",", heads);
    }

    /** Adds this part's state to the room as flag/live/enter_live answers it to me. */
    private void addRoomState(State.Account me, long anchor, Object out) {
        if (!(out instanceof Map)) return;
        @SuppressWarnings("unchecked") Map<String, Object> room = (Map<String, Object>) out;
        LiveRoomApi.Room open = room(anchor);
        if (open.mode == 3) {
            settle(open);
            Map<String, Object> info;
            boolean isOpen;
            synchronized (this) {
                PartyPk pk = pk(open);
                isOpen = pk != null;
                info = charm(pk);
                info.putAll(Json.obj("over_time", pk == null ? 0 : pk.over, "fixed_time", System.currentTimeMillis(),
                        "punishes", pk == null ? "" : pk.punishes, "best_user_uid", pk == null ? 0 : pk.best));
            }
            Map<String, Object> best = LiveRoomApi.of(server).user((Long) info.get("best_user_uid"));
            info.put("best_user_name", (Long) info.get("best_user_uid") == 0 ? "" : best.get("name"));
            info.put("best_user_head", (Long) info.get("best_user_uid") == 0 ? "" : best.get("head"));
            room.put("is_party_pk_open", isOpen);
            if (isOpen) room.put("party_pk_info", info);
            room.put("party_boss", bossJson(open));
        } else if (open.mode == 2) {
            room.put("perform_my_vote", votesLeft(me.uid));
            room.put("perform_heartthrob", heartthrob(anchor));
        }
    }
}

package stubserver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in server part: 插话大师, a game's server in a normal room (mode 0), a plain stand-in whose
 * rules are what the room's game panel (MicrophoneGamePanel) sends and reads. The room offers it
 * (LiveRoomApi's show_stickpin); rooms and room messages are LiveRoomApi's. The game has
 * five rounds (关卡): in each the player sticks its pins into a turning disc, one
 * at a time, without touching one already stuck; the last round has {@value #LAST_ROUND_MS} ms.
 * Each account has {@value #FREE_GAMES} games a day. The art (the disc and the pins) is the data
 * files in {@code micgame/} beside the materials' file ({@code stubs/server/materials.json}).
 * <ul>
 * <li>live/game_begin_and_end {anchor_uid, type 1 open / 2 close}: the host's; the room is told
 * (type 2035, game_status 1 open / 0 closed). The room as entered carries game_status,
 * game_user_uid and game_user_head (the game seat), game_apply_status (1: the caller applied) and
 * game_apply_num (the applicants).</li>
 * <li>live/get_game_data {anchor_uid}: off_list, the rounds (round_style the disc, property_style a
 * waiting pin, property_style2 a stuck one, property_num the pins, speed: ms a turn, orientation 1
 * clockwise); seconds, the last round's time in ms; while a game runs game_status 1, off_num its
 * round and off_tms the last round's end.</li>
 * <li>live/about_game_handle {anchor_uid, type, des_uid}: 1 the caller applies for the game seat
 * (none with no game left today), 2 withdraws; the host's 3 seats applicant des_uid (the seat being
 * free), 4 sends des_uid off the seat; 5 the caller leaves it. A seat left during a game ends it
 * failed (type 2037 gaming_status 3, from who left it or the host). Each change goes to the room as
 * type 2036 (target_uid and head: the seat's player, user_num: the applicants; sub_type 1 and uid:
 * the player the host sent off). live/game_user_list {anchor_uid}: list, the applicants.</li>
 * <li>live/switch_game {anchor_uid, status}: 0, by the host or the seat's player, starts a game for
 * the player (the host's with the seat free seats the host to play), one of its games today (2037
 * gaming_status 1, uid the player, game_number: its games left); by the player, 1 ends it passed
 * (all rounds reported passed; 2037 gaming_status 2) and 2 failed (gaming_status 3). A game that
 * ends frees the seat (2036).</li>
 * <li>live/submit_outpost {anchor_uid, outpost: the round, tms}: the player starts a round; the last
 * one's end goes to the room (type 2039 game_outpost, game_outpost_tms). A game whose last round is
 * over ends failed at the room's next request (a member's live/live_heartbeat or a game path).</li>
 * <li>live/submit_game_angle {anchor_uid, outpost: the round, times: "start,shot,...,flag,", flag 1
 * passed (every pin shot) / 2 failed}: the player's round; the room gets the game's rounds so far to
 * replay them (type 2038 angle_list).</li>
 * <li>live/get_game_pass_rank {anchor_uid}: pass_list, the players who passed every round in the
 * room, each at its best time (s, from the first round's start to the last pin), fastest first;
 * mine_index (0: none), mine_time, mine_head.</li>
 * </ul>
 */
public final class MicGameApi {
    private static final Map<StubServer, MicGameApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());
    /** Each round: pins, ms a turn, orientation (1 clockwise). */
    private static final int[][] ROUNDS = {{3, 3600, 0}, {4, 3300, 1}, {5, 3000, 0}, {6, 2700, 1}, {8, 2400, 0}};
    static final int LAST_ROUND_MS = 30_000;
    static final int FREE_GAMES = 3;
    /** A round reported this long after the last round's end still counts (the network's delay). */
    private static final int GRACE_MS = 2000;

    /** A room's open game. */
    public static final class Game {
        final long roomId;
        /** The applicants, in order, and the seat's player (0: none). */
        public final LinkedHashSet<Long> queue = new LinkedHashSet<>();
        public long seat;
        /** The player of the game running, 0 when none runs. */
        public long player;
        /** Its rounds reported: start, shot times, flag (1 passed, 2 failed). */
        public final List<List<Long>> rounds = new ArrayList<>();
        int round;
        /** The last round's end (ms), 0 before it starts. */
        long end;

        Game(long roomId) {
            this.roomId = roomId;
        }
    }

    private final StubServer server;
    /** The open games, by anchor (dropped when the room is another one). */
    public final Map<Long, Game> games = new LinkedHashMap<>();
    /** The players who passed in each anchor's room, each at its best time (s). */
    public final Map<Long, Map<Long, Long>> passes = new LinkedHashMap<>();
    /** Each account's games: the day (ListenApi.dayOf) and how many it started that day. */
    private final Map<Long, long[]> played = new LinkedHashMap<>();

    private MicGameApi(StubServer server) {
        this.server = server;
    }

    public static MicGameApi of(StubServer s) {
        return INSTANCES.get(s);
    }

    static void register(StubServer s) {
        MicGameApi api = new MicGameApi(s);
        INSTANCES.put(s, api);
        Path art = Path.of(System.getProperty("stub.materials", "stubs/server/materials.json")).resolveSibling("micgame");
        for (String name : new String[]{"round", "head", "pin"}) {
            try {
                s.state.files.put("micgame_" + name + ".png", Files.readAllBytes(art.resolve(name + ".png")));
            } catch (Exception e) {
                throw new IllegalStateException("micgame art: " + e);
            }
        }
        s.route("live/game_begin_and_end", r -> api.openClose(r.me(), r.lng("anchor_uid"), (int) r.lng("type")));
        s.route("live/get_game_data", r -> {
            r.me();
            return api.data(api.room(r.lng("anchor_uid")));
        });
        s.route("live/game_user_list", r -> {
            r.me();
            List<Object> list = new ArrayList<>();
            for (long uid : api.applicants(api.room(r.lng("anchor_uid")))) list.add(LiveRoomApi.of(s).user(uid));
            return Json.obj("list", list);
        });
        s.route("live/about_game_handle", r -> api.handle(r.me(), r.lng("anchor_uid"), (int) r.lng("type"), r.lng("des_uid")));
        s.route("live/switch_game", r -> api.switchGame(r.me(), r.lng("anchor_uid"), (int) r.lng("status")));
        s.route("live/submit_outpost", r -> api.outpost(r.me(), r.lng("anchor_uid"), (int) r.lng("outpost")));
        s.route("live/submit_game_angle", r -> api.angle(r.me(), r.lng("anchor_uid"), (int) r.lng("outpost"), r.str("times")));
        s.route("live/get_game_pass_rank", r -> api.rank(r.me(), r.lng("anchor_uid")));
        s.after("flag/live/enter_live", (r, answer) -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> out = (Map<String, Object>) answer;
            LiveRoomApi.Room room = api.room(r.lng("des_uid"));
            synchronized (api) {
                Game g = api.game(room);
                out.put("game_status", g == null ? 0 : 1);
                if (g != null) {
                    out.put("game_user_uid", g.seat);
                    out.put("game_user_head", g.seat == 0 ? "" : LiveRoomApi.of(s).user(g.seat).get("head"));
                    out.put("game_apply_status", g.queue.contains(r.me().uid) ? 1 : 0);
                    out.put("game_apply_num", g.queue.size());
                }
            }
        });
        s.after("live/live_heartbeat", (r, out) -> {
            LiveRoomApi rooms = LiveRoomApi.of(s);
            List<LiveRoomApi.Room> open;
            synchronized (rooms) {
                open = new ArrayList<>(rooms.rooms.values());
            }
            for (LiveRoomApi.Room room : open) if (room.id == r.lng("id")) api.settle(room);
        });
    }

    /** The open room of anchor (rc -1001 when it is closed), its game settled. */
    private LiveRoomApi.Room room(long anchor) {
        LiveRoomApi.Room room = LiveRoomApi.of(server).room(anchor);
        settle(room);
        return room;
    }

    /** The room's open game, or null. */
    private synchronized Game game(LiveRoomApi.Room room) {
        Game g = games.get(room.anchor);
        return g != null && g.roomId == room.id ? g : null;
    }

    /** The room's open game; rc 0 when it has none. */
    private Game open(LiveRoomApi.Room room) {
        Game g = game(room);
        if (g == null) throw new ApiError(0, "游戏未开启");
        return g;
    }

    private synchronized List<Long> applicants(LiveRoomApi.Room room) {
        return new ArrayList<>(open(room).queue);
    }

    /** The games uid may still start today. */
    private synchronized int gamesLeft(long uid) {
        long[] p = played.get(uid);
        return p == null || p[0] != ListenApi.dayOf(System.currentTimeMillis()) ? FREE_GAMES : FREE_GAMES - (int) p[1];
    }

    private Object openClose(State.Account me, long anchor, int type) {
        LiveRoomApi.Room room = room(anchor);
        if (me.uid != room.anchor) throw new ApiError(0, "没有权限");
        if (room.mode != 0) throw new ApiError(0, "该房间不支持插话大师");
        synchronized (this) {
            if (type == 1) {
                if (game(room) != null) throw new ApiError(0, "游戏已开启");
                games.put(anchor, new Game(room.id));
            } else if (type == 2) {
                open(room);
                games.remove(anchor);
            } else {
                throw new ApiError(0, "暂不支持该操作");
            }
        }
        LiveRoomApi.of(server).tell(room, me, Json.obj("type", 2035, "game_status", type == 1 ? 1 : 0), false);
        return null;
    }

    private Object data(LiveRoomApi.Room room) {
        String base = server.baseUrl() + "files/micgame_";
        List<Object> offs = new ArrayList<>();
        for (int[] round : ROUNDS) {
            offs.add(Json.obj("round_style", base + "round.png", "property_style", base + "head.png", "property_style2", base + "pin.png",
                    "property_num", round[0], "speed", round[1], "orientation", round[2]));
        }
        synchronized (this) {
            Game g = open(room);
            boolean on = g.player != 0;
            return Json.obj("off_list", offs, "seconds", LAST_ROUND_MS, "game_status", on ? 1 : 0, "off_num", on ? g.round : 1, "off_tms", on ? g.end : 0);
        }
    }

    private Object handle(State.Account me, long anchor, int type, long des) {
        LiveRoomApi.Room room = room(anchor);
        long ended = 0;
        synchronized (this) {
            Game g = open(room);
            if ((type == 3 || type == 4) && me.uid != room.anchor) throw new ApiError(0, "没有权限");
            if (type == 1) {
                if (me.uid == room.anchor) throw new ApiError(0, "主播不能参与游戏");
                if (g.seat == me.uid || g.queue.contains(me.uid)) throw new ApiError(0, "你已申请过了");
                if (gamesLeft(me.uid) <= 0) throw new ApiError(0, "今日挑战次数已用完");
                g.queue.add(me.uid);
            } else if (type == 2) {
                if (!g.queue.remove(me.uid)) throw new ApiError(0, "你没有申请游戏");
            } else if (type == 3) {
                if (!g.queue.contains(des)) throw new ApiError(0, "对方已取消申请");
                if (g.seat != 0) throw new ApiError(0, "游戏位上已有人");
                g.queue.remove(des);
                g.seat = des;
            } else if (type == 4 || type == 5) {
                long off = type == 4 ? des : me.uid;
                if (off == 0 || g.seat != off) throw new ApiError(0, "不在游戏位上");
                g.seat = 0;
                if (g.player == off) {
                    ended = off;
                    g.player = 0;
                }
            } else {
                throw new ApiError(0, "暂不支持该操作");
            }
        }
        if (ended != 0) tellResult(room, me, ended, 3);
        tellSeat(room, me, type == 4 ? 1 : 0, type == 4 ? des : me.uid);
        return null;
    }

    private Object switchGame(State.Account me, long anchor, int status) {
        LiveRoomApi.Room room = room(anchor);
        long player;
        boolean hostSeated = false;
        synchronized (this) {
            Game g = open(room);
            if (status == 0) {
                if (me.uid != room.anchor && me.uid != g.seat) throw new ApiError(0, "没有权限");
                if (g.player != 0) throw new ApiError(0, "游戏进行中");
                hostSeated = g.seat == 0; // the host's 开始 with the seat free: the host takes it and plays
                if (gamesLeft(hostSeated ? me.uid : g.seat) <= 0) throw new ApiError(0, "今日挑战次数已用完");
                if (hostSeated) g.seat = me.uid;
                long day = ListenApi.dayOf(System.currentTimeMillis());
                long[] p = played.get(g.seat);
                if (p == null || p[0] != day) played.put(g.seat, p = new long[]{day, 0});
                p[1]++;
                g.player = player = g.seat;
                g.round = 1;
                g.end = 0;
                g.rounds.clear();
            } else if (status == 1 || status == 2) {
                if (g.player != me.uid) throw new ApiError(0, "你不在游戏中");
                if (status == 1) {
                    boolean passed = g.rounds.size() == ROUNDS.length;
                    for (List<Long> t : g.rounds) passed &= t.get(t.size() - 1) == 1;
                    if (!passed) throw new ApiError(0, "还有关卡未通过");
                    List<Long> last = g.rounds.get(ROUNDS.length - 1);
                    long secs = Math.max(1, (last.get(last.size() - 2) - g.rounds.get(0).get(0) + 999) / 1000);
                    passes.computeIfAbsent(anchor, k -> new LinkedHashMap<>()).merge(me.uid, secs, Math::min);
                }
                player = g.player;
                g.player = 0;
                g.seat = 0;
            } else {
                throw new ApiError(0, "暂不支持该操作");
            }
        }
        if (status == 0) {
            if (hostSeated) tellSeat(room, me, 0, me.uid);
            tellResult(room, server.state.byUid(player), player, 1);
        } else {
            tellResult(room, me, player, status + 1);
            tellSeat(room, me, 0, me.uid);
        }
        return null;
    }

    private Object outpost(State.Account me, long anchor, int round) {
        LiveRoomApi.Room room = room(anchor);
        long end;
        synchronized (this) {
            Game g = open(room);
            if (g.player != me.uid) throw new ApiError(0, "你不在游戏中");
            if (round < g.round || round > ROUNDS.length) throw new ApiError(0, "关卡有误");
            g.round = round;
            if (round < ROUNDS.length) return null;
            end = g.end = System.currentTimeMillis() + LAST_ROUND_MS;
        }
        LiveRoomApi.of(server).tell(room, me, Json.obj("type", 2039, "game_outpost", round, "game_outpost_tms", end), false);
        return null;
    }

    private Object angle(State.Account me, long anchor, int round, String times) {
        LiveRoomApi.Room room = room(anchor);
        List<Long> t = new ArrayList<>();
        for (String v : times.split(",")) {
            if (!v.trim().isEmpty()) t.add(Long.parseLong(v.trim()));
        }
        List<Object> all;
        synchronized (this) {
            Game g = open(room);
            if (g.player != me.uid) throw new ApiError(0, "你不在游戏中");
            if (round != g.rounds.size() + 1 || round > ROUNDS.length) throw new ApiError(0, "关卡有误");
            long flag = t.size() < 2 ? 0 : t.get(t.size() - 1);
            if (flag != 1 && flag != 2) throw new ApiError(0, "数据有误");
            if (flag == 1 && t.size() - 2 != ROUNDS[round - 1][0]) throw new ApiError(0, "本关还有道具未插完");
            if (flag == 1 && g.end > 0 && System.currentTimeMillis() > g.end + GRACE_MS) throw new ApiError(0, "本关已超时");
            g.rounds.add(t);
            all = new ArrayList<>(g.rounds);
        }
        LiveRoomApi.of(server).tell(room, me, Json.obj("type", 2038, "angle_list", all), false);
        return null;
    }

    private Object rank(State.Account me, long anchor) {
        LiveRoomApi rooms = LiveRoomApi.of(server);
        List<Map.Entry<Long, Long>> best;
        synchronized (this) {
            best = new ArrayList<>(passes.getOrDefault(anchor, new LinkedHashMap<>()).entrySet());
        }
        best.sort(Map.Entry.comparingByValue());
        List<Object> list = new ArrayList<>();
        int mine = 0;
        long mineTime = 0;
        for (Map.Entry<Long, Long> e : best) {
            Map<String, Object> row = rooms.user(e.getKey());
            row.put("time", String.valueOf(e.getValue()));
            list.add(row);
            if (e.getKey() == me.uid) {
                mine = list.size();
                mineTime = e.getValue();
            }
        }
        return Json.obj("pass_list", list, "mine_index", mine, "mine_time", mineTime, "mine_head", rooms.user(me.uid).get("head"));
    }

    /** Ends the room's game failed once its last round is over (and the seat is free again). */
    private void settle(LiveRoomApi.Room room) {
        long player = 0;
        synchronized (this) {
            Game g = game(room);
            if (g != null && g.player != 0 && g.end > 0 && System.currentTimeMillis() > g.end + GRACE_MS) {
                player = g.player;
                g.player = 0;
                g.seat = 0;
            }
        }
        if (player == 0) return;
        State.Account a = server.state.byUid(player);
        tellResult(room, a, player, 3);
        tellSeat(room, a, 0, player);
    }

    /** Type 2037 from a: the game of player starts (1), passes (2) or fails (3), with the games player has left today. */
    private void tellResult(LiveRoomApi.Room room, State.Account a, long player, int state) {
        LiveRoomApi.of(server).tell(room, a, Json.obj("type", 2037, "gaming_status", state, "game_number", gamesLeft(player)), false);
    }

    /** Type 2036 from a: the seat's player and the applicants; uid the player it is about. */
    private void tellSeat(LiveRoomApi.Room room, State.Account a, int subType, long about) {
        long seat;
        int applied;
        synchronized (this) {
            Game g = game(room);
            seat = g == null ? 0 : g.seat;
            applied = g == null ? 0 : g.queue.size();
        }
        Object head = seat == 0 ? "" : LiveRoomApi.of(server).user(seat).get("head");
        LiveRoomApi.of(server).tell(room, a, Json.obj("type", 2036, "sub_type", subType, "uid", about, "target_uid", seat, "head", head,
                "user_num", applied), false);
    }
}

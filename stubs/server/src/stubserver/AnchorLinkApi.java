package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in server part: the anchors' link (直播连线), its PK and the ranked match (排位赛), a plain
 * stand-in for the game's server whose rules come from what LivePkManager sends and reads. Each side
 * reads a link from its own room: uid, name, head the other anchor; num_1 its own score, num_2 the other's.
 * <ul>
 * <li>live/talking_action (LiveFeatureApi's, wrapped): 6 also tells des_uid (type 48 sub_type 0,
 * invite_uid, invite_end_tms); 5 matches at random: with an anchor already waiting at once, else it
 * invites an open anchor who takes links and waits {@value #MATCH_MS} ms (end_tms); 7 {des_uid} accepts
 * the invitation to the caller: the link starts (type 2048, talk state 1 with start_tms, invite_uid);
 * 8 refuses it (type 49 sub_type 0 to the inviter); 9 closes the link (2048 state 3, close_user_uid the
 * anchor who is told); 10 also leaves the random match; 1 also gives the invitation waiting
 * (end_tms, match_rule, uid, name, head).</li>
 * <li>live/v527/pk_action {src_uid, type, time: minutes, punish, pk_id}: in a link, 1 the PK's settings
 * (config: time_list of minutes, mute); 6 invites the other anchor to a PK of time minutes with the
 * punishment (type 48 sub_type 1, pk: end_tms the PK's length in ms, pk_punish); 7 accepts it: the PK
 * starts (type 2047, pk state 1, end_tms); 8 refuses it (type 49 sub_type 1); 9 ends the punishment, or
 * a drawn PK (2047 state 3: back to the link).</li>
 * <li>Gifts in a room that PKs (to its anchor, or to the other anchor from its room) are that side's
 * score: 2047 state 2 (2051 in a ranked match) and the givers' top three heads (2049, 2052). When the
 * time is up, at the room's next request (a heartbeat, a gift or one of these paths), the PK ends:
 * state 4 with pk_result_1 / pk_result_2 (success_result 1 won, 2 lost, 0 drawn) and the punishment's
 * end (end_tms, {@value #PUNISH_MS} ms), then state 3 when that is over.</li>
 * <li>live/about_talk_user_mute {type}: 1 / 2 the caller's microphone on / off, 3 / 4 the other
 * anchor's sound off / on in the caller's room; both rooms get 2050 mute_info (2 muted, 1 not;
 * is_passive for the anchor the other one muted). live/update_qualify_user_mute {type}: the same in a
 * ranked match (2058).</li>
 * <li>live/get_live_pk_rank {des_uid: the side, src_uid}: that side's givers in the link's last PK or
 * match, most gold first (list), and the caller's gold and place (mine_gold, mine_index).</li>
 * <li>live/qualifying_action {des_uid, type, id}: 1 the caller's season (qualify_season, the month's;
 * qualifying_end_tms its end; segment_*, winning_num, valid_num, winning_chance, qualifying_switch,
 * user_list the anchors matching); 2 / 3 the switch on / off; 4 matches: with an anchor waiting at
 * once (type 2051, qualifying state 1; invite_uid the one who waited), else waits {@value #MATCH_MS} ms;
 * 8 stops waiting; 7 closes the match (2051 state 3); 9 {des_uid, id} a revenge on a record lost
 * (type 48 sub_type 3 to des_uid), 5 / 6 {des_uid: the challenger} accepts it (the match starts) /
 * refuses it (type 49 sub_type 3). A match lasts {@value #QUALIFY_MS} ms and ends as a PK does (no
 * punishment); no gifts on either side is 流局 (success_result 3). A win is {@value #WIN_POINTS} points,
 * a loss takes {@value #LOSS_POINTS} (segments of 100: 青铜, 白银, 黄金, 铂金, 钻石, 王者).</li>
 * <li>live/qualifying_record: the caller's matches, newest first (state 1 won, 2 lost, revenge open, 4
 * lost, 6 流局, 7 drawn).</li>
 * <li>The room on entering (flag/live/enter_live): talk, talk_pk and qualifying as the room's side
 * reads them, and is_qualifying_open.</li>
 * <li>Ranked matches are open daily from {@link #openFrom} to {@link #openTo} o'clock: the room's
 * is_qualifying_open (live/get_live_more_info) turns the more menu's 直播连线 into 排位赛, and an
 * anchor's room is told when that changes (type 2053 state 1 / 0, at its heartbeat).</li>
 * <li>An anchor whose room closes leaves its link, match or waiting.</li>
 * </ul>
 */
public final class AnchorLinkApi {
    private static final Map<StubServer, AnchorLinkApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());
    static final long INVITE_MS = 30_000L;
    static final long MATCH_MS = 30_000L;
    static final long PUNISH_MS = 3 * 60_000L;
    static final long QUALIFY_MS = 5 * 60_000L;
    static final int WIN_POINTS = 30;
    static final int LOSS_POINTS = 10;
    private static final String[] SEGMENTS = {"青铜", "白银", "黄金", "铂金", "钻石", "王者"};
    private static final int[] PK_MINUTES = {5, 10, 15};

    /** A link (or a ranked match) between anchors a and b, with its PK. */
    public static final class Link {
        public final long id, a, b, inviter;
        public final boolean qualifying;
        public final long start = System.currentTimeMillis();
        /** The PK: 0 none, 1 started, 2 scored, 4 over (punishment); its end and the punishment's end (ms). */
        public int pkState;
        public long pkEnd, punishEnd;
        long pkId;
        String punish = "";
        /** A PK invitation waiting: who sent it, its minutes and punishment, until when. */
        long pkInviter, pkMinutes, pkInviteEnd;
        String pkInvitePunish = "";
        /** The gold each side's givers gave in the PK, by side (anchor) and giver. */
        final Map<Long, Map<Long, Long>> gold = new LinkedHashMap<>();
        /** Anchors whose microphone is off, and anchors who turned the other's sound off. */
        final Set<Long> micOff = new LinkedHashSet<>(), muting = new LinkedHashSet<>();
        /** success_result of each side once over. */
        final Map<Long, Integer> result = new LinkedHashMap<>();
        long closedFor;

        Link(long id, long a, long b, long inviter, boolean qualifying) {
            this.id = id;
            this.a = a;
            this.b = b;
            this.inviter = inviter;
            this.qualifying = qualifying;
        }

        long other(long side) {
            return side == a ? b : a;
        }

        long score(long side) {
            long sum = 0;
            for (long g : gold.getOrDefault(side, Map.of()).values()) sum += g;
            return sum;
        }
    }

    private final StubServer server;
    /** Each anchor's link or match. */
    public final Map<Long, Link> links = new LinkedHashMap<>();
    /** Anchors waiting for a random link / a ranked match, until when (ms). */
    public final Map<Long, Long> randomWaiting = new LinkedHashMap<>(), qualifyWaiting = new LinkedHashMap<>();
    /** When each link invitation runs out, and whether it came from a random match (2). */
    final Map<Long, long[]> inviteEnds = new LinkedHashMap<>();
    /** Anchors who turned the ranked match off; each anchor's points, wins, valid matches, winning streak. */
    public final Set<Long> qualifyOff = new LinkedHashSet<>();
    public final Map<Long, Integer> points = new LinkedHashMap<>();
    final Map<Long, int[]> counts = new LinkedHashMap<>();
    /** Each anchor's matches as its record lists them, oldest first; revenges waiting (challenger to challenged). */
    public final Map<Long, List<Map<String, Object>>> records = new LinkedHashMap<>();
    final Map<Long, Long> revenges = new LinkedHashMap<>();
    /** The hours (0-24) when ranked matches are open each day. */
    public int openFrom = 20, openTo = 24;
    /** What each anchor's room was last told of is_qualifying_open. */
    private final Map<Long, Boolean> told = new LinkedHashMap<>();
    private long nextId = 1;

    private AnchorLinkApi(StubServer server) {
        this.server = server;
    }

    public static AnchorLinkApi of(StubServer s) {
        return INSTANCES.get(s);
    }

    static void register(StubServer s) {
        AnchorLinkApi api = new AnchorLinkApi(s);
        INSTANCES.put(s, api);
        StubServer.Handler talk = s.routes.get("live/talking_action");
        s.route("live/talking_action", r -> api.talk(r, talk));
        s.route("live/v527/pk_action", api::pk);
        s.route("live/qualifying_action", api::qualify);
        s.route("live/qualifying_record", r -> {
            List<Object> list = new ArrayList<>();
            synchronized (api) {
                list.addAll(api.records.getOrDefault(r.me().uid, List.of()));
            }
            Collections.reverse(list);
            return Json.obj("list", list);
        });
        s.route("live/about_talk_user_mute", r -> api.mute(r.me().uid, (int) r.lng("type"), false));
        s.route("live/update_qualify_user_mute", r -> api.mute(r.me().uid, (int) r.lng("type"), true));
        s.route("live/get_live_pk_rank", api::rank);
        s.after("flag/live/enter_live", (r, out) -> api.addRoomState(r.me(), r.lng("des_uid"), out));
        s.after("live/get_live_more_info", (r, out) -> {
            if (out instanceof Map) ((Map<String, Object>) out).put("is_qualifying_open", api.open());
        });
        s.after("live/live_heartbeat", (r, out) -> {
            api.settle();
            api.tellOpen(r.me().uid);
        });
        s.after("live/exit_live", (r, out) -> {
            if (r.me().uid == r.lng("des_uid")) api.leave(r.me().uid);
        });
        LiveListApi.afterOwnGifts(s, api::gift);
    }

    // ---------------------------------------------------------------- the link

    private Object talk(Req r, StubServer.Handler before) throws Exception {
        State.Account me = r.me();
        int type = (int) r.lng("type");
        settle();
        LiveFeatureApi feature = LiveFeatureApi.of(server);
        if (type == 5 || type == 7 || type == 8 || type == 9) {
            synchronized (this) {
                if (type == 5) return randomMatch(me.uid, feature);
                if (type == 9) {
                    Link link = links.get(me.uid);
                    if (link == null || link.qualifying) throw new ApiError(0, "连线已结束");
                    close(link, link.other(me.uid));
                    return null;
                }
                long inviter = 0;
                synchronized (feature) {
                    for (Map.Entry<Long, Long> e : feature.linkInvites.entrySet()) if (e.getValue() == me.uid) inviter = e.getKey();
                    if (inviter == 0 || inviteEnds.getOrDefault(inviter, new long[2])[0] < System.currentTimeMillis()) throw new ApiError(0, "连线邀请已失效");
                    feature.linkInvites.remove(inviter);
                }
                if (type == 8) {
                    pushTo(inviter, 49, me.uid, Json.obj("sub_type", 0, "invite_uid", inviter));
                    return null;
                }
                if (links.containsKey(inviter) || links.containsKey(me.uid) || !isOpen(inviter)) throw new ApiError(0, "对方已在连线中或已下播");
                randomWaiting.remove(inviter);
                randomWaiting.remove(me.uid);
                start(new Link(nextId++, inviter, me.uid, inviter, false));
                return null;
            }
        }
        if (type == 6 && links.containsKey(r.lng("des_uid"))) throw new ApiError(0, "对方正在连线中");
        Map<String, Object> out = (Map<String, Object>) before.handle(r);
        synchronized (this) {
            if (type == 10) randomWaiting.remove(me.uid);
            if (type == 6) {
                long end = (Long) out.get("end_tms");
                inviteEnds.put(me.uid, new long[]{end, 1});
                invite(me.uid, r.lng("des_uid"), end);
            }
            Long invited;
            synchronized (feature) {
                invited = feature.linkInvites.get(me.uid);
            }
            long[] ends = inviteEnds.get(me.uid);
            if (type == 1 && invited != null && ends != null && ends[0] > System.currentTimeMillis()) {
                out.put("end_tms", ends[0]);
                out.put("match_rule", ends[1]);
                out.putAll(user(invited));
            } else if (type == 1 && randomWaiting.getOrDefault(me.uid, 0L) > System.currentTimeMillis()) {
                out.put("end_tms", randomWaiting.get(me.uid));
                out.put("match_rule", 2);
            }
        }
        return out;
    }

    /** Links me with an anchor waiting for a random link, else waits and invites one open anchor who takes links. */
    private Object randomMatch(long me, LiveFeatureApi feature) {
        if (links.containsKey(me)) throw new ApiError(0, "已在连线中");
        long now = System.currentTimeMillis();
        randomWaiting.values().removeIf(end -> end < now);
        for (long other : new ArrayList<>(randomWaiting.keySet())) {
            if (other == me || links.containsKey(other) || !isOpen(other)) continue;
            randomWaiting.remove(other);
            start(new Link(nextId++, other, me, other, false));
            return Json.obj("end_tms", now);
        }
        long end = now + MATCH_MS;
        randomWaiting.put(me, end);
        for (long other : openAnchors()) {
            boolean takes;
            synchronized (feature) {
                takes = !feature.linkOff.contains(other) && !feature.linkInvites.containsValue(other);
                if (takes && other != me && !links.containsKey(other)) feature.linkInvites.put(me, other);
            }
            if (!takes || other == me || links.containsKey(other)) continue;
            inviteEnds.put(me, new long[]{end, 2});
            invite(me, other, end);
            break;
        }
        return Json.obj("end_tms", end);
    }

    private void invite(long from, long to, long end) {
        pushTo(to, 48, from, Json.obj("sub_type", 0, "invite_uid", from, "invite_end_tms", end));
    }

    /** The link starts: both rooms get it (2048 or 2051 state 1). */
    private void start(Link link) {
        links.put(link.a, link);
        links.put(link.b, link);
        if (link.qualifying) {
            link.pkState = 1;
            link.pkId = link.id;
            link.pkEnd = System.currentTimeMillis() + QUALIFY_MS;
        }
        tellBoth(link, link.qualifying ? 2051 : 2048);
    }

    /** The link (or match) closes; closedFor the anchor who is told the other closed it. */
    private void close(Link link, long closedFor) {
        link.closedFor = closedFor;
        links.remove(link.a);
        links.remove(link.b);
        tellBoth(link, link.qualifying ? 2051 : 2048);
    }

    private void leave(long anchor) {
        synchronized (this) {
            randomWaiting.remove(anchor);
            qualifyWaiting.remove(anchor);
            Link link = links.get(anchor);
            if (link != null) close(link, link.other(anchor));
        }
    }

    // ---------------------------------------------------------------- the PK

    private Object pk(Req r) {
        State.Account me = r.me();
        int type = (int) r.lng("type");
        settle();
        synchronized (this) {
            Link link = links.get(me.uid);
            if (link == null || link.qualifying) throw new ApiError(0, "请先连线");
            long other = link.other(me.uid);
            switch (type) {
                case 1: {
                    List<Object> times = new ArrayList<>();
                    for (int m : PK_MINUTES) times.add(Json.obj("time", m, "is_checked", m == 10));
                    return Json.obj("config", Json.obj("time_list", times, "mute", link.micOff.contains(me.uid)));
                }
                case 6: {
                    if (link.pkState != 0) throw new ApiError(0, "PK进行中");
                    long minutes = r.lng("time");
                    boolean offered = false;
                    for (int m : PK_MINUTES) offered |= m == minutes;
                    if (!offered) throw new ApiError(0, "PK时间有误");
                    link.pkInviter = me.uid;
                    link.pkMinutes = minutes;
                    link.pkInvitePunish = r.str("punish");
                    link.pkInviteEnd = System.currentTimeMillis() + INVITE_MS;
                    link.pkId = nextId++;
                    pushTo(other, 48, me.uid, Json.obj("sub_type", 1, "invite_uid", me.uid, "pk_id", link.pkId,
                            "pk", Json.obj("end_tms", minutes * 60_000L, "pk_punish", link.pkInvitePunish)));
                    return null;
                }
                case 7:
                case 8: {
                    if (link.pkInviter != other || link.pkInviteEnd < System.currentTimeMillis()) throw new ApiError(0, "PK邀请已失效");
                    link.pkInviter = 0;
                    if (type == 8) {
                        pushTo(other, 49, me.uid, Json.obj("sub_type", 1, "invite_uid", other, "pk_id", link.pkId));
                        return null;
                    }
                    link.gold.clear();
                    link.result.clear();
                    link.punish = link.pkInvitePunish;
                    link.pkState = 1;
                    link.pkEnd = System.currentTimeMillis() + link.pkMinutes * 60_000L;
                    tellBoth(link, 2047);
                    link.pkState = 2;
                    return null;
                }
                case 9:
                    if (link.pkState != 4) throw new ApiError(0, "PK还未结束");
                    link.pkState = 3;
                    tellBoth(link, 2047);
                    link.pkState = 0;
                    return null;
                default:
                    throw new ApiError(0, "暂不支持该操作");
            }
        }
    }

    /** A gift to a side of a running PK or match scores for it. */
    private void gift(LiveListApi.Gift g) {
        settle();
        synchronized (this) {
            Link link = links.get(g.anchor);
            if (link == null || link.pkState != 1 && link.pkState != 2) return;
            long side = g.to == link.other(g.anchor) ? g.to : g.anchor;
            link.gold.computeIfAbsent(side, k -> new LinkedHashMap<>()).merge(g.from, g.gold, Long::sum);
            link.pkState = 2;
            tellBoth(link, link.qualifying ? 2051 : 2047);
            for (long room : new long[]{link.a, link.b}) {
                Map<String, Object> m = Json.obj("type", link.qualifying ? 2052 : 2049);
                m.putAll(rankHeads(link, room));
                tell(room, m);
            }
        }
    }

    /** Ends PKs and matches whose time is up, and punishments that are over. */
    private synchronized void settle() {
        long now = System.currentTimeMillis();
        for (Link link : new LinkedHashSet<>(links.values())) {
            if ((link.pkState == 1 || link.pkState == 2) && now >= link.pkEnd) {
                long sa = link.score(link.a), sb = link.score(link.b);
                link.result.put(link.a, sa == sb ? (sa == 0 && link.qualifying ? 3 : 0) : sa > sb ? 1 : 2);
                link.result.put(link.b, sa == sb ? link.result.get(link.a) : sb > sa ? 1 : 2);
                link.pkState = 4;
                link.punishEnd = now + PUNISH_MS;
                if (link.qualifying) score(link);
                tellBoth(link, link.qualifying ? 2051 : 2047);
            } else if (link.pkState == 4 && !link.qualifying && now >= link.punishEnd) {
                link.pkState = 3;
                tellBoth(link, 2047);
                link.pkState = 0;
            }
        }
    }

    private Object mute(long me, int type, boolean qualifying) {
        synchronized (this) {
            Link link = links.get(me);
            if (link == null || link.qualifying != qualifying) throw new ApiError(0, "连线已结束");
            if (type == 1) link.micOff.remove(me);
            else if (type == 2) link.micOff.add(me);
            else if (type == 3) link.muting.add(me);
            else if (type == 4) link.muting.remove(me);
            else throw new ApiError(0, "暂不支持该操作");
            for (long side : new long[]{link.a, link.b}) {
                long other = link.other(side);
                tell(side, Json.obj("type", qualifying ? 2058 : 2050, "mute_info", Json.obj(
                        "mine_mute", link.micOff.contains(side) ? 2 : 1, "mine_mute_passivity", link.muting.contains(other) ? 2 : 1,
                        "other_mute", link.micOff.contains(other) ? 2 : 1, "other_mute_passivity", link.muting.contains(side) ? 2 : 1,
                        "is_passive", type > 2 && side != me)));
            }
            return null;
        }
    }

    private Object rank(Req r) {
        State.Account me = r.me();
        long side = r.lng("des_uid");
        List<Object> list = new ArrayList<>();
        long mine = 0;
        int index = 0;
        synchronized (this) {
            Link link = links.get(side);
            List<Map.Entry<Long, Long>> givers = link == null ? List.of() : sorted(link.gold.getOrDefault(side, Map.of()));
            for (Map.Entry<Long, Long> e : givers) {
                Map<String, Object> u = user(e.getKey());
                u.put("gold", e.getValue());
                list.add(u);
                if (e.getKey() == me.uid) {
                    mine = e.getValue();
                    index = list.size();
                }
            }
        }
        return Json.obj("list", list, "mine_gold", mine, "mine_index", index, "mine_head", LiveRoomApi.of(server).head(me));
    }

    // ---------------------------------------------------------------- the ranked match

    private Object qualify(Req r) {
        State.Account me = r.me();
        int type = (int) r.lng("type");
        settle();
        synchronized (this) {
            long now = System.currentTimeMillis();
            qualifyWaiting.values().removeIf(end -> end < now);
            if (type != 1 && type != 7 && !open()) throw new ApiError(0, "排位赛未开放");
            if (!isOpen(me.uid)) throw new ApiError(0, "请先开播");
            long des = r.lng("des_uid");
            switch (type) {
                case 1: {
                    Map<String, Object> out = segment(me.uid);
                    int[] c = counts.getOrDefault(me.uid, new int[4]);
                    List<Object> users = new ArrayList<>();
                    for (long uid : qualifyWaiting.keySet()) if (uid != me.uid) users.add(user(uid));
                    out.putAll(Json.obj("qualifying_cover", "", "qualify_season", season() + "赛季", "qualifying_end_tms", seasonEnd(),
                            "qualifying_switch", qualifyOff.contains(me.uid) ? 0 : 1, "winning_num", c[0], "valid_num", c[1],
                            "winning_chance", (c[1] == 0 ? 0 : c[0] * 100 / c[1]) + "%", "user_list", users));
                    return out;
                }
                case 2:
                case 3:
                    if (type == 2) qualifyOff.remove(me.uid);
                    else qualifyOff.add(me.uid);
                    return null;
                case 4: {
                    if (qualifyOff.contains(me.uid)) throw new ApiError(0, "请先打开排位开关");
                    if (links.containsKey(me.uid)) throw new ApiError(0, "已在连线中");
                    for (long other : new ArrayList<>(qualifyWaiting.keySet())) {
                        if (other == me.uid || links.containsKey(other) || !isOpen(other)) continue;
                        qualifyWaiting.remove(other);
                        start(new Link(nextId++, other, me.uid, other, true));
                        return Json.obj("end_tms", now);
                    }
                    qualifyWaiting.put(me.uid, now + MATCH_MS);
                    return Json.obj("end_tms", now + MATCH_MS);
                }
                case 8:
                    qualifyWaiting.remove(me.uid);
                    return null;
                case 7: {
                    Link link = links.get(me.uid);
                    if (link == null || !link.qualifying) throw new ApiError(0, "排位赛已结束");
                    if (link.pkState != 4) throw new ApiError(0, "排位赛进行中");
                    link.pkState = 3;
                    close(link, link.other(me.uid));
                    return null;
                }
                case 9: {
                    Map<String, Object> record = null;
                    for (Map<String, Object> m : records.getOrDefault(me.uid, List.of())) if ((Long) m.get("id") == r.lng("id")) record = m;
                    if (record == null || (Integer) record.get("state") != 2 || (Long) record.get("uid") != des) throw new ApiError(0, "无法复仇");
                    if (!isOpen(des)) throw new ApiError(0, "对方未开播");
                    record.put("state", 4);
                    revenges.put(me.uid, des);
                    Map<String, Object> m = segment(me.uid);
                    pushTo(des, 48, me.uid, Json.obj("sub_type", 3, "invite_uid", me.uid, "segment_url", m.get("segment_url"), "segment_level", m.get("segment_level"),
                            "segment_name", m.get("segment_name")));
                    return null;
                }
                case 5:
                case 6: {
                    if (revenges.getOrDefault(des, 0L) != me.uid) throw new ApiError(0, "邀请已失效");
                    revenges.remove(des);
                    if (type == 6) {
                        pushTo(des, 49, me.uid, Json.obj("sub_type", 3, "invite_uid", des));
                        return null;
                    }
                    if (links.containsKey(des) || links.containsKey(me.uid) || !isOpen(des)) throw new ApiError(0, "对方正在连线中");
                    qualifyWaiting.remove(des);
                    qualifyWaiting.remove(me.uid);
                    start(new Link(nextId++, des, me.uid, des, true));
                    return null;
                }
                default:
                    throw new ApiError(0, "暂不支持该操作");
            }
        }
    }

    /** A match's points, counts and records once it is over. */
    private void score(Link link) {
        for (long side : new long[]{link.a, link.b}) {
            int result = link.result.get(side);
            int[] c = counts.computeIfAbsent(side, k -> new int[4]);
            if (result != 3) c[1]++;
            if (result == 1) {
                c[0]++;
                c[2]++;
            } else {
                c[2] = 0;
            }
            int change = result == 1 ? WIN_POINTS : result == 2 ? -Math.min(LOSS_POINTS, points.getOrDefault(side, 0)) : 0;
            points.merge(side, change, Integer::sum);
            c[3] = change;
            long other = link.other(side);
            Map<String, Object> record = user(other);
            record.putAll(Json.obj("id", nextId++, "uid", other, "segment_url", segment(other).get("segment_url"),
                    "state", result == 1 ? 1 : result == 2 ? 2 : result == 3 ? 6 : 7));
            records.computeIfAbsent(side, k -> new ArrayList<>()).add(record);
        }
    }

    /** The anchor's segment: 100 points each, three stars in each. */
    private Map<String, Object> segment(long uid) {
        int p = points.getOrDefault(uid, 0);
        int s = Math.min(SEGMENTS.length - 1, p / 100);
        return Json.obj("segment_name", SEGMENTS[s], "segment_level", Math.min(3, p % 100 / 25 + 1), "segment_point", p,
                "segment_url", server.baseUrl() + "files/segment" + s + ".png");
    }

    private static String season() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
    }

    private static long seasonEnd() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MONTH, 1);
        return c.getTimeInMillis();
    }

    /** Whether ranked matches are open now. */
    public boolean open() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= openFrom && hour < openTo;
    }

    /** Tells the anchor's room when is_qualifying_open has changed since it was last told. */
    private void tellOpen(long anchor) {
        if (!isOpen(anchor)) return;
        boolean open = open();
        synchronized (this) {
            Boolean was = told.put(anchor, open);
            if (was != null && was != open) tell(anchor, Json.obj("type", 2053, "state", open ? 1 : 0));
        }
    }

    // ---------------------------------------------------------------- as each side reads it

    /** The link, its PK and the match as anchor's room reads them on entering. */
    private void addRoomState(State.Account me, long anchor, Object out) {
        if (!(out instanceof Map)) return;
        settle();
        Map<String, Object> room = (Map<String, Object>) out;
        room.put("is_qualifying_open", open());
        synchronized (this) {
            if (me.uid == anchor) told.put(anchor, open());
            Link link = links.get(anchor);
            if (link == null) return;
            if (link.qualifying) {
                room.put("qualifying", side(link, anchor));
                return;
            }
            room.put("talk", talkJson(link, anchor));
            if (link.pkState != 0) room.put("talk_pk", side(link, anchor));
        }
    }

    private Map<String, Object> talkJson(Link link, long side) {
        Map<String, Object> t = user(link.other(side));
        t.putAll(Json.obj("id", link.id, "state", links.get(side) == link ? (link.pkState == 0 ? 1 : 2) : 3, "start_tms", link.start,
                "invite_uid", link.inviter, "close_user_uid", link.closedFor));
        t.putAll(muteInfo(link, side));
        return t;
    }

    /** The PK or match as side reads it. */
    private Map<String, Object> side(Link link, long side) {
        long other = link.other(side);
        Map<String, Object> p = user(other);
        Map<String, Object> mine = segment(side), theirs = segment(other);
        p.putAll(Json.obj("id", link.pkId, "state", links.get(side) == link ? link.pkState : 3, "num_1", link.score(side), "num_2", link.score(other),
                "pk_punish", link.punish, "start_tms", link.start, "end_tms", link.pkState == 4 && !link.qualifying ? link.punishEnd : link.pkEnd,
                "invite_uid", link.inviter, "close_user_uid", link.closedFor, "segment_url", theirs.get("segment_url"),
                "segment_level", theirs.get("segment_level"), "segment_name", theirs.get("segment_name"), "mine_segment_url", mine.get("segment_url"),
                "winning_streak_1", counts.getOrDefault(side, new int[4])[2], "winning_streak_2", counts.getOrDefault(other, new int[4])[2]));
        p.putAll(rankHeads(link, side));
        p.putAll(muteInfo(link, side));
        if (link.pkState == 4) {
            p.put("pk_result_1", result(link, side));
            p.put("pk_result_2", result(link, other));
        }
        return p;
    }

    private Map<String, Object> result(Link link, long side) {
        int[] c = counts.getOrDefault(side, new int[4]);
        List<Map.Entry<Long, Long>> givers = sorted(link.gold.getOrDefault(side, Map.of()));
        Map<String, Object> best = givers.isEmpty() ? Json.obj("name", "", "head", "") : user(givers.get(0).getKey());
        Map<String, Object> out = Json.obj("success_result", link.result.get(side), "point", Math.abs(c[3]), "point_statue", c[3] < 0 ? 2 : 1,
                "winning_streak", c[2], "winning_chance", (c[1] == 0 ? 0 : c[0] * 100 / c[1]) + "%", "is_valid", link.result.get(side) != 3,
                "contribution_max_name", best.get("name"), "contribution_max_head", best.get("head"),
                "effective_num", String.valueOf(c[1]), "effective_text", "双方均无收礼，本场不计入有效场次");
        out.putAll(segment(side));
        return out;
    }

    private Map<String, Object> muteInfo(Link link, long side) {
        long other = link.other(side);
        return Json.obj("mine_mute", link.micOff.contains(side) ? 2 : 1, "mine_mute_passivity", link.muting.contains(other) ? 2 : 1,
                "other_mute", link.micOff.contains(other) ? 2 : 1, "other_mute_passivity", link.muting.contains(side) ? 2 : 1);
    }

    /** The top three givers of each side, as side reads them. */
    private Map<String, Object> rankHeads(Link link, long side) {
        Map<String, Object> out = new LinkedHashMap<>();
        long[] sides = {side, link.other(side)};
        String[] keys = {"mine", "other"};
        for (int i = 0; i < 2; i++) {
            List<String> heads = new ArrayList<>(), uids = new ArrayList<>();
            for (Map.Entry<Long, Long> e : sorted(link.gold.getOrDefault(sides[i], Map.of()))) {
                if (heads.size() == 3) break;
                heads.add((String) user(e.getKey()).get("head"));
                uids.add(String.valueOf(e.getKey()));
            }
            out.put(keys[i] + "_pk_rank", String.join(",", heads));
            out.put(keys[i] + "_pk_rank_uids", String.join(",", uids));
        }
        return out;
    }

    private static List<Map.Entry<Long, Long>> sorted(Map<Long, Long> gold) {
        List<Map.Entry<Long, Long>> list = new ArrayList<>(gold.entrySet());
        list.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        return list;
    }

    // ---------------------------------------------------------------- messages

    /** Each side's room gets the link (2048: talk), its PK (2047: pk) or the match (2051: qualifying) as it reads it. */
    private void tellBoth(Link link, int type) {
        for (long side : new long[]{link.a, link.b}) {
            String key = type == 2048 ? "talk" : type == 2047 ? "pk" : "qualifying";
            tell(side, Json.obj("type", type, key, type == 2048 ? talkJson(link, side) : side(link, side)));
        }
    }

    /** A message to everyone in anchor's open room, from its anchor. */
    private void tell(long anchor, Map<String, Object> m) {
        LiveRoomApi rooms = LiveRoomApi.of(server);
        LiveRoomApi.Room room;
        synchronized (rooms) {
            room = rooms.rooms.get(anchor);
        }
        if (room != null) rooms.tell(room, server.state.byUid(anchor), m, false);
    }

    /** A message for anchor to (types 31-1000 reach only the account they name), from anchor from. */
    private void pushTo(long to, int type, long from, Map<String, Object> m) {
        Map<String, Object> msg = user(from);
        msg.putAll(Json.obj("anchor_uid", to, "type", type, "uid", to, "msg_id", server.push.nextMsgId(), "time", System.currentTimeMillis()));
        msg.putAll(m);
        server.push.send(to, 3701, msg);
    }

    /** uid's name, head, gender and levels, as a user row. */
    private Map<String, Object> user(long uid) {
        State st = server.state;
        State.Account a = st.byUid(uid);
        String head = LiveRoomApi.of(server).head(a);
        synchronized (st) {
            return Json.obj("uid", uid, "qid", String.valueOf(uid), "name", a == null ? "" : a.name(), "head", head,
                    "gender", a == null ? 0 : a.profile.get("gender"), "level", a == null ? 0 : a.profile.get("level"), "anchor_level", 1);
        }
    }

    private boolean isOpen(long anchor) {
        LiveRoomApi rooms = LiveRoomApi.of(server);
        synchronized (rooms) {
            return rooms.rooms.containsKey(anchor);
        }
    }

    private List<Long> openAnchors() {
        LiveRoomApi rooms = LiveRoomApi.of(server);
        List<Long> out = new ArrayList<>();
        synchronized (rooms) {
            for (LiveRoomApi.Room room : rooms.rooms.values()) if (room.mode == 0) out.add(room.anchor);
        }
        Collections.shuffle(out);
        return out;
    }
}

package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server part: the live pages outside the room itself. Rooms are LiveRoomApi's (opened,
 * entered and left there); this part lists them, prepares and opens them, and keeps what the live
 * pages around the room read: managers, gift tallies for the ranks and the income, fan clubs and the
 * room's settings. Paths and fields are the ones unnamed.LiveApi sends and the com.qk.live beans read.
 * <ul>
 * <li>live/flag120/get_live_list {type, is_load_more}: the open rooms, type 1 (热门) all of them,
 * type 3 (派对) the party rooms (mode 3); type 0 is type 1; a space station (mode 100) is in neither
 * (its own pages enter it, with source 10001). type_list, banner_list, live_list, live_num.</li>
 * <li>home/get_follow_anchor_list {uids, page}: the followed anchors, 20 a page, live ones first;
 * uid_list the ones still to come, sent back as uids. flag/live/get_follow_live_flag: has_live, one
 * of them is live.</li>
 * <li>flag/live/get_live_auth: live_status 1; auth_state follows the real-name check, which only
 * the verification SDK can pass (never, here), so it stays 0.</li>
 * <li>live/get_live_prepare_info: live_uid when the caller's room is open (the app enters it), else
 * mode 0 (the normal room), the last title, cover and share choice per mode (LivePrepareBean), the tags and is_party.</li>
 * <li>flag/live/get_tag_list {room_type}: 0 the live tags, 1 the party tags (new_tag_list).</li>
 * <li>live/create_live_index {mode, cover, title, notice, tag_id, honor, price, share_type} and
 * live/create_party_room_flow {cover, title, tag_id, tag_name, share_type} (mode 3): open the
 * caller's room through LiveRoomApi; an empty title is refused; answer id, mode, share_url.</li>
 * <li>live/get_live_manager, live/anchor_action {des_uid, type 5 add / 6 remove}: the caller's room
 * managers; other anchor actions go to the handler registered before this part, if any.</li>
 * <li>Gifts: live/live_give and api/gift/liveGiveGift go to LiveRoomApi's handlers; each one that
 * succeeds is tallied (sender, anchor, receiver, gold spent, gift) for the ranks and the income.</li>
 * <li>live/v528/get_rank_list {uid: anchor, type 5 today / else this week, cat 0 senders / 1
 * receivers}: the party ranks of that room (list, mine_gold, mine_index, total).</li>
 * <li>live/get_live_top_hour_info {des_uid}: the anchors by gold received this hour (hot_list),
 * with des_uid's own points and place, and for the room's rank panel rank_order, rank_value, time
 * (the hour's end), rank, rank_type and rank_up_points.</li>
 * <li>live/get_profit_list {anchor_uid, type 0 gifts / 1 per fan, tms}: the anchor's income in the
 * open room, newest first, 20 a page before tms (per fan: by gold, dated by the fan's last gift); points.</li>
 * <li>live/get_fans_club_page {anchor_uid}, live/fans_club_join {anchor_uid}: an anchor's fan club
 * and joining it (free; the iron-fan tiers are MeApi's pay/buy_dhfan, which nothing can pay);
 * profile/get_my_join_fans_club_list and profile/get_my_fans_club answer from these joins. A member's sweet with
 * the club (the page's sweet): live/fans_club_sign {anchor_uid} signs in once a day (the page again), each day of the
 * week's seven worth its points; live/fans_club_get_ball takes the day's energy once signed in (up to ten);
 * live/fans_club_get_sweet_task_reward {anchor_uid, index 1-4} claims a listening task, due after 5, 10, 20, 30 minutes in
 * the anchor's open room, once a day. The week's points are the gold given in gifts plus these.</li>
 * <li>live/get_live_title_and_notice {anchor_uid}, live/update_live_title_and_notice {anchor_uid, title, notice, mode}:
 * the host's title and notice (release_time: when it was set), its open room's, else the ones its next opening takes
 * (the prepare info's notice).</li>
 * <li>Room settings: live/get_live_base_info {anchor_uid} (title, notice, cover),
 * live/update_room_title_cover {cover_url, title, notice}, live/party/set_party_password,
 * live/party/is_party_secret (password, is_secret); for the space station
 * api/room/show/getUserList, api/room/show/getTitleNotice and api/room/show/updateTitleNotice,
 * registered only when the room part has not registered them (changeMode is the room part's).</li>
 * </ul>
 */
public final class LiveListApi {
    private static final int PAGE = 20;
    /** The live tags: id, name, title suggestions. */
    private static final Object[][] LIVE_TAGS = {
            {1L, "聊天", new String[]{"来聊聊天吧，今天过得怎么样", "深夜陪伴，听你说心事"}},
            {2L, "唱歌", new String[]{"点歌台开张啦，想听什么说", "一首歌的时间，陪你放松"}},
            {3L, "情感", new String[]{"说说你的故事，我来倾听", "关于爱情的那些小事儿"}},
            {4L, "助眠", new String[]{"晚安电台，陪你慢慢入睡", "轻声细语，一起进入梦乡"}}};
    private static final Object[][] PARTY_TAGS = {
            {101L, "交友", new String[]{"交个朋友吧，上麦聊聊天", "新朋友快来报到呀"}},
            {102L, "开黑", new String[]{"开黑车队，缺人速来", "一起玩游戏，上麦组队"}},
            {103L, "K歌", new String[]{"麦序K歌，轮流唱起来", "欢乐K歌房，来一首"}}};

    /** One gift that went through: when, in whose room, from, to, gold spent, what. */
    public static final class Gift {
        final long time = System.currentTimeMillis();
        final long anchor, from, to, gold;
        final String name;

        public Gift(long anchor, long from, long to, long gold, String name) {
            this.anchor = anchor;
            this.from = from;
            this.to = to;
            this.gold = gold;
            this.name = name;
        }
    }

    /** What the prepare page shows again: the last choices per mode. */
    static final class Prepared {
        String title = "", cover = "", partyTitle = "", partyCover = "", notice = "";
        /** When the notice was last set, ms. */
        long noticeTime;
        int shareType;
    }

    /** A room's settings that LiveRoomApi does not keep. */
    static final class RoomMeta {
        long tagId;
        String tagName = "";
        String password = "";
        int coverStatus;
    }

    /** A fan-club member's sweet tasks with one anchor: sign-ins, energy taken, listening tasks claimed today, the points earned. */
    static final class Sweet {
        long signDay, ballDay, taskDay;
        int signs, balls;
        final java.util.Set<Integer> tasks = new java.util.HashSet<>();
        /** Sweet points from sign-ins and tasks: {time ms, points}. */
        final List<long[]> points = new ArrayList<>();
    }

    /** The sign-in rewards of a week's seven days and the listening tasks (s in the room, reward), in sweet points. */
    private static final int[] SIGN_POINTS = {10, 10, 20, 20, 30, 30, 50};
    private static final int[][] TASKS = {{300, 10}, {600, 10}, {1200, 20}, {1800, 30}};

    private final StubServer server;
    private final State st;
    private final Map<Long, Prepared> prepared = new LinkedHashMap<>();
    private final Map<Long, RoomMeta> meta = new LinkedHashMap<>();
    /** Managers by anchor uid. */
    public final Map<Long, LinkedHashSet<Long>> managers = new LinkedHashMap<>();
    /** Fan-club members by anchor uid, with the time each joined. */
    public final Map<Long, LinkedHashMap<Long, Long>> fansClubs = new LinkedHashMap<>();
    /** The gifts that went through, oldest first (the ranks and the income read them). */
    public final List<Gift> gifts = new ArrayList<>();
    /** The fan-club members' sweet, by "anchor>member". */
    private final Map<String, Sweet> sweets = new LinkedHashMap<>();

    private static final Map<StubServer, LiveListApi> INSTANCES = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** This part of server s (tests read the stored state through it). */
    public static LiveListApi of(StubServer s) {
        return INSTANCES.get(s);
    }

    /** Wraps the two gift paths (a room's and a space station's) so that each gift a caller gives in them goes on to then. */
    static void afterOwnGifts(StubServer s, java.util.function.Consumer<Gift> then) {
        for (String path : List.of("live/live_give", "api/gift/liveGiveGift")) {
            StubServer.Handler give = s.routes.get(path);
            s.route(path, r -> {
                LiveListApi tally = of(s);
                int from;
                synchronized (tally) {
                    from = tally.gifts.size();
                }
                Object out = give.handle(r);
                List<Gift> added;
                synchronized (tally) {
                    added = new ArrayList<>(tally.gifts.subList(from, tally.gifts.size()));
                }
                for (Gift g : added) if (g.from == r.me().uid) then.accept(g);
                return out;
            });
        }
    }

    private LiveListApi(StubServer server) {
        this.server = server;
        this.st = server.state;
    }

    static void register(StubServer s) {
        LiveListApi api = new LiveListApi(s);
        INSTANCES.put(s, api);
        s.route("live/flag120/get_live_list", api::liveList);
        s.route("flag/live/get_live_auth", r -> {
            State.Account me = r.me();
            return Json.obj("apply_state", 0, "auth_state", 0, "live", api.openRoom(me.uid) != null, "live_status", 1);
        });
        s.route("live/get_live_prepare_info", api::prepareInfo);
        s.route("home/get_follow_anchor_list", api::followAnchors);
        s.route("flag/live/get_follow_live_flag", r -> {
            State.Account me = r.me();
            boolean live = false;
            for (long uid : api.st.list(api.st.follows, me.uid)) live |= api.listedRoom(uid) != null;
            return Json.obj("has_live", live);
        });
        s.route("flag/live/get_tag_list", r -> {
            r.me();
            return Json.obj("new_tag_list", tags(r.lng("room_type") == 0 ? LIVE_TAGS : PARTY_TAGS));
        });
        s.route("live/create_live_index", r -> api.create(r.me(), (int) r.lng("mode"), r.str("cover"), r.str("title"),
                r.str("notice"), r.lng("tag_id"), tagName(LIVE_TAGS, r.lng("tag_id")), (int) r.lng("share_type")));
        s.route("live/create_party_room_flow", r -> api.create(r.me(), 3, r.str("cover"), r.str("title"), "",
                r.lng("tag_id"), r.str("tag_name"), (int) r.lng("share_type")));
        s.route("live/get_live_manager", api::managerList);
        StubServer.Handler anchorAction = s.routes.get("live/anchor_action");
        s.route("live/anchor_action", r -> {
            long type = r.lng("type");
            if (type == 5 || type == 6) return api.setManager(r.me(), r.lng("des_uid"), type == 5);
            if (anchorAction == null) throw new ApiError(0, "暂不支持该操作");
            return anchorAction.handle(r);
        });
        api.tally(s, "live/live_give", "anchor_uid", "des_uid");
        api.tally(s, "api/gift/liveGiveGift", "anchorUid", "desUid");
        s.route("live/v528/get_rank_list", api::partyRank);
        s.route("live/get_live_top_hour_info", api::hourRank);
        s.route("live/get_profit_list", api::profit);
        s.route("live/get_fans_club_page", r -> api.fansClubPage(r.me(), r.lng("anchor_uid")));
        s.route("live/fans_club_join", r -> api.joinFansClub(r.me(), r.lng("anchor_uid")));
        s.route("live/fans_club_sign", r -> api.sign(r.me(), r.lng("anchor_uid")));
        s.route("live/fans_club_get_ball", r -> {
            State.Account me = r.me();
            synchronized (api) {
                Sweet w = api.member(me, r.lng("anchor_uid"));
                if (!canGetBall(w)) throw new ApiError(0, "签到后每天可领一次能量");
                w.ballDay = today();
                w.balls++;
            }
            return null;
        });
        s.route("live/fans_club_get_sweet_task_reward", r -> api.taskReward(r.me(), r.lng("anchor_uid"), (int) r.lng("index")));
        s.route("live/get_live_title_and_notice", r -> {
            State.Account me = r.me();
            long anchor = r.lng("anchor_uid") > 0 ? r.lng("anchor_uid") : me.uid;
            LiveRoomApi.Room room = api.openRoom(anchor);
            String title = null, notice = null;
            if (room != null) {
                synchronized (api.roomApi()) {
                    title = room.title;
                    notice = room.notice;
                }
            }
            synchronized (api) {
                Prepared p = api.prepared.computeIfAbsent(anchor, k -> new Prepared());
                return Json.obj("title", title != null ? title : p.title, "notice", notice != null ? notice : p.notice, "release_time", p.noticeTime);
            }
        });
        s.route("live/update_live_title_and_notice", r -> api.updateTitleNotice(r.me(), r.lng("anchor_uid"),
                r.has("title") ? r.str("title") : null, r.has("notice") ? r.str("notice") : null, (int) r.lng("mode")));
        s.route("profile/get_my_join_fans_club_list", api::joinedClubs);
        s.route("profile/get_my_fans_club", api::myClub);
        s.route("live/get_live_base_info", r -> {
            r.me();
            LiveRoomApi.Room room = api.room(r.lng("anchor_uid"));
            synchronized (api) {
                return Json.obj("title", room.title, "notice", room.notice, "cover", room.cover,
                        "cover_status", api.meta(room.anchor).coverStatus);
            }
        });
        s.route("live/update_room_title_cover", r -> api.updateRoom(r.me(), r.lng("anchor_uid"), r.str("title"), r.str("notice"),
                r.has("cover_url") ? r.str("cover_url") : null));
        s.route("live/party/set_party_password", r -> {
            State.Account me = r.me();
            LiveRoomApi.Room room = api.ownRoom(me, r.lng("anchor_uid"));
            String pwd = r.str("password");
            if (!pwd.isEmpty() && !pwd.matches("\\d{4}")) throw new ApiError(0, "请输入4位数字密码");
            synchronized (api) {
                api.meta(room.anchor).password = pwd;
            }
            return null;
        });
        s.route("live/party/is_party_secret", r -> {
            State.Account me = r.me();
            long anchor = r.lng("anchor_uid");
            synchronized (api) {
                String pwd = api.meta(anchor).password;
                return Json.obj("is_secret", !pwd.isEmpty(), "password", me.uid == anchor ? pwd : "");
            }
        });
        s.routes.putIfAbsent("api/room/show/getUserList", r -> {
            r.me();
            LiveRoomApi.Room room = api.room(r.lng("roomOwnerId"));
            List<Object> list = new ArrayList<>();
            for (long uid : api.members(room)) list.add(api.user(uid));
            return Json.obj("list", list);
        });
        s.routes.putIfAbsent("api/room/show/getTitleNotice", r -> {
            r.me();
            LiveRoomApi.Room room = api.room(r.lng("roomOwnerId"));
            State.Account host = api.st.byUid(room.anchor);
            synchronized (api.roomApi()) {
                return Json.obj("uid", room.anchor, "title", room.title, "notice", room.notice, "head", host == null ? "" : host.profile.get("head"));
            }
        });
        s.routes.putIfAbsent("api/room/show/updateTitleNotice", r -> api.updateRoom(r.me(), r.lng("roomOwnerId"), r.str("title"), r.str("notice"), null));
    }

    private LiveRoomApi roomApi() {
        LiveRoomApi rooms = LiveRoomApi.of(server);
        if (rooms == null) throw new ApiError(0, "直播服务未启动");
        return rooms;
    }

    /** The open room of anchor, or null. */
    private LiveRoomApi.Room openRoom(long anchor) {
        LiveRoomApi rooms = roomApi();
        synchronized (rooms) {
            return rooms.rooms.get(anchor);
        }
    }

    /** The open room of anchor that the live lists hold (a space station is entered from its own pages), or null. */
    private LiveRoomApi.Room listedRoom(long anchor) {
        LiveRoomApi.Room room = openRoom(anchor);
        return room == null || room.mode == 100 ? null : room;
    }

    private LiveRoomApi.Room room(long anchor) {
        LiveRoomApi.Room room = openRoom(anchor);
        if (room == null) throw new ApiError(-1001, "直播已结束");
        return room;
    }

    /** The open room of anchor, which must be the caller's own (or one the caller manages). */
    private LiveRoomApi.Room ownRoom(State.Account me, long anchor) {
        if (anchor <= 0) anchor = me.uid;
        LiveRoomApi.Room room = room(anchor);
        synchronized (this) {
            if (anchor != me.uid && !managers.computeIfAbsent(anchor, k -> new LinkedHashSet<>()).contains(me.uid)) {
                throw new ApiError(0, "没有权限");
            }
        }
        return room;
    }

    private List<Long> members(LiveRoomApi.Room room) {
        synchronized (roomApi()) {
            return new ArrayList<>(room.members);
        }
    }

    /** The password of anchor's party room ("" for none). */
    synchronized String password(long anchor) {
        return meta(anchor).password;
    }

    private RoomMeta meta(long anchor) {
        return meta.computeIfAbsent(anchor, k -> new RoomMeta());
    }

    private Map<String, Object> user(long uid) {
        synchronized (st) {
            State.Account a = st.byUid(uid);
            return Json.obj("uid", uid, "name", a == null ? "" : a.name(), "head", a == null ? "" : a.profile.get("head"),
                    "gender", a == null ? 0 : a.profile.get("gender"), "level", a == null ? 0 : a.profile.get("level"));
        }
    }

    /** The rooms the live lists hold (a space station is entered from its own pages), newest first, as their items (LiveListBean). */
    List<Map<String, Object>> listed() {
        List<LiveRoomApi.Room> open;
        LiveRoomApi rooms = roomApi();
        synchronized (rooms) {
            open = new ArrayList<>(rooms.rooms.values());
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = open.size() - 1; i >= 0; i--) {
            LiveRoomApi.Room room = open.get(i);
            if (room.mode == 100) continue;
            State.Account host = st.byUid(room.anchor);
            Map<String, Object> item;
            synchronized (rooms) {
                item = Json.obj("uid", room.anchor, "id", room.id, "room_id", room.id, "title", room.title, "cover", room.cover,
                        "mode", room.mode, "heat", room.members.size());
            }
            synchronized (st) {
                item.put("name", host == null ? "" : host.name());
                item.put("head", host == null ? "" : host.profile.get("head"));
            }
            synchronized (this) {
                item.put("tag", meta(room.anchor).tagName);
            }
            list.add(item);
        }
        return list;
    }

    private static List<Object> tags(Object[][] tags) {
        List<Object> list = new ArrayList<>();
        for (Object[] t : tags) {
            List<Object> titles = new ArrayList<>(java.util.Arrays.asList((String[]) t[2]));
            list.add(Json.obj("id", t[0], "name", t[1], "is_lock", false, "list_title", titles, "list", new ArrayList<>()));
        }
        return list;
    }

    private static String tagName(Object[][] tags, long id) {
        for (Object[] t : tags) if ((Long) t[0] == id) return (String) t[1];
        return "";
    }

    // ---------------------------------------------------------------- list, prepare, open

    private Object liveList(Req r) {
        r.me();
        int type = (int) r.lng("type");
        if (type != 3) type = 1;
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> item : listed()) if (type != 3 || (int) item.get("mode") == 3) list.add(item);
        Map<String, Object> out = Json.obj("live_list", list, "live_num", list.size());
        if (!r.bool("is_load_more")) {
            out.put("type", type);
            out.put("type_list", java.util.Arrays.asList(Json.obj("type", 1, "type_name", "热门"), Json.obj("type", 3, "type_name", "派对")));
            out.put("banner_list", new ArrayList<>());
        }
        return out;
    }

    /**
     * The followed anchors, those live first, then newest follow first; uids: the ones still to
     * show (the last page's uid_list), none for the first page. A page of 20, uid_list the rest.
     */
    private Object followAnchors(Req r) {
        State.Account me = r.me();
        List<Long> uids = new ArrayList<>();
        for (Object o : r.list("uids")) uids.add(((Number) o).longValue());
        if (uids.isEmpty()) {
            List<Long> follows = st.list(st.follows, me.uid);
            java.util.Collections.reverse(follows);
            for (long uid : follows) if (listedRoom(uid) != null) uids.add(uid);
            for (long uid : follows) if (!uids.contains(uid)) uids.add(uid);
        }
        List<Object> list = new ArrayList<>();
        while (!uids.isEmpty() && list.size() < PAGE) {
            long uid = uids.remove(0);
            State.Account a = st.byUid(uid);
            if (a == null) continue;
            LiveRoomApi.Room room = listedRoom(uid);
            Map<String, Object> item = user(uid);
            synchronized (st) {
                item.put("note", a.profile.getOrDefault("note", ""));
                item.put("type", a.banned ? -1 : 0);
            }
            item.put("live", room != null);
            if (room != null) {
                synchronized (roomApi()) {
                    item.putAll(Json.obj("room_id", room.id, "cover", room.cover, "heat_value", room.members.size(), "time_des", "直播中"));
                }
            }
            list.add(item);
        }
        return Json.obj("list", list, "uid_list", uids);
    }

    private Object prepareInfo(Req r) {
        State.Account me = r.me();
        if (openRoom(me.uid) != null) return Json.obj("live_uid", me.uid);
        synchronized (this) {
            Prepared p = prepared.computeIfAbsent(me.uid, k -> new Prepared());
            Object head;
            synchronized (st) {
                head = me.profile.get("head");
            }
            String cover = p.cover.isEmpty() ? String.valueOf(head) : p.cover;
            return Json.obj("live_uid", 0, "is_qk", false, "mode", 0, "cover1", cover, "title", p.title,
                    "cover2", p.partyCover.isEmpty() ? cover : p.partyCover, "title2", p.partyTitle, "notice", p.notice,
                    "new_anchor", p.title.isEmpty() && p.partyTitle.isEmpty(), "is_party", true,
                    "real_name", "", "id_number", "", "phone", me.phone, "need_rp_reason", "",
                    "new_tag_list", tags(LIVE_TAGS), "cover3", cover, "normal_des", "", "party_des", "",
                    "share_type", p.shareType);
        }
    }

    private Object create(State.Account me, int mode, String cover, String title, String notice, long tagId, String tagName, int shareType) {
        if (title.trim().isEmpty()) throw new ApiError(0, "请设置直播标题");
        if (cover.isEmpty()) throw new ApiError(0, "请设置直播封面");
        Map<String, Object> out = roomApi().open(me, mode, title, cover, notice);
        synchronized (this) {
            Prepared p = prepared.computeIfAbsent(me.uid, k -> new Prepared());
            if (mode == 3) {
                p.partyTitle = title;
                p.partyCover = cover;
            } else {
                p.title = title;
                p.cover = cover;
            }
            p.shareType = shareType;
            RoomMeta m = meta(me.uid);
            m.tagId = tagId;
            m.tagName = tagName;
        }
        out.put("share_url", "");
        return out;
    }

    // ---------------------------------------------------------------- managers

    private Object managerList(Req r) {
        State.Account me = r.me();
        List<Long> uids;
        synchronized (this) {
            uids = new ArrayList<>(managers.computeIfAbsent(me.uid, k -> new LinkedHashSet<>()));
        }
        List<Object> list = new ArrayList<>();
        for (int i = uids.size() - 1; i >= 0; i--) list.add(user(uids.get(i)));
        return Json.obj("list", list);
    }

    private Object setManager(State.Account me, long uid, boolean add) {
        ProfileApi.account(st, uid);
        if (uid == me.uid) throw new ApiError(0, "主播具有所有权限 无须添加");
        synchronized (this) {
            LinkedHashSet<Long> set = managers.computeIfAbsent(me.uid, k -> new LinkedHashSet<>());
            if (add) {
                if (!set.add(uid)) throw new ApiError(0, "该用户已是管理员");
            } else if (!set.remove(uid)) {
                throw new ApiError(0, "该用户不是管理员");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- gifts, ranks, income

    /** Wraps the gift path's handler so that each gift that goes through is tallied. */
    private void tally(StubServer s, String path, String anchorKey, String toKey) {
        StubServer.Handler give = s.routes.get(path);
        if (give == null) return;
        s.route(path, r -> {
            State.Account me = r.me();
            LiveRoomApi rooms = roomApi();
            long before;
            synchronized (rooms) {
                before = rooms.gold.getOrDefault(me.uid, 0L);
            }
            Object out = give.handle(r);
            long anchor = r.lng(anchorKey);
            long to = r.lng(toKey) > 0 ? r.lng(toKey) : anchor;
            String name = "";
            long after;
            synchronized (rooms) {
                after = rooms.gold.getOrDefault(me.uid, 0L);
                LiveRoomApi.Room room = rooms.rooms.get(anchor);
                if (room != null) {
                    for (int i = room.history.size() - 1; i >= 0; i--) {
                        Map<String, Object> m = room.history.get(i);
                        if (Integer.valueOf(1).equals(m.get("type")) && Long.valueOf(me.uid).equals(m.get("uid"))) {
                            name = m.get("gift_name") + " x" + m.get("gift_num");
                            break;
                        }
                    }
                }
            }
            synchronized (this) {
                gifts.add(new Gift(anchor, me.uid, to, Math.max(0, before - after), name));
            }
            return out;
        });
    }

    private static long startOfDay(int back) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -back);
        return c.getTimeInMillis();
    }

    /** Gold per uid, highest first, of the gifts that pass the filter, by sender or by receiver. */
    private synchronized List<Map.Entry<Long, Long>> sums(java.util.function.Predicate<Gift> keep, boolean bySender) {
        Map<Long, Long> sum = new LinkedHashMap<>();
        for (Gift g : gifts) {
            if (keep.test(g)) sum.merge(bySender ? g.from : g.to, g.gold, Long::sum);
        }
        List<Map.Entry<Long, Long>> out = new ArrayList<>(sum.entrySet());
        out.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return out;
    }

    private Object partyRank(Req r) {
        State.Account me = r.me();
        long anchor = r.lng("uid");
        long since = r.lng("type") == 5 ? startOfDay(0) : startOfDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 6
                : Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY);
        List<Map.Entry<Long, Long>> rank = sums(g -> g.anchor == anchor && g.time >= since, r.lng("cat") == 0);
        LiveRoomApi.Room room = openRoom(anchor);
        List<Object> list = new ArrayList<>();
        long total = 0, mine = 0;
        int mineIndex = 0;
        for (int i = 0; i < rank.size(); i++) {
            Map.Entry<Long, Long> e = rank.get(i);
            Map<String, Object> u = user(e.getKey());
            u.put("gold", e.getValue());
            u.put("role", e.getKey() == anchor ? 1 : 0);
            u.put("is_live", openRoom(e.getKey()) != null);
            list.add(u);
            total += e.getValue();
            if (e.getKey() == me.uid) {
                mine = e.getValue();
                mineIndex = i + 1;
            }
        }
        Object head;
        synchronized (st) {
            head = me.profile.get("head");
        }
        return Json.obj("list", list, "total", total, "mine_gold", mine, "mine_index", mineIndex, "mine_head", head,
                "room_id", room == null ? 0 : room.id);
    }

    private Object hourRank(Req r) {
        r.me();
        long des = r.lng("des_uid");
        long hour = System.currentTimeMillis() / 3600000L * 3600000L;
        List<Map.Entry<Long, Long>> rank = sums(g -> g.time >= hour && g.to == g.anchor, false);
        List<Object> list = new ArrayList<>();
        long points = 0;
        int place = 0;
        for (int i = 0; i < rank.size(); i++) {
            Map.Entry<Long, Long> e = rank.get(i);
            Map<String, Object> u = user(e.getKey());
            u.put("points", e.getValue());
            u.put("is_live", openRoom(e.getKey()) != null);
            u.put("anchor_level", u.get("level"));
            list.add(u);
            if (e.getKey() == des) {
                points = e.getValue();
                place = i + 1;
            }
        }
        long gap = place > 1 ? (Long) ((Map<?, ?>) list.get(place - 2)).get("points") - points : 0;
        String up = place > 1 ? "距上一名差" + gap : place == 1 ? "本小时" + points + "魅力值" : "";
        // the room's rank panel (LiveMoreBean): place and what it takes to move up
        return Json.obj("type", 1, "anchor_type", 1, "end_tms", hour + 3600000L, "hot_list", list, "hot_des", "本小时收到礼物最多的主播",
                "anchor_points", points, "anchor_rank", place, "is_show_rookie", false,
                "rank_order", place > 0 ? "小时榜第" + place + "名" : "小时榜未上榜", "rank_value", up, "rank_up", "",
                "time", hour + 3600000L, "rank", place, "rank_type", place > 0 && place <= 3 ? place : 0, "rank_up_points", up);
    }

    private Object profit(Req r) {
        State.Account me = r.me();
        long anchor = r.has("anchor_uid") && r.lng("anchor_uid") > 0 ? r.lng("anchor_uid") : me.uid;
        LiveRoomApi.Room room = room(anchor);
        long tms = r.lng("tms");
        List<Object> list = new ArrayList<>();
        long points = 0;
        if (r.lng("type") == 1) {
            List<Map.Entry<Long, Long>> fans = sums(g -> g.anchor == anchor && g.to == anchor && g.time >= room.start, true);
            for (Map.Entry<Long, Long> e : fans) {
                Map<String, Object> u = user(e.getKey());
                long last = 0;
                synchronized (this) {
                    for (Gift g : gifts) if (g.anchor == anchor && g.to == anchor && g.from == e.getKey()) last = g.time;
                }
                list.add(Json.obj("name", u.get("name"), "head", u.get("head"), "profit_point", String.valueOf(e.getValue()),
                        "profit_name", "", "tms", (int) (last / 1000), "time", last));
                points += e.getValue();
            }
        } else {
            List<Gift> mine = new ArrayList<>();
            synchronized (this) {
                for (Gift g : gifts) if (g.anchor == anchor && g.to == anchor && g.time >= room.start) mine.add(g);
            }
            for (int i = mine.size() - 1; i >= 0; i--) {
                Gift g = mine.get(i);
                points += g.gold;
                if ((tms > 0 && g.time / 1000 >= tms) || list.size() >= PAGE) continue;
                Map<String, Object> u = user(g.from);
                list.add(Json.obj("name", u.get("name"), "head", u.get("head"), "profit_point", String.valueOf(g.gold),
                        "profit_name", g.name, "tms", (int) (g.time / 1000), "time", g.time));
            }
        }
        return Json.obj("list", list, "points", String.valueOf(points), "diamond", "0");
    }

    // ---------------------------------------------------------------- fan clubs

    private String clubName(State.Account anchor) {
        synchronized (st) {
            return MeApi.fansName(anchor, "的粉丝团");
        }
    }

    private Object fansClubPage(State.Account me, long anchorUid) {
        State.Account anchor = ProfileApi.account(st, anchorUid);
        List<Long> members;
        boolean joined;
        synchronized (this) {
            LinkedHashMap<Long, Long> club = fansClubs.computeIfAbsent(anchor.uid, k -> new LinkedHashMap<>());
            members = new ArrayList<>(club.keySet());
            joined = club.containsKey(me.uid);
        }
        List<Object> fans = new ArrayList<>();
        for (long uid : members) {
            Map<String, Object> u = user(uid);
            fans.add(Json.obj("uid", uid, "name", u.get("name"), "head", u.get("head"), "dhfan_level", 0, "is_mystery", false));
        }
        Object head;
        synchronized (st) {
            head = anchor.profile.get("head");
        }
        Map<String, Object> sweet = sweetJson(anchor.uid, me.uid);
        String anchorName;
        synchronized (st) {
            anchorName = anchor.name();
        }
        return Json.obj("fans_name", clubName(anchor), "fans_club_level", joined ? 1 : 0,
                "join_fans_club_des", joined ? "已加入粉丝团" : "加入粉丝团，和主播更亲近", "sweet_des", "本周亲密度",
                "anchor_name", anchorName, "anchor_head", head, "anchor_cur_ball", members.size(), "anchor_total_ball", 100,
                "privilege_list", new ArrayList<>(), "fans_list", fans, "sweet", sweet, "dhfan_des", "", "dhfan_level", 0,
                "dhfan_privilege_list", new ArrayList<>());
    }

    /**
     * uid's sweet with anchor's club: this week's and today's points (gold given in gifts, sign-ins, listening tasks), the
     * week's sign-ins (sign_state 2 signed today), the energy taken and the listening tasks (state 1 due, 2 claimed, 3 not yet).
     */
    private Map<String, Object> sweetJson(long anchor, long uid) {
        int listened = listened(anchor, uid);
        synchronized (this) {
            Sweet w = sweets.getOrDefault(anchor + ">" + uid, new Sweet());
            long week = startOfDay(6), day = startOfDay(0), cur = 0, todayCur = 0;
            for (Gift g : gifts) {
                if (g.anchor == anchor && g.from == uid && g.time >= week) cur += g.gold;
                if (g.anchor == anchor && g.from == uid && g.time >= day) todayCur += g.gold;
            }
            for (long[] p : w.points) {
                if (p[0] >= week) cur += p[1];
                if (p[0] >= day) todayCur += p[1];
            }
            boolean signed = w.signDay == today();
            int inCycle = signed ? (w.signs - 1) % 7 + 1 : w.signs % 7;
            List<Object> signs = new ArrayList<>();
            for (int i = 0; i < SIGN_POINTS.length; i++) {
                signs.add(Json.obj("reward_name", "甜蜜度", "reward_url", "", "reward_num", SIGN_POINTS[i], "state", i < inCycle ? 1 : 0));
            }
            List<Object> tasks = new ArrayList<>();
            for (int i = 0; i < TASKS.length; i++) {
                boolean claimed = w.taskDay == today() && w.tasks.contains(i + 1);
                tasks.add(Json.obj("reward_url", "", "reward_num", TASKS[i][1], "total_time", TASKS[i][0], "cur_time", Math.min(listened, TASKS[i][0]),
                        "state", claimed ? 2 : listened >= TASKS[i][0] ? 1 : 3));
            }
            return Json.obj("today_cur", Math.min(todayCur, 100), "today_total", 100, "total", 100, "cur", Math.min(cur, 100),
                    "cur_ball", w.balls, "total_ball", 10, "sign_diamond", 0, "sign_index", signed ? inCycle : inCycle + 1,
                    "sign_state", signed ? 2 : 0, "can_get_ball", canGetBall(w), "task_reward_list", tasks, "sign_reward_list", signs);
        }
    }

    private static long today() {
        return ListenApi.dayOf(System.currentTimeMillis());
    }

    /** One energy a day, once signed in, up to ten. */
    private static boolean canGetBall(Sweet w) {
        return w.signDay == today() && w.ballDay != today() && w.balls < 10;
    }

    /** The caller's sweet with anchor's club, which it must have joined; the caller holds this part's lock. */
    private Sweet member(State.Account me, long anchor) {
        if (!fansClubs.getOrDefault(anchor, new LinkedHashMap<>()).containsKey(me.uid)) throw new ApiError(0, "请先加入粉丝团");
        return sweets.computeIfAbsent(anchor + ">" + me.uid, k -> new Sweet());
    }

    /** Seconds uid has been in anchor's open room since it entered (0 when it isn't in it). */
    private int listened(long anchor, long uid) {
        LiveRoomApi rooms = roomApi();
        synchronized (rooms) {
            LiveRoomApi.Room room = rooms.rooms.get(anchor);
            Long since = room == null ? null : room.entered.get(uid);
            return since == null ? 0 : (int) ((System.currentTimeMillis() - since) / 1000);
        }
    }

    private Object sign(State.Account me, long anchor) {
        synchronized (this) {
            Sweet w = member(me, anchor);
            if (w.signDay == today()) throw new ApiError(0, "今天已经签到过了");
            w.signDay = today();
            w.points.add(new long[]{System.currentTimeMillis(), SIGN_POINTS[w.signs % SIGN_POINTS.length]});
            w.signs++;
        }
        return fansClubPage(me, anchor);
    }

    private Object taskReward(State.Account me, long anchor, int index) {
        if (index < 1 || index > TASKS.length) throw new ApiError(0, "任务不存在");
        int listened = listened(anchor, me.uid);
        synchronized (this) {
            Sweet w = member(me, anchor);
            if (w.taskDay != today()) {
                w.taskDay = today();
                w.tasks.clear();
            }
            if (w.tasks.contains(index)) throw new ApiError(0, "奖励已领取");
            if (listened < TASKS[index - 1][0]) throw new ApiError(0, "陪伴时长还不够哦");
            w.tasks.add(index);
            w.points.add(new long[]{System.currentTimeMillis(), TASKS[index - 1][1]});
        }
        return null;
    }

    private Object joinFansClub(State.Account me, long anchorUid) {
        State.Account anchor = ProfileApi.account(st, anchorUid);
        if (anchor.uid == me.uid) throw new ApiError(0, "不能加入自己的粉丝团");
        synchronized (this) {
            LinkedHashMap<Long, Long> club = fansClubs.computeIfAbsent(anchor.uid, k -> new LinkedHashMap<>());
            if (club.containsKey(me.uid)) throw new ApiError(0, "你已是粉丝团成员");
            club.put(me.uid, System.currentTimeMillis());
        }
        return fansClubPage(me, anchor.uid);
    }

    private Object joinedClubs(Req r) {
        State.Account me = r.me();
        List<Long> anchors = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Long, LinkedHashMap<Long, Long>> e : fansClubs.entrySet()) {
                if (e.getValue().containsKey(me.uid)) anchors.add(e.getKey());
            }
        }
        List<Object> list = new ArrayList<>();
        for (long uid : anchors) {
            State.Account a = st.byUid(uid);
            if (a == null) continue;
            Map<String, Object> u = user(uid);
            list.add(Json.obj("uid", uid, "name", u.get("name"), "head", u.get("head"), "fans_name", clubName(a),
                    "fans_club_level", 1, "dhfan_level", 0, "dhfan_time", ""));
        }
        return Json.obj("list", list);
    }

    private Object myClub(Req r) {
        State.Account me = r.me();
        List<Map.Entry<Long, Long>> members;
        synchronized (this) {
            members = new ArrayList<>(fansClubs.computeIfAbsent(me.uid, k -> new LinkedHashMap<>()).entrySet());
        }
        List<Object> list = new ArrayList<>();
        for (int i = members.size() - 1; i >= 0; i--) {
            Map<String, Object> u = user(members.get(i).getKey());
            u.put("fans_club_level", 1);
            u.put("dhfan_level", 0);
            u.put("dhfan_tms", 0);
            list.add(u);
        }
        return Json.obj("audit_status", 0, "can_set_name", true, "name", clubName(me), "list", list);
    }

    // ---------------------------------------------------------------- room settings

    private Object updateRoom(State.Account me, long anchor, String title, String notice, String cover) {
        if (title.trim().isEmpty()) throw new ApiError(0, "标题不能为空");
        LiveRoomApi.Room room = ownRoom(me, anchor);
        LiveRoomApi rooms = roomApi();
        synchronized (rooms) {
            room.title = title;
            room.notice = notice;
            if (cover != null && !cover.isEmpty()) room.cover = cover;
        }
        return updateTitleNotice(me, room.anchor, null, notice, room.mode);
    }

    /** The host's notice and title (by room mode; null: unchanged), in its open room and for its next opening. */
    private Object updateTitleNotice(State.Account me, long anchor, String title, String notice, int mode) {
        if (anchor <= 0) anchor = me.uid;
        if (title != null && title.trim().isEmpty()) throw new ApiError(0, "标题不能为空");
        LiveRoomApi.Room room = anchor == me.uid ? openRoom(anchor) : ownRoom(me, anchor);
        if (room != null) {
            synchronized (roomApi()) {
                if (title != null) room.title = title;
                if (notice != null) room.notice = notice;
            }
        }
        synchronized (this) {
            Prepared p = prepared.computeIfAbsent(anchor, k -> new Prepared());
            if (title != null && mode == 3) p.partyTitle = title;
            else if (title != null) p.title = title;
            if (notice != null) {
                p.notice = notice;
                p.noticeTime = System.currentTimeMillis();
            }
        }
        return null;
    }
}

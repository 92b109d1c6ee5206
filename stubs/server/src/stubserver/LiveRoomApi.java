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
 * Stand-in server part: the live room. Rooms are keyed by the anchor's uid (the app's liveUid, also
 * the push link's room key); the room's own id is a number of its own.
 * <ul>
 * <li>live/create_live_index {mode, title, cover, notice}: opens the caller's room (registered only
 * when no other part registers the path); answers id, live_uid, mode, title.</li>
 * <li>live/will_enter_live {des_uid, is_slide, slide_index}: the room to enter, by anchor or, when
 * sliding, by position among the open rooms, with the streaming app id it is entered with, its price
 * and ispay (the caller bought this host's show in the last 12 hours), gold; rc -1001 when it is not open.</li>
 * <li>flag/live/enter_live {des_uid, invisible}: in a paid room (a host's price in the data file
 * stubs/server/paid_rooms.json, {phone, price in gold}; not party or space rooms) buys the show with the
 * member's gold, or refuses too little (rc -7), and leaving before the first heartbeat gives it back; joins the room (members, push room) and answers the
 * room as LiveRoomManager.enterLive reads it (role 1 the anchor, 3 one of its managers); the others get an entry message (type 5).</li>
 * <li>live/exit_live {src_uid, des_uid}: leaves the room (the anchor leaving closes it and tells the
 * members, type 23).</li>
 * <li>live/live_heartbeat {uid: the caller, id: the room's own id}: keeps the caller in the room
 * (its last beat in {@link Room#beats}); answers hbi, the next beat in s, and listen_reward, the
 * caller's next listen reward (none when all are claimed).</li>
 * <li>live/live_history_msg {uid}: the room's last messages as msg_history.</li>
 * <li>flag/live/room_user_list {uid}: the room's members.</li>
 * <li>live/get_live_more_info {src_uid, des_uid: the anchor, id}: user_count, the members in the room;
 * listen_reward, the caller's next listen reward (LiveFeatureApi); charge_show, a member's gift-pack dialog (GiftPackApi).</li>
 * <li>live/get_live_fans_info {des_uid: the anchor}: its fan club (LiveListApi's) as the room shows it:
 * fans_club_num, join_fans_club (the caller), fans_list.</li>
 * <li>live/submit_host_switch {anchor_uid, type}: the anchor's own microphone on (1) / off (2).</li>
 * <li>live/get_live_all_activity: no activities, buffs or coupons (the server runs none).</li>
 * <li>flag/live/room_more_info {anchor_id}: the room's star pass, tasks and interstellar link (the
 * server runs none).</li>
 * <li>live/get_wealth_info {des_uid}: des_uid's wealth (wealth_info), a level for each 100 gold it has
 * given in gifts ({@link #spent}).</li>
 * <li>flag/light/light_gift_info {anchor_id}: anchor_id's gift wall, the gifts on sale it has received
 * ({@link #lit}) and the next to receive.</li>
 * <li>infosubmit/submit_user_action {action, id}: a tap the app reports; nothing is kept.</li>
 * <li>api/gift/getGiftPanel, api/gift/getInteractionGiftPanel, live/v529/get_gift_panel: the gifts and
 * the caller's balance.</li>
 * <li>live/live_give, api/gift/liveGiveGift: sends a gift; a gift beyond the caller's balance is
 * refused with rc -7 (recharge). Balances start at 0 and are only what {@link #gold} holds: no
 * payment is made here. The room's gift message (type 1) carries the gift in gift_list, for the room's
 * gift banner. The room then gets the anchor's place in this hour's rank by gold received
 * (type 2032: rank, rank_type, time = the hour's end, rank_up_points). live/live_give with gift_id 0 and coupon_user_id
 * gives that gift from the caller's backpack instead (num: what is left of it there).</li>
 * <li>live/get_bag_panel: the caller's backpack (gift_list), the gifts on sale it has won from boxes and listen rewards
 * (LiveFeatureApi#won) less those given from it ({@link #bagGiven}), and its gold.</li>
 * <li>flag/user/profile_card {des_uid, live_flow_id: the room's own id}: des_uid's card in that room (bg_url: the background it wears)
 * (role 1 anchor / 3 manager, gag, follow state).</li>
 * <li>live/anchor_action {anchor_uid, des_uid, type, id}: by the anchor (or a manager), 7 kicks des_uid
 * out (push type 32 to it; it can't enter again), 10 / 11 mutes / unmutes des_uid's chat (push type
 * 31 with chat_tms, the mute's end; 11 lets a kicked member back too); seats: 1 invites des_uid to a seat (push type 33), 3 / 4 turns
 * des_uid's seat sound off / on, 15 / 16 locks / unlocks seat number id; 5 / 6 (managers) are
 * LiveListApi's.</li>
 * <li>live/get_live_perform_guests_list {anchor_uid, mode}: room_service (the room's title), guests_list: the anchors of the open rooms
 * of that mode, the room's own performing.</li>
 * <li>live/about_room_list {anchor_uid, type}: the host's user lists, 1 the managers, 2 the members kicked out.</li>
 * <li>live/user_action {anchor_uid, type, order}: the caller's seat: 1 takes seat number order (the
 * first free one for 0), 3 takes the first free seat on an invitation, 4 leaves the seat. A seat that
 * changes goes to the room as push type 2004 {seat_list} (a party room) or 22 {call_list} (another).</li>
 * <li>profile/get_custom_profile {uid, key_list} (the room's user card; registered only when no other
 * part registers it): uid's name, head, gender and follow_state.</li>
 * <li>live/get_hotline_user_list {anchor_uid}: the guests on the seats (the call list).</li>
 * <li>live/manager_action {anchor_uid, des_uid, type}: a manager's (or the anchor's) 1 mute / 2 unmute of des_uid, and
 * live/fun_manager_action type 2, letting a member kicked out back: as live/anchor_action 10 / 11.</li>
 * <li>live/follow_room {room_id: the room's own id, type}: 1 follows the room's anchor, another type unfollows it
 * (useraction/follow).</li>
 * <li>live/get_live_my_msg {anchor_uid, type}: the member's stay; type 1 pushes it the follow prompt (type 8, none when it
 * follows the anchor), 2 the share prompt (type 9), from the anchor.</li>
 * <li>api/style/note/list, api/style/note/wear {note, noteId}, api/style/note/close: the stickers on offer and the caller's
 * room sticker ({@link #notes}); wearing one puts its text in the caller's open room, closing takes it away (type 2066
 * content and pop); the room's more-info carries it as room_note.</li>
 * <li>live/get_share_watchword, flag/live/get_share_watchword {anchor_uid, type}: a watchword "Qk...qK" to copy, for
 * anchor_uid's room (type 0), space station (2) or the caller's guild invite (1), kept in {@link #watchwords}.</li>
 * <li>live/privacy_control {type 1, wealth_hide}: the settings' hide-wealth switch, kept in the profile (hide_wealth);
 * type 2 (the mystery switch) is refused: nobody holds the mystery privilege.</li>
 * <li>live/get_active_play_info: the room's activities, none (the server runs none).</li>
 * <li>live/update_hotline_state {anchor_uid}: the caller's seat: state 1 seated / 0 not, mute, time
 * (s to the next poll).</li>
 * <li>The space station (mode 100), entered with source 10001 (camelCase keys, roomOwnerId the anchor):
 * api/room/show/isSecret (isSecret 1 when the room has a password), api/room/show/willEnter,
 * api/room/show/enter (roomMode 101/102/103 and its 2/5/8 seats as chairList), api/room/show/heartBeat
 * (hbi, roomMode), api/room/show/getHistoryMsg (msgHistory), api/room/show/roomMoreInfo (userNum, pwd
 * for the anchor), api/room/show/exit and api/room/show/changeMode {roomMode, password} (the anchor's; the
 * room gets its seats in the new mode, type 2064); api/room/chat/speak {content, roomShowId}, its chat (over HTTP: kept
 * and pushed to the members as the push link's chat); api/room/action/pinchit {roomOwnerId, desUid, type}: a pinch of
 * desUid (type 1 follows desUid first), answered with followState (1 not following, 2 not followed back, 3 both); it goes to
 * the room (type 13, target_uid) from the anchor, after the follow, or between two who follow each other.</li>
 * </ul>
 * Room messages go out as push frames 3701 (LiveMsgLogic.parseLiveMsg): anchor_uid, type, uid,
 * name, head, role (the sender's in the room), content, msg_id, time. {@link #chat} builds a chat frame (type 3) for the push link.
 */
public final class LiveRoomApi {
    private static final Map<StubServer, LiveRoomApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final int HEARTBEAT_SECONDS = 30;
    /** The streaming service's app id the rooms are entered with (a number: LiveTrtcManager parses it). */
    private static final String SDK_APP_ID = "1400000001";
    private static final int SEATS = 8;
    private static final long MUTE_MS = 3600_000L;
    /** The gifts on sale: id, name, price in gold. */
    static final Object[][] GIFTS = {{1, "鲜花", 0}, {2, "棒棒糖", 1}, {3, "爱心", 10}, {4, "火箭", 100}};
    /** The room stickers: id, name, text colour. */
    private static final Object[][] NOTES = {{1, "粉色便签", "#FFFFFFFF"}, {2, "星空便签", "#FFFFE082"}};

    /** An anchor's room sticker: its style, its text, and whether the room shows it. */
    public static final class Note {
        public int id;
        public String text = "";
        public boolean shown;

        /** As the room reads it (room_note, type 2066): the text ("" when not shown) on the sticker's picture, in its colour. */
        Map<String, Object> json(StubServer s) {
            String url = s.baseUrl() + "files/note" + id + ".png";
            return Json.obj("content", shown ? text : "", "pop", Json.obj("pop_url_android", url, "pop_url_android3", url, "color", NOTES[id - 1][2]));
        }
    }

    public static final class Room {
        public final long anchor;
        public final long id;
        public int mode;
        public String title = "";
        public String cover = "";
        public String notice = "";
        public final long start = System.currentTimeMillis();
        public final LinkedHashSet<Long> members = new LinkedHashSet<>();
        public final long[] seats = new long[SEATS];
        public final boolean[] lockedSeats = new boolean[SEATS];
        /** Seats whose sound the anchor turned off. */
        public final boolean[] mutedSeats = new boolean[SEATS];
        /** Members the anchor invited to a seat who haven't answered yet. */
        public final LinkedHashSet<Long> invited = new LinkedHashSet<>();
        /** A space station's seat applications waiting for the anchor: applicant to seat number (0: any). */
        public final Map<Long, Integer> applied = new LinkedHashMap<>();
        public final LinkedHashSet<Long> muted = new LinkedHashSet<>();
        /** Members kicked out: they can't come back while the room stays open. */
        public final LinkedHashSet<Long> kicked = new LinkedHashSet<>();
        public final List<Map<String, Object>> history = new ArrayList<>();
        /** Each member's last heartbeat, ms. */
        public final Map<Long, Long> beats = new LinkedHashMap<>();
        /** When each member now in the room entered it, ms (the fan club's listening tasks count from it). */
        public final Map<Long, Long> entered = new LinkedHashMap<>();
        /** A space station's (mode 100) seat mode, 101 / 102 / 103 for 2 / 5 / 8 seats, and its password. */
        public int roomMode = 103;
        /** What a member pays in gold to enter (the host's price, paid_rooms.json); 0: free. */
        public int price;
        /** The anchor's own microphone turned off (live/submit_host_switch type 2). */
        public boolean anchorMicOff;
        public String password = "";

        Room(long anchor, long id) {
            this.anchor = anchor;
            this.id = id;
        }
    }

    private final StubServer server;
    /** Open rooms by anchor uid, in opening order. */
    public final Map<Long, Room> rooms = new LinkedHashMap<>();
    /** Gold the server holds for each account; none is added here. */
    public final Map<Long, Long> gold = new LinkedHashMap<>();
    /** Gold each account has given in gifts (its wealth). */
    public final Map<Long, Long> spent = new LinkedHashMap<>();
    /** The gifts each account has received, by id (its gift wall). */
    public final Map<Long, LinkedHashSet<Integer>> lit = new LinkedHashMap<>();
    /** The gifts each account has given from its backpack, by id. */
    public final Map<Long, Map<Integer, Integer>> bagGiven = new LinkedHashMap<>();
    /** Each anchor's room sticker. */
    public final Map<Long, Note> notes = new LinkedHashMap<>();
    /** The share watchwords handed out: code -> {type (0 a room, 1 a guild invite, 2 a space station), uid (the anchor, or the inviter)}. */
    public final Map<String, long[]> watchwords = new LinkedHashMap<>();
    private long nextRoomId = 1001;
    /** The hosts' room prices in gold by phone, from the data file stubs/server/paid_rooms.json. */
    private final Map<String, Integer> prices = new HashMap<>();
    /** When each member ("uid:anchor") bought a host's paid show: it enters free for 12 hours. */
    public final Map<String, Long> bought = new HashMap<>();
    /** Members told a paid room's price (will_enter) whose enter_live hasn't come yet. */
    private final java.util.Set<String> told = new java.util.HashSet<>();

    private LiveRoomApi(StubServer server) {
        this.server = server;
    }

    public static LiveRoomApi of(StubServer s) {
        return INSTANCES.get(s);
    }

    static void register(StubServer s) {
        LiveRoomApi api = new LiveRoomApi(s);
        INSTANCES.put(s, api);
        for (Object o : (List<?>) Json.file("stub.paidrooms", "stubs/server/paid_rooms.json")) {
            api.prices.put(String.valueOf(((Map<?, ?>) o).get("phone")), (int) ListenApi.toLong(((Map<?, ?>) o).get("price")));
        }
        s.routes.putIfAbsent("live/create_live_index", r -> api.open(r.me(), (int) r.lng("mode"), r.str("title"), r.str("cover"), r.str("notice")));
        s.route("live/will_enter_live", api::willEnter);
        s.route("flag/live/enter_live", api::enter);
        s.route("live/exit_live", r -> {
            api.leave(r.me().uid, r.lng("des_uid"));
            return null;
        });
        s.route("live/live_heartbeat", r -> {
            State.Account me = r.me();
            synchronized (api) {
                Room room = api.byId(r.lng("id"));
                room.members.add(me.uid);
                room.beats.put(me.uid, System.currentTimeMillis());
            }
            Map<String, Object> out = Json.obj("hbi", HEARTBEAT_SECONDS);
            Map<String, Object> reward = LiveFeatureApi.of(s).currentReward(me.uid);
            if (reward != null) out.put("listen_reward", reward);
            return out;
        });
        s.route("live/live_history_msg", r -> {
            r.me();
            List<Object> list = new ArrayList<>();
            synchronized (api) {
                for (Map<String, Object> m : api.room(r.lng("uid")).history) list.add(Json.obj("data", m));
            }
            return Json.obj("msg_history", list);
        });
        s.route("flag/live/room_user_list", r -> {
            r.me();
            List<Object> list = new ArrayList<>();
            synchronized (api) {
                for (long uid : api.room(r.lng("uid")).members) list.add(api.user(uid));
            }
            return Json.obj("list", list);
        });
        s.route("live/get_live_more_info", r -> {
            long me = r.me().uid;
            synchronized (api) {
                Map<String, Object> out = Json.obj("user_count", api.room(r.lng("des_uid")).members.size(),
                        "listen_reward", LiveFeatureApi.of(s).currentReward(me));
                out.putAll(LiveFeatureApi.of(s).skinOf(r.lng("des_uid")));
                out.remove("type");
                Note note = api.notes.get(r.lng("des_uid"));
                if (note != null && note.shown) out.put("room_note", note.json(s));
                if (me != r.lng("des_uid")) out.put("charge_show", GiftPackApi.chargeShow(s, me));
                return out;
            }
        });
        s.route("live/v529/get_gift_panel", r -> {
            State.Account me = r.me();
            List<Object> gifts = new ArrayList<>();
            for (Object[] g : GIFTS) gifts.add(Json.obj("id", g[0], "name", g[1], "url", "", "price", g[2], "hit_time", 0));
            Map<String, Object> type = Json.obj("type_id", 1, "type_name", "礼物", "gift_list", gifts);
            synchronized (api) {
                return Json.obj("gold", api.gold.getOrDefault(me.uid, 0L), "diamond", 0, "type_content", type, "type_list", List.of(type));
            }
        });
        s.route("live/get_live_fans_info", r -> {
            long me = r.me().uid;
            LiveListApi list = LiveListApi.of(s);
            List<Long> fans;
            synchronized (list) {
                fans = new ArrayList<>(list.fansClubs.getOrDefault(r.lng("des_uid"), new LinkedHashMap<>()).keySet());
            }
            List<Object> out = new ArrayList<>();
            for (long uid : fans) {
                Map<String, Object> u = api.user(uid);
                out.add(Json.obj("uid", uid, "name", u.get("name"), "head", u.get("head"), "dhfan_level", 0, "is_mystery", false));
            }
            return Json.obj("fans_club_num", fans.size(), "join_fans_club", fans.contains(me), "dhfan_level", 0, "fans_list", out);
        });
        s.route("live/submit_host_switch", r -> {
            State.Account me = r.me();
            int type = (int) r.lng("type");
            if (type != 1 && type != 2) throw new ApiError(0, "暂不支持该操作");
            synchronized (api) {
                Room room = api.room(r.lng("anchor_uid"));
                if (room.anchor != me.uid) throw new ApiError(0, "没有权限");
                room.anchorMicOff = type == 2;
            }
            return null;
        });
        // The server runs no room activities, buffs or coupons: none to answer.
        s.route("live/get_live_all_activity", r -> {
            r.me();
            return Json.obj("coupon_count", 0);
        });
        // The room's extras the server runs none of: no star pass, no anchor tasks, no interstellar link.
        s.route("flag/live/room_more_info", r -> {
            r.me();
            api.room(r.lng("anchor_id"));
            return Json.obj("interstellar_switch", false);
        });
        s.route("live/get_wealth_info", r -> {
            r.me();
            return Json.obj("loudspeaker_num", 0, "wealth_info", api.wealth(r.lng("des_uid")));
        });
        s.route("flag/light/light_gift_info", r -> {
            r.me();
            return api.giftWall(r.lng("anchor_id"));
        });
        s.route("infosubmit/submit_user_action", r -> {
            r.me();
            return null;
        });
        s.route("api/gift/getGiftPanel", api::giftPanel);
        s.route("api/gift/getInteractionGiftPanel", api::giftPanel);
        s.route("live/live_give", r -> api.give(r.me(), r.lng("anchor_uid"), r.lng("des_uid"), (int) r.lng("gift_id"), (int) r.lng("gift_num"),
                r.lng("coupon_user_id")));
        s.route("flag/user/profile_card", r -> api.card(r.me(), r.lng("des_uid"), r.lng("live_flow_id")));
        s.route("live/anchor_action", r -> api.anchorAction(r.me(), r.lng("anchor_uid"), r.lng("des_uid"), (int) r.lng("type"), r.lng("id")));
        s.routes.putIfAbsent("profile/get_custom_profile", r -> {
            State.Account me = r.me();
            Map<String, Object> out = api.user(r.lng("uid"));
            synchronized (s.state) {
                out.put("follow_state", ProfileApi.followState(s.state, me.uid, r.lng("uid")));
            }
            return out;
        });
        // A show's or emotion room's guests (the side list): the anchors of the open rooms of that mode, the room's own performing;
        // follow_state 1 not following, 2 following (GuestsAdapter)
        s.route("live/get_live_perform_guests_list", r -> {
            State.Account me = r.me();
            Room room = api.room(r.lng("anchor_uid"));
            List<Object> guests = new ArrayList<>();
            List<Room> open;
            synchronized (api) {
                open = new ArrayList<>(api.rooms.values());
            }
            for (Room o : open) {
                if (o.mode != r.lng("mode")) continue;
                Map<String, Object> g = api.user(o.anchor);
                g.put("is_live", true);
                g.put("is_performing", o == room);
                g.put("index", guests.size());
                g.put("time_interval", "");
                g.put("introduction", o.title);
                g.put("follow_state", (ProfileApi.followState(s.state, me.uid, o.anchor) & 1) == 0 ? 1 : 2);
                guests.add(g);
            }
            return Json.obj("room_service", room.title, "list", new ArrayList<>(), "list_party", new ArrayList<>(), "guests_list", guests);
        });
        // The host's user lists: type 1 the room's managers, 2 the members kicked out.
        s.route("live/about_room_list", r -> {
            r.me();
            Room room = api.room(r.lng("anchor_uid"));
            List<Long> uids = new ArrayList<>();
            if (r.lng("type") == 1) {
                LiveListApi list = LiveListApi.of(s);
                synchronized (list) {
                    uids.addAll(list.managers.getOrDefault(room.anchor, new LinkedHashSet<>()));
                }
            } else if (r.lng("type") == 2) {
                synchronized (api) {
                    uids.addAll(room.kicked);
                }
            }
            List<Object> users = new ArrayList<>();
            for (long uid : uids) {
                Map<String, Object> u = api.user(uid);
                u.put("sex", u.get("gender"));
                users.add(u);
            }
            return Json.obj("list", users);
        });
        s.route("live/user_action", r -> api.userAction(r.me(), r.lng("anchor_uid"), (int) r.lng("type"), (int) r.lng("order")));
        s.route("live/get_hotline_user_list", r -> {
            r.me();
            Room room = api.room(r.lng("anchor_uid"));
            List<Object> list = new ArrayList<>();
            synchronized (api) {
                for (int i = 0; i < SEATS; i++) if (room.seats[i] != 0) list.add(api.seatJson(room, i));
            }
            return Json.obj("list", list);
        });
        s.route("live/update_hotline_state", r -> {
            State.Account me = r.me();
            Room room = api.room(r.lng("anchor_uid"));
            synchronized (api) {
                int i = api.seatOf(room, me.uid);
                return Json.obj("state", i < 0 ? 0 : 1, "mute", i >= 0 && room.mutedSeats[i], "time", 10);
            }
        });
        s.route("api/gift/liveGiveGift", r -> api.give(r.me(), r.lng("anchorUid"), r.lng("desUid"), (int) r.lng("giftId"), (int) r.lng("giftNum"), 0));
        s.route("api/room/show/isSecret", r -> {
            r.me();
            synchronized (api) {
                return Json.obj("isSecret", api.room(r.lng("roomOwnerId")).password.isEmpty() ? 0 : 1);
            }
        });
        s.route("api/room/show/willEnter", api::spaceWillEnter);
        s.route("api/room/show/enter", api::spaceEnter);
        s.route("api/room/show/heartBeat", r -> {
            State.Account me = r.me();
            synchronized (api) {
                Room room = api.room(r.lng("roomOwnerId"));
                room.members.add(me.uid);
                room.beats.put(me.uid, System.currentTimeMillis());
                return Json.obj("hbi", HEARTBEAT_SECONDS, "roomMode", room.roomMode);
            }
        });
        s.route("api/room/show/getHistoryMsg", r -> {
            r.me();
            List<Object> list = new ArrayList<>();
            synchronized (api) {
                for (Map<String, Object> m : api.room(r.lng("roomOwnerId")).history) list.add(Json.obj("data", m));
            }
            return Json.obj("msgHistory", list);
        });
        s.route("api/room/show/roomMoreInfo", r -> {
            State.Account me = r.me();
            synchronized (api) {
                Room room = api.room(r.lng("roomOwnerId"));
                return Json.obj("userNum", room.members.size(), "heatLevel", 1, "pwd", me.uid == room.anchor ? room.password : "",
                        "applyNum", me.uid == room.anchor ? room.applied.size() : 0);
            }
        });
        s.route("api/room/show/exit", r -> {
            api.leave(r.me().uid, r.lng("roomOwnerId"));
            return null;
        });
        s.route("api/room/action/ownerInviteMike", r -> api.anchorAction(r.me(), r.lng("roomOwnerId"), r.lng("desUid"), 1, r.lng("order")));
        s.route("api/room/action/userApplyMike", r -> api.spaceApply(r.me(), r.lng("roomOwnerId"), (int) r.lng("order")));
        s.route("api/room/action/ownerAgreeMike", r -> api.spaceAgree(r.me(), r.lng("desUid")));
        s.route("api/room/action/userAgreeMike", r -> api.spaceSeat(r.me(), r.lng("roomOwnerId"), 3, 0));
        s.route("api/room/action/ownerUpMike", r -> api.spaceSeat(r.me(), r.me().uid, 1, (int) r.lng("order")));
        s.route("api/room/action/ownerMikeOper", r -> api.spaceSeatOper(r.me(), (int) r.lng("order"), (int) r.lng("type")));
        s.route("api/room/action/userLeaveMike", r -> api.spaceSeat(r.me(), r.lng("roomOwnerId"), 4, 0));
        s.route("api/room/action/getApplyMikeList", r -> {
            State.Account me = r.me();
            List<Object> list = new ArrayList<>();
            synchronized (api) {
                for (long uid : api.room(me.uid).applied.keySet()) list.add(api.user(uid));
            }
            return Json.obj("list", list);
        });
        s.route("api/room/show/changeMode", r -> {
            State.Account me = r.me();
            int mode = (int) r.lng("roomMode");
            String pwd = r.str("password");
            if (mode < 101 || mode > 103) throw new ApiError(0, "房间模式有误");
            if (!pwd.isEmpty() && !pwd.matches("\\d{4}")) throw new ApiError(0, "请输入4位密码");
            Room room;
            synchronized (api) {
                room = api.room(me.uid);
                room.roomMode = mode;
                room.password = mode == 101 ? pwd : "";
            }
            api.spaceTell(room, me);
            return null;
        });
        // The space station's chat goes over HTTP: kept in the room's history and pushed to its members, as the push link's chat is.
        s.route("api/room/chat/speak", r -> {
            State.Account me = r.me();
            Room room = api.byId(r.lng("roomShowId"));
            Map<String, Object> m = api.chat(me.uid, room.anchor, r.str("content"));
            api.push(room, api.members(room), m);
            return null;
        });
        s.route("api/room/action/pinchit", r -> api.pinch(r, r.lng("roomOwnerId"), r.lng("desUid"), r.lng("type") == 1));
        // Following a room is following its anchor (type 1; another type unfollows).
        s.route("live/follow_room", r -> {
            api.follow(r, api.byId(r.lng("room_id")).anchor, r.lng("type") == 1);
            return null;
        });
        s.route("live/manager_action", r -> api.anchorAction(r.me(), r.lng("anchor_uid"), r.lng("des_uid"),
                r.lng("type") == 1 ? 10 : r.lng("type") == 2 ? 11 : 0, 0));
        s.route("live/fun_manager_action", r -> api.anchorAction(r.me(), r.lng("anchor_uid"), r.lng("des_uid"), r.lng("type") == 2 ? 11 : 0, 0));
        // The member's stay: type 1 gets it the follow prompt (type 8, none once it follows the anchor), 2 the share prompt (type 9).
        s.route("live/get_live_my_msg", r -> {
            State.Account me = r.me();
            Room room = api.room(r.lng("anchor_uid"));
            int type = (int) r.lng("type");
            if (type != 1 && type != 2) throw new ApiError(0, "暂不支持该操作");
            if (type == 1 && (ProfileApi.followState(s.state, me.uid, room.anchor) & 1) != 0) return null;
            s.push.send(me.uid, 3701, api.message(room, type == 1 ? 8 : 9, s.state.byUid(room.anchor),
                    type == 1 ? "关注主播，下次开播不迷路" : "分享直播间，和好友一起听"));
            return null;
        });
        s.route("api/style/note/list", r -> {
            State.Account me = r.me();
            List<Object> list = new ArrayList<>();
            synchronized (api) {
                Note note = api.notes.getOrDefault(me.uid, new Note());
                for (Object[] n : NOTES) {
                    String url = s.baseUrl() + "files/note" + n[0] + ".png";
                    list.add(Json.obj("noteId", n[0], "name", n[1], "contentColor", n[2], "image2x", url, "image3x", url, "icon", url,
                            "intro", "", "expireTime", "长期", "expireStatus", 0, "selectStatus", n[0].equals(note.id) ? 1 : 0));
                }
                return Json.obj("note", note.text, "noteList", list);
            }
        });
        s.route("api/style/note/wear", r -> {
            State.Account me = r.me();
            String text = r.str("note").trim();
            int id = (int) r.lng("noteId");
            if (text.isEmpty()) throw new ApiError(0, "贴纸内容不能为空");
            if (id < 1 || id > NOTES.length) throw new ApiError(0, "贴纸不存在");
            Note note;
            synchronized (api) {
                note = api.notes.computeIfAbsent(me.uid, k -> new Note());
                note.id = id;
                note.text = text;
                note.shown = true;
            }
            api.tellNote(me, note);
            return null;
        });
        s.route("api/style/note/close", r -> {
            State.Account me = r.me();
            Note note;
            synchronized (api) {
                note = api.notes.get(me.uid);
                if (note == null || !note.shown) return null;
                note.shown = false;
            }
            api.tellNote(me, note);
            return null;
        });
        s.route("live/get_bag_panel", r -> {
            State.Account me = r.me();
            List<Object> gifts = new ArrayList<>();
            synchronized (api) {
                for (Map.Entry<Integer, Integer> e : api.bag(me.uid).entrySet()) {
                    Object[] g = GIFTS[e.getKey() - 1];
                    gifts.add(Json.obj("id", g[0], "user_gid", g[0], "name", g[1], "url", "", "num", e.getValue(), "price", g[2],
                            "price_type", 0, "hit_time", 0, "des", "背包里的礼物，送出不花金币"));
                }
                return Json.obj("gold", api.gold.getOrDefault(me.uid, 0L), "diamond", 0, "gift_list", gifts,
                        "discount_list", new ArrayList<>(), "prop_list", new ArrayList<>(), "prop_tip", "");
            }
        });
        StubServer.Handler watchword = r -> {
            State.Account me = r.me();
            int type = (int) r.lng("type");
            State.Account a = type == 1 ? me : ProfileApi.account(s.state, r.lng("anchor_uid"));
            String code = null;
            synchronized (api) {
                for (Map.Entry<String, long[]> e : api.watchwords.entrySet()) {
                    if (e.getValue()[0] == type && e.getValue()[1] == a.uid) code = e.getKey();
                }
                if (code == null) {
                    code = "Qk" + s.state.randomHex(4) + "qK";
                    api.watchwords.put(code, new long[]{type, a.uid});
                }
            }
            return Json.obj("watchword", "复制这条口令，打开App进入" + a.name() + (type == 1 ? "的公会 " : type == 2 ? "的空间站 " : "的直播间 ") + code);
        };
        s.route("live/get_share_watchword", watchword);
        s.route("flag/live/get_share_watchword", watchword);
        // The settings' hide-wealth switch (type 1); the mystery switch (type 2) needs the mystery privilege, which nobody holds.
        s.route("live/privacy_control", r -> {
            State.Account me = r.me();
            if (r.lng("type") != 1) throw new ApiError(0, "暂未开通神秘人特权");
            synchronized (s.state) {
                me.profile.put("hide_wealth", r.bool("wealth_hide"));
            }
            return Json.obj("wealth_hide", r.bool("wealth_hide"), "mystery_status", false, "mystery_switch", false, "mystery_auth", false, "wealth_tip", "");
        });
        // The room's activities: the server runs none.
        s.route("live/get_active_play_info", r -> {
            r.me();
            return Json.obj("list", new ArrayList<>());
        });
    }

    /** Opens a's room, or updates it when it is open already. */
    public synchronized Map<String, Object> open(State.Account a, int mode, String title, String cover, String notice) {
        if (title.trim().isEmpty()) throw new ApiError(0, "请填写直播标题");
        Room room = rooms.get(a.uid);
        if (room == null) {
            room = new Room(a.uid, nextRoomId++);
            rooms.put(a.uid, room);
        }
        room.mode = mode;
        room.title = title;
        room.cover = cover;
        room.notice = notice;
        // the party and space rooms ask no price (their views have no paid entry)
        room.price = mode == 3 || mode == 100 ? 0 : prices.getOrDefault(a.phone, 0);
        a.profile.put("is_anchor", true); // an account that has opened a room is an anchor: its profile shows its fan club
        StubServer.log("live room " + room.id + " opened by uid=" + a.uid);
        return Json.obj("id", room.id, "live_uid", a.uid, "mode", mode, "title", title);
    }

    synchronized Room room(long anchor) {
        Room room = rooms.get(anchor);
        if (room == null) throw new ApiError(-1001, "直播已结束");
        return room;
    }

    /** The open room whose own id is id; rc -1001 when none is. */
    private synchronized Room byId(long id) {
        for (Room room : rooms.values()) if (room.id == id) return room;
        throw new ApiError(-1001, "直播已结束");
    }

    private Object willEnter(Req r) {
        State.Account me = r.me();
        Room room;
        synchronized (this) {
            if (r.bool("is_slide")) {
                if (rooms.isEmpty()) throw new ApiError(-1001, "直播已结束");
                List<Room> open = new ArrayList<>(rooms.values());
                int i = (int) Math.floorMod(r.lng("slide_index"), (long) open.size());
                room = open.get(i);
            } else {
                room = room(r.lng("des_uid"));
            }
        }
        boolean paid;
        Long balance;
        synchronized (this) {
            paid = paid(me.uid, room);
            // the gold before the enter_live that this tells may buy the show (it waits for this)
            balance = gold.get(me.uid);
            if (!paid) told.add(me.uid + ":" + room.anchor);
            notifyAll();
        }
        Map<String, Object> out = Json.obj("live_uid", room.anchor, "type", 4, "appid", SDK_APP_ID, "my_qid", String.valueOf(me.uid),
                "sig", "", "audio_level", 0, "stream_id", "room_" + room.anchor, "push", false, "secret", false,
                "mode", room.mode, "ispay", paid, "title", room.title, "price", room.price);
        if (balance != null || room.price > 0) out.put("gold", balance == null ? 0 : balance);
        return out;
    }

    /** Whether uid enters room free: its host, a free room, or a show bought in the last 12 hours. */
    private synchronized boolean paid(long uid, Room room) {
        Long at = bought.get(uid + ":" + room.anchor);
        return room.price <= 0 || uid == room.anchor || at != null && System.currentTimeMillis() - at < 12 * 3600_000L;
    }

    private Object enter(Req r) throws InterruptedException {
        State.Account me = r.me();
        long anchor = r.lng("des_uid");
        Room room;
        List<Long> others;
        Map<String, Object> out;
        synchronized (this) {
            room = room(anchor);
            if (room.kicked.contains(me.uid)) throw new ApiError(0, "你已被踢出房间");
            if (!paid(me.uid, room)) {
                // a paid room: entering buys the show with gold. The app sends enter_live as the room
                // opens, beside will_enter; the member is told the price (will_enter) first.
                String key = me.uid + ":" + anchor;
                for (long end = System.currentTimeMillis() + 3000; !told.contains(key) && System.currentTimeMillis() < end; ) wait(100);
                told.remove(key);
                long left = gold.getOrDefault(me.uid, 0L) - room.price;
                if (left < 0) throw new ApiError(-7, "金豆不足，请先充值");
                gold.put(me.uid, left);
                bought.put(key, System.currentTimeMillis());
            }
            room.members.add(me.uid);
            room.entered.putIfAbsent(me.uid, System.currentTimeMillis());
            others = new ArrayList<>(room.members);
            others.remove(me.uid);
            out = roomJson(room, me);
        }
        out.put("role", roleOf(anchor, me.uid));
        server.push.joinRoom(me.uid, anchor);
        if (!r.bool("invisible")) {
            push(room, others, record(room, message(room, 5, me, me.name() + " 进入直播间")));
        }
        return out;
    }

    private Object spaceWillEnter(Req r) {
        State.Account me = r.me();
        Room room = room(r.lng("roomOwnerId"));
        return Json.obj("liveUid", room.anchor, "type", 4, "appId", SDK_APP_ID, "myQid", String.valueOf(me.uid), "sig", "", "audioLevel", 0,
                "streamId", "room_" + room.anchor, "push", false, "secret", !room.password.isEmpty(), "mode", room.mode, "ispay", false, "title", room.title, "price", 0);
    }

    /** Joins a space station as {@link #enter} does, answered with its seats (chairList) by its seat mode. */
    private Object spaceEnter(Req r) {
        State.Account me = r.me();
        Room room;
        List<Long> others;
        Map<String, Object> out;
        synchronized (this) {
            room = room(r.lng("roomOwnerId"));
            if (room.kicked.contains(me.uid)) throw new ApiError(0, "你已被踢出房间");
            room.members.add(me.uid);
            room.entered.putIfAbsent(me.uid, System.currentTimeMillis());
            others = new ArrayList<>(room.members);
            others.remove(me.uid);
            Map<String, Object> normal = roomJson(room, me);
            List<Object> chairs = new ArrayList<>();
            for (int i = 0; i < spaceSeats(room); i++) chairs.add(seatJson(room, i));
            out = Json.obj("roomShowId", String.valueOf(room.id), "roomId", String.valueOf(room.id), "roomMode", room.roomMode, "chairList", chairs,
                    "mode", room.mode, "roomNotice", room.notice, "roomTitle", room.title, "followState", normal.get("follow_state"), "role", normal.get("role"),
                    "roomOwnerId", room.anchor, "roomOwnerQid", normal.get("anchor_qid"), "roomOwnerName", normal.get("anchor_name"), "roomOwnerHead", normal.get("anchor_head"));
        }
        out.put("role", roleOf(room.anchor, me.uid));
        server.push.joinRoom(me.uid, room.anchor);
        push(room, others, record(room, message(room, 5, me, me.name() + " 进入直播间")));
        return out;
    }

    private Map<String, Object> roomJson(Room room, State.Account me) {
        State st = server.state;
        State.Account host = st.byUid(room.anchor);
        Map<String, Object> out;
        synchronized (st) {
            int follow = (st.set(st.follows, me.uid).contains(room.anchor) ? 2 : 0) | (st.set(st.follows, room.anchor).contains(me.uid) ? 1 : 0);
            out = Json.obj("id", room.id, "is_qk", false, "mode", room.mode, "title", room.title, "cover", room.cover,
                    "live_time", room.start, "notice", room.notice, "is_show_notice", !room.notice.isEmpty(),
                    "role", me.uid == room.anchor ? 1 : 0, "follow_state", follow,
                    "anchor_uid", room.anchor, "anchor_qid", String.valueOf(room.anchor),
                    "anchor_name", host == null ? "" : host.name(), "anchor_head", head(host),
                    "anchor_gender", host == null ? 0 : host.profile.get("gender"),
                    "my_name", me.name(), "my_head", head(me), "level", me.profile.get("level"),
                    "red_packet_open", true, "show_stickpin", room.mode == 0);
        }
        if (room.mode == 3) {
            List<Object> seats = new ArrayList<>();
            for (int i = 0; i < SEATS; i++) seats.add(seatJson(room, i));
            out.put("room_id", room.id);
            out.put("seat_list", seats);
        } else {
            out.put("call_list", callList(room));
        }
        return out;
    }

    /** The guests on the seats of a room other than a party's, as its call list (mute: their seat's sound is off). */
    private List<Object> callList(Room room) {
        List<Object> calls = new ArrayList<>();
        for (int i = 0; i < room.seats.length; i++) {
            if (room.seats[i] == 0) continue;
            Map<String, Object> u = user(room.seats[i]);
            u.put("mute", room.mutedSeats[i]);
            calls.add(u);
        }
        return calls;
    }

    /**
     * a's head picture; an account without one of its own has the default one, as the real server
     * answers it (the room's user card fetches a head it lacks again and again).
     */
    String head(State.Account a) {
        Object h = a == null ? null : a.profile.get("head");
        return h == null || h.toString().isEmpty() ? server.baseUrl() + "files/head_default.png" : h.toString();
    }

    Map<String, Object> user(long uid) {
        State st = server.state;
        synchronized (st) {
            State.Account a = st.byUid(uid);
            return Json.obj("uid", uid, "qid", String.valueOf(uid), "name", a == null ? "" : a.name(),
                    "head", head(a), "gender", a == null ? 0 : a.profile.get("gender"),
                    "level", a == null ? 0 : a.profile.get("level"));
        }
    }

    /** uid leaves the room of anchor; the anchor leaving closes it, and the members are told (type 23). */
    public void leave(long uid, long anchor) {
        Room room;
        List<Long> members = new ArrayList<>();
        synchronized (this) {
            room = rooms.get(anchor);
            if (room == null) return;
            room.members.remove(uid);
            room.entered.remove(uid);
            // enter_live bought the show as the room opened; a member who leaves without having been in
            // it (the price dialog closed: no heartbeat since) gets the price back
            Long at = bought.get(uid + ":" + anchor), beat = room.beats.get(uid);
            if (at != null && (beat == null || beat < at)) {
                bought.remove(uid + ":" + anchor);
                gold.merge(uid, (long) room.price, Long::sum);
            }
            for (int i = 0; i < SEATS; i++) if (room.seats[i] == uid) room.seats[i] = 0;
            if (uid == anchor) {
                rooms.remove(anchor);
                members.addAll(room.members);
                StubServer.log("live room " + room.id + " closed");
            }
        }
        if (!members.isEmpty()) push(room, members, message(room, 23, server.state.byUid(anchor), ""));
        server.push.leaveRoom(uid, anchor);
    }

    private synchronized List<Long> members(Room room) {
        return new ArrayList<>(room.members);
    }

    /** r's caller follows (or unfollows) uid, as useraction/follow does it. */
    private void follow(Req r, long uid, boolean on) throws Exception {
        server.routes.get("useraction/follow").handle(new Req("useraction/follow", Json.obj("des_uid", uid, "type", on ? 3 : 4), r.user, r.sid));
    }

    /**
     * r's caller pinches des in anchor's room, following des first when follow. Answers followState: 1 the caller doesn't follow
     * des, 2 des doesn't follow back, 3 both; the pinch goes to the room (type 13) from the anchor, after a follow, or between both.
     */
    private Object pinch(Req r, long anchor, long des, boolean follow) throws Exception {
        State.Account me = r.me();
        Room room = room(anchor);
        State.Account target = ProfileApi.account(server.state, des);
        if (follow) follow(r, des, true);
        int state = ProfileApi.flwState(server.state, me.uid, des);
        if (me.uid == anchor || follow || state == 3) {
            Map<String, Object> m = message(room, 13, me, me.name() + "#捏了捏#" + target.name());
            m.putAll(Json.obj("target_uid", des, "target_name", target.name(), "target_head", head(target)));
            push(room, members(room), record(room, m));
        }
        return Json.obj("followState", state);
    }

    /** Tells a's open room its sticker as it now stands (type 2066; an empty content takes it away). */
    private void tellNote(State.Account a, Note note) {
        Map<String, Object> m;
        synchronized (this) {
            m = note.json(server);
        }
        m.put("type", 2066);
        tell(a, m);
    }

    /** uid's backpack by gift id: the gifts on sale it has won (LiveFeatureApi#won) less those it has given from it. */
    private synchronized Map<Integer, Integer> bag(long uid) {
        Map<Integer, Integer> out = new LinkedHashMap<>();
        Map<String, Integer> won = LiveFeatureApi.of(server).won(uid);
        for (Object[] g : GIFTS) {
            int n = won.getOrDefault((String) g[1], 0) - bagGiven.getOrDefault(uid, Map.of()).getOrDefault((Integer) g[0], 0);
            if (n > 0) out.put((Integer) g[0], n);
        }
        return out;
    }

    /** Gold each anchor received in the hour that ends at hourEnd. */
    private final Map<Long, Long> hourGold = new HashMap<>();
    private long hourEnd;

    private Object giftPanel(Req r) {
        State.Account me = r.me();
        List<Object> list = new ArrayList<>();
        for (Object[] g : GIFTS) {
            list.add(Json.obj("id", g[0], "name", g[1], "url", "", "price", g[2], "leftNum", 0));
        }
        synchronized (this) {
            return Json.obj("gold", gold.getOrDefault(me.uid, 0L), "diamond", 0, "interactionGiftList", list, "showGuide", false);
        }
    }

    /** me gives num of gift giftId to target (0: the anchor); giftId 0 with bagId gives gift bagId from me's backpack instead of gold. */
    private Object give(State.Account me, long anchor, long target, int giftId, int num, long bagId) {
        boolean fromBag = giftId == 0 && bagId > 0;
        if (fromBag) giftId = (int) bagId;
        Object[] gift = null;
        for (Object[] g : GIFTS) if ((Integer) g[0] == giftId) gift = g;
        if (gift == null) throw new ApiError(0, "礼物不存在");
        if (num <= 0) num = 1;
        long cost = fromBag ? 0 : (long) (Integer) gift[2] * num;
        Room room;
        List<Long> members;
        long left;
        int bagLeft = 0;
        synchronized (this) {
            room = room(anchor);
            if (fromBag) {
                bagLeft = bag(me.uid).getOrDefault(giftId, 0) - num;
                if (bagLeft < 0) throw new ApiError(0, "背包里的礼物不够了");
                bagGiven.computeIfAbsent(me.uid, k -> new LinkedHashMap<>()).merge(giftId, num, Integer::sum);
            }
            long have = gold.getOrDefault(me.uid, 0L);
            if (have < cost) throw new ApiError(-7, "金币不足，请充值");
            left = have - cost;
            if (cost > 0) gold.put(me.uid, left);
            spent.merge(me.uid, cost, Long::sum);
            lit.computeIfAbsent(target > 0 ? target : anchor, k -> new LinkedHashSet<>()).add(giftId);
            members = new ArrayList<>(room.members);
        }
        long to = target > 0 ? target : anchor;
        State.Account t = server.state.byUid(to);
        String name = t == null ? "" : t.name();
        Map<String, Object> msg = message(room, 1, me, "送给" + name + " " + gift[1] + " x" + num);
        msg.put("target_uid", to);
        msg.put("target_name", name);
        msg.put("gift_name", gift[1]);
        msg.put("gift_num", num);
        msg.put("gift_list", List.of(Json.obj("id", giftId, "name", gift[1], "image", "", "count", num)));
        push(room, members, record(room, msg));
        ImApi.giftReceived(server, to, me, (String) gift[1], num);
        // the anchor's place in this hour's rank by gold received (type 2032)
        long end = (System.currentTimeMillis() / 3600000L + 1) * 3600000L;
        int rank = 1;
        long mine, above = 0;
        synchronized (this) {
            if (end != hourEnd) {
                hourGold.clear();
                hourEnd = end;
            }
            mine = hourGold.merge(anchor, cost, Long::sum);
            for (long g : hourGold.values()) {
                if (g > mine) {
                    rank++;
                    if (above == 0 || g < above) above = g;
                }
            }
        }
        Map<String, Object> hour = message(room, 2032, server.state.byUid(anchor), "");
        hour.putAll(Json.obj("rank", rank, "rank_type", Math.min(rank, 4), "time", end,
                "rank_up_points", rank == 1 ? "" : "距上一名还差" + (above - mine)));
        push(room, members, hour);
        // from the backpack, num is what is left of the gift there (the send-again button shows it)
        return Json.obj("gold", left, "diamond", 0, "num", fromBag ? bagLeft : num);
    }

    /** uid's wealth: a level for each 100 gold given in gifts. */
    private synchronized Map<String, Object> wealth(long uid) {
        long given = spent.getOrDefault(uid, 0L);
        long level = given / 100;
        return Json.obj("level", level, "wealth_level", level, "wealth", given, "start_wealth", level * 100, "next_wealth", (level + 1) * 100,
                "title", "财富等级", "content", "再送" + ((level + 1) * 100 - given) + "金币升级", "url", "", "wealth_icon", "", "level_icon", "", "is_max", false);
    }

    /** uid's gift wall: the gifts on sale it has received, and the next one to receive. */
    private Map<String, Object> giftWall(long uid) {
        Map<String, Object> out = user(uid);
        synchronized (this) {
            LinkedHashSet<Integer> got = lit.getOrDefault(uid, new LinkedHashSet<>());
            Object[] next = null;
            for (Object[] g : GIFTS) if (next == null && !got.contains((Integer) g[0])) next = g;
            out.putAll(Json.obj("light_count", got.size(), "light_total", GIFTS.length, "light_status", next == null ? 1 : 0,
                    "light_index_name", "礼物墙", "light_title", next == null ? "礼物墙已全部点亮" : "收到" + next[1] + "即可点亮",
                    "gift_id", next == null ? 0 : next[0], "gift_name", next == null ? "" : next[1], "gift_icon", "", "light_image", "", "light_new", 0));
        }
        return out;
    }

    /**
     * The push frame of uid's chat in the room of anchor, stored in the room's history; rc -30701
     * when uid is muted in that room, 0 for an empty message or a room that is not open.
     */
    public Map<String, Object> chat(long uid, long anchor, String content) {
        if (content == null || content.trim().isEmpty()) throw new ApiError(0, "消息不能为空");
        Room room;
        synchronized (this) {
            room = rooms.get(anchor);
            if (room == null) throw new ApiError(0, "直播已结束");
            if (room.muted.contains(uid)) throw new ApiError(-70101, "你已被禁言", Json.obj("chat_tms", System.currentTimeMillis() + MUTE_MS));
        }
        return record(room, message(room, 3, server.state.byUid(uid), content));
    }

    /** des's card in the room whose own id is roomId, as the caller sees it. */
    private Object card(State.Account me, long des, long roomId) {
        Map<String, Object> out = user(des);
        State st = server.state;
        Room room = byId(roomId);
        LiveListApi list = LiveListApi.of(server);
        boolean manager;
        synchronized (list) {
            manager = list.managers.getOrDefault(room.anchor, new LinkedHashSet<>()).contains(des);
        }
        synchronized (this) {
            out.put("role", des == room.anchor ? 1 : manager ? 3 : 0);
            out.put("gag", room.muted.contains(des));
        }
        synchronized (st) {
            out.put("flw_state", ProfileApi.followState(st, me.uid, des) == 0 ? 1 : 2);
        }
        out.put("bg_url", LiveFeatureApi.of(server).cardOf(des));
        return out;
    }

    /** me's action on des in the room of anchor (me being the anchor or a manager of it). */
    public Object anchorAction(State.Account me, long des, int type) {
        return anchorAction(me, me.uid, des, type, 0);
    }

    public Object anchorAction(State.Account me, long des, int type, long id) {
        return anchorAction(me, me.uid, des, type, id);
    }

    private Object anchorAction(State.Account me, long anchor, long des, int type, long id) {
        Room room = room(anchor);
        LiveListApi list = LiveListApi.of(server);
        synchronized (list) {
            if (me.uid != anchor && !list.managers.getOrDefault(anchor, new LinkedHashSet<>()).contains(me.uid)) throw new ApiError(0, "没有权限");
        }
        if (type == 15 || type == 16) {
            if (id < 1 || id > SEATS) throw new ApiError(0, "麦位不存在");
            synchronized (this) {
                if (room.seats[(int) id - 1] != 0) throw new ApiError(0, "该麦位已有人");
                room.lockedSeats[(int) id - 1] = type == 15;
            }
            pushSeat(room, (int) id - 1, me);
            return null;
        }
        State.Account target = server.state.byUid(des);
        if (target == null || des == anchor) throw new ApiError(0, "用户不存在");
        switch (type) {
            case 1:
                synchronized (this) {
                    if (!room.members.contains(des)) throw new ApiError(0, "该用户不在房间");
                    if (seatOf(room, des) >= 0) throw new ApiError(0, "该用户已在麦上");
                    room.invited.add(des);
                }
                Map<String, Object> invite = message(room, 33, target, "");
                invite.put("name", me.name());
                server.push.send(des, 3701, invite);
                return null;
            case 3:
            case 4:
                int seat;
                synchronized (this) {
                    seat = seatOf(room, des);
                    if (seat < 0) throw new ApiError(0, "该用户不在麦上");
                    room.mutedSeats[seat] = type == 3;
                }
                pushSeat(room, seat, me);
                return null;
            case 7:
                synchronized (this) {
                    room.kicked.add(des);
                }
                server.push.send(des, 3701, message(room, 32, target, "你已被踢出房间"));
                leave(des, anchor);
                return null;
            case 10:
            case 11:
                Map<String, Object> msg = message(room, 31, target, "");
                synchronized (this) {
                    if (type == 10) room.muted.add(des);
                    else room.muted.remove(des);
                    if (type == 11) room.kicked.remove(des);
                }
                msg.put("chat_tms", type == 10 ? System.currentTimeMillis() + MUTE_MS : 0L);
                server.push.send(des, 3701, msg);
                return null;
            default:
                throw new ApiError(0, "暂不支持该操作");
        }
    }

    /** The caller's own seat in the room of anchor: 1 take seat order (0: the first free), 3 take one on an invitation, 4 leave. */
    private Object userAction(State.Account me, long anchor, int type, int order) {
        return userAction(me, anchor, type, order, true);
    }

    private Object userAction(State.Account me, long anchor, int type, int order, boolean tell) {
        Room room = room(anchor);
        int seat;
        synchronized (this) {
            seat = seatOf(room, me.uid);
            if (type == 1 || type == 3) {
                if (seat >= 0) throw new ApiError(0, "你已在麦上");
                if (type == 3 && !room.invited.remove(me.uid)) throw new ApiError(0, "邀请已失效");
                if (type == 3 || order == 0) {
                    seat = firstFree(room, SEATS);
                    if (seat < 0) throw new ApiError(0, "麦位已满");
                } else {
                    if (order < 1 || order > SEATS) throw new ApiError(0, "麦位不存在");
                    seat = order - 1;
                    if (room.lockedSeats[seat]) throw new ApiError(0, "该麦位已锁定");
                    if (room.seats[seat] != 0) throw new ApiError(0, "该麦位已有人");
                }
                room.seats[seat] = me.uid;
                room.mutedSeats[seat] = false;
            } else if (type == 4) {
                if (seat < 0) throw new ApiError(0, "你不在麦上");
                room.seats[seat] = 0;
                room.mutedSeats[seat] = false;
            } else {
                throw new ApiError(0, "暂不支持该操作");
            }
        }
        if (tell) pushSeat(room, seat, me);
        return Json.obj("is_applying", false, "tip", "");
    }

    /** me applies for seat order (0: any) of anchor's space station; the anchor gets the applicants' count (type 37, user_num). */
    private Object spaceApply(State.Account me, long anchor, int order) {
        Room room = room(anchor);
        int count;
        synchronized (this) {
            if (seatOf(room, me.uid) >= 0) throw new ApiError(0, "你已在麦上");
            if (order < 0 || order > spaceSeats(room)) throw new ApiError(0, "麦位不存在");
            if (order > 0 && room.lockedSeats[order - 1]) throw new ApiError(0, "该麦位已锁定");
            room.applied.put(me.uid, order);
            count = room.applied.size();
        }
        Map<String, Object> msg = message(room, 37, me, "");
        msg.put("user_num", count);
        server.push.send(anchor, 3701, msg);
        return null;
    }

    /** The anchor me seats des, who applied for a seat of its space station. */
    public Object spaceAgree(State.Account me, long des) {
        Room room = room(me.uid);
        Integer order;
        synchronized (this) {
            order = room.applied.remove(des);
            if (order == null) throw new ApiError(0, "申请已失效");
        }
        return spaceSeat(server.state.byUid(des), me.uid, 1, order);
    }

    /** a's own seat in anchor's space station, as {@link #userAction} (1 take, 3 on an invitation, 4 leave); the room gets all seats (type 2064). */
    private Object spaceSeat(State.Account a, long anchor, int type, int order) {
        Room room = room(anchor);
        synchronized (this) {
            if (type != 4 && order == 0) {
                int free = firstFree(room, spaceSeats(room));
                if (free < 0) throw new ApiError(0, "麦位已满");
                if (type == 3 && seatOf(room, a.uid) < 0 && !room.invited.remove(a.uid)) throw new ApiError(0, "邀请已失效");
                type = 1;
                order = free + 1;
            }
            if (order > spaceSeats(room)) throw new ApiError(0, "麦位不存在");
            room.applied.remove(a.uid);
        }
        userAction(a, anchor, type, order, false);
        spaceTell(room, a);
        return null;
    }

    /** The anchor me's operation on seat order of its space station: 0 / 1 lock / unlock it, 2 / 3 turn its sound off / on, 4 takes its user off. */
    private Object spaceSeatOper(State.Account me, int order, int type) {
        Room room = room(me.uid);
        synchronized (this) {
            if (order < 1 || order > spaceSeats(room)) throw new ApiError(0, "麦位不存在");
            int i = order - 1;
            if (type <= 1 && room.seats[i] != 0) throw new ApiError(0, "该麦位已有人");
            if (type == 4 && room.seats[i] == 0) throw new ApiError(0, "该麦位没有人");
            if (type > 4) throw new ApiError(0, "暂不支持该操作");
            if (type <= 1) room.lockedSeats[i] = type == 0;
            else if (type <= 3) room.mutedSeats[i] = type == 2;
            else room.seats[i] = 0;
        }
        spaceTell(room, me);
        return null;
    }

    /** Tells the space station's members all its seats (type 2064 {room_mode, chair_list}). */
    private void spaceTell(Room room, State.Account a) {
        Map<String, Object> msg = message(room, 2064, a, "");
        List<Object> chairs = new ArrayList<>();
        List<Long> members;
        synchronized (this) {
            for (int i = 0; i < spaceSeats(room); i++) chairs.add(seatJson(room, i));
            msg.put("room_mode", room.roomMode);
            msg.put("chair_list", chairs);
            members = new ArrayList<>(room.members);
        }
        push(room, members, msg);
    }

    /** The first of room's first n seats that is neither taken nor locked, -1 when none is. */
    private static int firstFree(Room room, int n) {
        for (int i = 0; i < n; i++) if (room.seats[i] == 0 && !room.lockedSeats[i]) return i;
        return -1;
    }

    private static int spaceSeats(Room room) {
        return room.roomMode == 101 ? 2 : room.roomMode == 102 ? 5 : 8;
    }

    /** Seat i (0-based) as the app reads it: state 0 free / 1 locked / 2 taken, order, the user and mute. */
    private synchronized Map<String, Object> seatJson(Room room, int i) {
        Map<String, Object> seat = room.seats[i] == 0 ? Json.obj("state", room.lockedSeats[i] ? 1 : 0) : user(room.seats[i]);
        if (room.seats[i] != 0) seat.put("state", 2);
        seat.put("order", i + 1);
        seat.put("mute", room.mutedSeats[i]);
        return seat;
    }

    private synchronized int seatOf(Room room, long uid) {
        for (int i = 0; i < SEATS; i++) if (room.seats[i] == uid) return i;
        return -1;
    }

    /** Tells the room's members that seat i changed: a party room by the seat (type 2004), another by its call list (type 22). */
    private void pushSeat(Room room, int i, State.Account by) {
        Map<String, Object> msg = message(room, room.mode == 3 ? 2004 : 22, by, "");
        List<Long> members;
        synchronized (this) {
            if (room.mode == 3) msg.put("seat_list", List.of(seatJson(room, i)));
            else msg.put("call_list", callList(room));
            members = new ArrayList<>(room.members);
        }
        push(room, members, msg);
    }

    /** Tells the members of a's open room (if it is open) the room message {type, ...} in m. */
    public void tell(State.Account a, Map<String, Object> m) {
        Room room;
        synchronized (this) {
            room = rooms.get(a.uid);
            if (room == null) return;
        }
        tell(room, a, m, false);
    }

    /** Tells room's members the room message {type, ...} in m from a, kept in the room's history when keep. */
    public void tell(Room room, State.Account a, Map<String, Object> m, boolean keep) {
        List<Long> members;
        synchronized (this) {
            members = new ArrayList<>(room.members);
        }
        Map<String, Object> msg = message(room, (Integer) m.get("type"), a, "");
        msg.putAll(m);
        push(room, members, keep ? record(room, msg) : msg);
    }

    /** uid's role in anchor's room: 1 the anchor, 3 one of its managers, 0 another. */
    private int roleOf(long anchor, long uid) {
        if (uid == anchor) return 1;
        LiveListApi list = LiveListApi.of(server);
        synchronized (list) {
            return list.managers.getOrDefault(anchor, new LinkedHashSet<>()).contains(uid) ? 3 : 0;
        }
    }

    /** A room message of the given type from a (role: a's role in the room). */
    Map<String, Object> message(Room room, int type, State.Account a, String content) {
        int role = roleOf(room.anchor, a.uid);
        synchronized (server.state) {
            return Json.obj("anchor_uid", room.anchor, "type", type, "msg_id", server.push.nextMsgId(), "role", role,
                    "uid", a.uid, "name", a.name(), "head", head(a), "level", a.profile.get("level"),
                    "content", content, "time", System.currentTimeMillis());
        }
    }

    /** Keeps m in the room's history (the last 50); the caller holds no server.state lock. */
    private synchronized Map<String, Object> record(Room room, Map<String, Object> m) {
        room.history.add(m);
        if (room.history.size() > 50) room.history.remove(0);
        return m;
    }

    private void push(Room room, List<Long> to, Map<String, Object> msg) {
        for (long uid : to) server.push.send(uid, 3701, msg);
    }
}

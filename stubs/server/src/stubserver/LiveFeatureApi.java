package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in server part: the live room's features (PK, red packet, lucky draw, box, music and the others).
 * Gold is the room part's ({@link LiveRoomApi#gold}); this part keeps its own state per server in {@link #of}.
 * <ul>
 * <li>live/v421/get_red_packet_type {uid, mode}: the red packet types and their limits, and the
 * caller's skin; live/v421/get_red_packet_skin: the skins (state 1 in use, 0 free to use, 2 members
 * only); live/v421/use_red_packet_skin {skin_id}: uses one ({@link #packetSkin}; rc -1001 for a
 * members' one).</li>
 * <li>live/v421/send_red_packet {anchor_uid, gold, count, skin_id, type_id, time}: charges the
 * sender's gold (rc -7 when short, -1002 when the room is closed) and lays the packet in the room.</li>
 * <li>live/get_live_red_packet_list {des_uid}: the room's packets, with the caller's state.</li>
 * <li>live/v421/grab_red_packet {anchor_uid, id}: the caller's share, added to its gold, with the packet's
 * total_gold and its luckiest taker so far (luck_name, luck_gold: the largest share).</li>
 * <li>live/get_award_info: the lucky draw's prizes and the caller's draw count; each gift a member sends
 * earns one draw for each whole {@value #GOLD_PER_DRAW} gold it cost.</li>
 * <li>live/progress_award {count}: draws count times with the caller's draws (rc -1002 when it has too
 * few); the prizes come round the list in turn and are kept in {@link #drawn}; each draw also gives one
 * 召唤碎片 ({@link #debris}) and the draw is kept for the record ({@link #drawRecords}).</li>
 * <li>live/get_award_exchange_info: the caller's debris (remain_num) and the draws they exchange for,
 * one for each {@value #DEBRIS_PER_DRAW} (coupons_num, expense_num the debris they take);
 * live/progress_award_exchange: makes that exchange (rc 0 when the debris are too few).</li>
 * <li>live/get_award_record {page}: the caller's draws, newest first, {@value #RECORD_PAGE} a page
 * (pages; list: count, tms and award_list, each prize drawn with its num).</li>
 * <li>live/v320/get_live_over_info {anchor_uid, id}: the ended room's summary (the last one seen
 * open) and the anchors still live.</li>
 * <li>live/get_live_box_list {anchor_uid}: the boxes (福袋) and the caller's gold;
 * live/live_open_box {des_uid, id, num}: charges num boxes (rc -7 when short) and gives each box's
 * gifts in turn (the caller's opens so far pick the next), kept in {@link #boxRewards} (they go to the caller's backpack,
 * {@link #won}, as the claimed listen rewards do).</li>
 * <li>live/get_pop_list, live/get_head_frame_list: the chat bubbles / head frames and decorations
 * and the caller's choice; live/user_action type 15 {id} chooses a bubble, type 14 {id, id2} a head
 * frame and decoration (0 for none; rc -1004 for one not on offer). Other user_action types go to
 * the handler registered before this part, if any.</li>
 * <li>live/get_emoji_list: the emoji packages (pkg_list) the room's chat panel offers.</li>
 * <li>live/get_live_listen_reward_info: the listen rewards and the caller's listening time (from
 * its first ask, or {@link #listenSince}); live/accept_live_listen_reward {id} claims one that is
 * due (rc -1002 when not yet). {@link #currentReward} is the caller's next one, as the room's
 * more-info answers it (listen_reward).</li>
 * <li>live/talking_action {anchor_uid: the caller's room, type, des_uid, talk_switch, search}: the
 * anchors' link (PK). 1 opens it: whether the caller takes links and the other open anchors who do;
 * 2/3 turn taking links on/off; 4 finds open anchors by name; 6 invites des_uid, one of them, to a
 * link ({@link #linkInvites}; end_tms, when the invitation runs out); 10 cancels it. Only in one's
 * own room.</li>
 * <li>api/style/skin/list {uid, room_type}: the room skins (skin_list: skin_type 1 on offer, 2 the
 * caller's uploaded backgrounds) with the one its room wears (select_status 1);
 * api/style/skin/wear {skin_id}: the caller's room wears it ({@link #skin}; the room is told, type
 * 2013 skin_url / skin_type; the room's more-info carries it, {@link #skinOf});
 * api/style/skin/custom {skin_url}: keeps an uploaded picture as the caller's background;
 * api/style/skin/remove {skin_id}: drops one not worn. The skin change screen reads the same skins:
 * live/get_skin_list {uid}: list [{id, status 1 (owned for good), type 2, url, name}] and cur_skin,
 * the one worn (0: none); live/anchor_action type 12 {id} wears one as api/style/skin/wear does
 * (other types go to the handler registered before this part).</li>
 * <li>live/get_cover_decorate_list: the room cover's frames and corner marks (frame_list,
 * mark_list [{id, name, url, url_center, time 0: no expiry}]) and the caller's (frame_id, mark_id;
 * 0 none); live/set_cover_decorate {frame_id, mark_id} keeps them ({@link #cover}; rc -1004 / -1005
 * for a frame / mark not on offer).</li>
 * <li>api/style/profile_card/list: the profile card backgrounds (select_status 1 the caller's);
 * api/style/profile_card/wear {profile_card_id}: the caller's card wears it ({@link #card}; the room's
 * user card shows it as bg_url).</li>
 * <li>api/room/guide/gift: the new listener's guide awards, LiveRoomExtrasApi's.</li>
 * </ul>
 */
public final class LiveFeatureApi {
    private static final Map<StubServer, LiveFeatureApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());
    /** The red packet types: id, name, description, max gold, max count, delay s, timed gold, timed count. */
    private static final Object[][] PACKET_TYPES = {
            {1, "普通红包", "所有人都可以抢", 10000, 100, 60, 100, 10},
            {2, "关注红包", "关注主播后可以抢", 10000, 100, 180, 200, 20}};
    /** The red packet skins: id, name, text colour, description, for members only. */
    private static final Object[][] PACKET_SKINS = {{1, "福气红包", "#FFFFE082", "人人可用的红包皮肤", false}, {2, "锦鲤红包", "#FFFFFFFF", "会员专享的红包皮肤", true}};
    /** The lucky draw's prizes: id, name, gold. */
    private static final Object[][] AWARDS = {{1, "鲜花", 0}, {2, "棒棒糖", 1}, {3, "爱心", 10}, {4, "火箭", 100}, {5, "城堡", 500}, {6, "游艇", 1000}, {7, "飞船", 5000},
            {8, "城市", 10000}, {9, "星球", 20000}};

    public static final class Packet {
        public final int id;
        public final long anchor;
        public final long sender;
        public final int gold;
        public final int count;
        public final String type;
        /** Each taker's share. */
        public final Map<Long, Integer> taken = new LinkedHashMap<>();

        Packet(int id, long anchor, long sender, int gold, int count, String type) {
            this.id = id;
            this.anchor = anchor;
            this.sender = sender;
            this.gold = gold;
            this.count = count;
            this.type = type;
        }

        int left() {
            int sum = 0;
            for (int g : taken.values()) sum += g;
            return gold - sum;
        }
    }

    private final StubServer server;
    /** Red packets by id, in sending order. */
    public final Map<Integer, Packet> packets = new LinkedHashMap<>();
    /** Each account's lucky draw count. */
    public final Map<Long, Integer> draws = new LinkedHashMap<>();
    /** The prizes each account has drawn, in order. */
    public final Map<Long, List<String>> drawn = new LinkedHashMap<>();
    /** Each account's 召唤碎片, one from each draw, and its draws as the record shows them (count, tms, award_list), oldest first. */
    public final Map<Long, Integer> debris = new LinkedHashMap<>();
    public final Map<Long, List<Map<String, Object>>> drawRecords = new LinkedHashMap<>();
    static final int DEBRIS_PER_DRAW = 10;
    /** The gold a member spends on gifts for each draw it earns (送出礼物可获得占卜次数). */
    static final int GOLD_PER_DRAW = 10;
    static final int RECORD_PAGE = 10;
    /** Each room as last seen open, by anchor, for its summary once it has ended. */
    private final Map<Long, LiveRoomApi.Room> seen = new LinkedHashMap<>();
    /** The boxes: id, name, price in gold, the gifts (name) they give in turn. */
    private static final Object[][] BOXES = {{1, "幸运福袋", 10, new String[]{"鲜花", "棒棒糖", "爱心"}}, {2, "豪华福袋", 100, new String[]{"爱心", "火箭"}}};
    /** The gifts each account has had from boxes, in order. */
    public final Map<Long, List<String>> boxRewards = new LinkedHashMap<>();
    /** Chat bubbles and head frames / decorations on offer: id, name. */
    private static final Object[][] BUBBLES = {{1, "星空气泡"}, {2, "樱花气泡"}};
    private static final Object[][] FRAMES = {{1, "金色头像框"}, {2, "银色头像框"}};
    private static final Object[][] DECORATIONS = {{11, "小皇冠"}};
    /** The picture emojis of the room's emoji package: id, name. */
    private static final Object[][] EMOJIS = {{1, "比心"}, {2, "鼓掌"}, {3, "晚安"}};
    /** The listen rewards: id, listening s needed, gift, count. */
    private static final Object[][] REWARDS = {{1, 60, "鲜花", 1}, {2, 300, "棒棒糖", 2}, {3, 900, "爱心", 1}};
    /** When each account started listening (ms), and the rewards it has claimed. */
    public final Map<Long, Long> listenSince = new LinkedHashMap<>();
    public final Map<Long, java.util.Set<Integer>> claimed = new LinkedHashMap<>();
    /** Each account's chosen bubble, head frame and decoration. */
    public final Map<Long, Integer> bubble = new LinkedHashMap<>();
    public final Map<Long, Integer> headFrame = new LinkedHashMap<>();
    public final Map<Long, Integer> decoration = new LinkedHashMap<>();
    /** Anchors who have turned taking links (PK) off; the others take them. */
    public final java.util.Set<Long> linkOff = new java.util.LinkedHashSet<>();
    /** An anchor's link invitation to another open anchor, waiting for an answer. */
    public final Map<Long, Long> linkInvites = new LinkedHashMap<>();
    private static final long LINK_INVITE_MS = 30_000L;
    private int nextPacket = 1;
    /** The room skins on offer: id, name. */
    private static final Object[][] SKINS = {{1, "星空皮肤"}, {2, "海岸皮肤"}, {3, "森林皮肤"}};
    /** The skin each anchor's room wears (none: the default background), and each account's uploaded backgrounds by id (from 101). */
    public final Map<Long, Long> skin = new LinkedHashMap<>();
    public final Map<Long, Map<Long, String>> customSkins = new LinkedHashMap<>();
    private long nextSkin = 101;
    /** The red packet skin each account uses (none: the default). */
    public final Map<Long, Integer> packetSkin = new LinkedHashMap<>();
    /** The profile card backgrounds on offer: id, name. */
    private static final Object[][] CARDS = {{1, "星河资料卡"}, {2, "晚霞资料卡"}};
    /** The profile card background each account wears (none: the plain card). */
    public final Map<Long, Integer> card = new LinkedHashMap<>();
    /** The cover frames and corner marks on offer: id, name. */
    private static final Object[][] COVER_FRAMES = {{1, "金边封面框"}, {2, "花环封面框"}};
    private static final Object[][] COVER_MARKS = {{1, "热门角标"}, {2, "新人角标"}};
    /** The frame and mark (0: none) each account's room cover wears. */
    public final Map<Long, int[]> cover = new LinkedHashMap<>();

    private LiveFeatureApi(StubServer server) {
        this.server = server;
    }

    public static LiveFeatureApi of(StubServer s) {
        return INSTANCES.get(s);
    }

    static void register(StubServer s) {
        LiveFeatureApi api = new LiveFeatureApi(s);
        INSTANCES.put(s, api);
        s.route("live/v421/get_red_packet_type", r -> {
            r.me();
            List<Object> list = new ArrayList<>();
            for (Object[] t : PACKET_TYPES) {
                list.add(Json.obj("id", t[0], "name", t[1], "des", t[2], "now_max_gold", t[3], "now_max_num", t[4],
                        "time", t[5], "time_gold", t[6], "time_num", t[7]));
            }
            synchronized (api) {
                int skin = api.packetSkin.getOrDefault(r.me().uid, 0);
                return Json.obj("list", list, "skin_id", skin, "skin_name", skin == 0 ? "默认皮肤" : PACKET_SKINS[skin - 1][1]);
            }
        });
        // The skins: state 1 the one in use, 0 one the caller may use, 2 one for members only.
        s.route("live/v421/get_red_packet_skin", r -> {
            State.Account me = r.me();
            List<Object> list = new ArrayList<>();
            synchronized (api) {
                for (Object[] k : PACKET_SKINS) {
                    int state = api.packetSkin.getOrDefault(me.uid, 0) == (Integer) k[0] ? 1 : (Boolean) k[4] ? 2 : 0;
                    list.add(Json.obj("id", k[0], "name", k[1], "text_color", k[2], "url", "", "des", k[3], "time", 0, "state", state));
                }
            }
            return Json.obj("list", list);
        });
        s.route("live/v421/use_red_packet_skin", r -> {
            State.Account me = r.me();
            int id = (int) r.lng("skin_id");
            if (id < 1 || id > PACKET_SKINS.length) throw new ApiError(0, "皮肤不存在");
            if ((Boolean) PACKET_SKINS[id - 1][4]) throw new ApiError(-1001, "开通会员后可使用");
            synchronized (api) {
                api.packetSkin.put(me.uid, id);
            }
            return null;
        });
        s.route("live/v421/send_red_packet", api::sendPacket);
        s.route("live/get_live_red_packet_list", r -> {
            State.Account me = r.me();
            long anchor = r.lng("des_uid");
            api.room(anchor);
            List<Object> list = new ArrayList<>();
            synchronized (api) {
                for (Packet p : api.packets.values()) {
                    if (p.anchor != anchor) continue;
                    State.Account from = s.state.byUid(p.sender);
                    int state = p.taken.containsKey(me.uid) ? 1 : p.taken.size() >= p.count ? 3 : 0;
                    list.add(Json.obj("id", p.id, "uid", p.sender, "name", from == null ? "" : from.name(),
                            "head", from == null ? "" : from.profile.get("head"), "type_name", p.type, "state", state, "is_now", true));
                }
            }
            return Json.obj("list", list);
        });
        s.route("live/v421/grab_red_packet", api::grabPacket);
        // Each gift a member sends earns one draw for each whole GOLD_PER_DRAW gold it cost.
        LiveListApi.afterOwnGifts(s, g -> {
            synchronized (api) {
                api.draws.merge(g.from, (int) (g.gold / GOLD_PER_DRAW), Integer::sum);
            }
        });
        s.route("live/get_award_info", r -> {
            State.Account me = r.me();
            List<Object> list = new ArrayList<>();
            for (Object[] a : AWARDS) list.add(Json.obj("id", a[0], "name", a[1], "gold", a[2], "icon", "", "price", a[2]));
            synchronized (api) {
                return Json.obj("award_list", list, "num", api.draws.getOrDefault(me.uid, 0), "result_list", new ArrayList<>(),
                        "luck_award", Json.obj("id", 0, "name", "幸运大奖", "total_luck_num", 0, "cur_luck_num", 0));
            }
        });
        s.route("live/progress_award", r -> {
            State.Account me = r.me();
            int count = (int) r.lng("count");
            if (count <= 0) throw new ApiError(0, "召唤次数有误");
            List<Object> list = new ArrayList<>();
            synchronized (api) {
                int have = api.draws.getOrDefault(me.uid, 0);
                if (have < count) throw new ApiError(-1002, "召唤券不足");
                api.draws.put(me.uid, have - count);
                List<String> mine = api.drawn.computeIfAbsent(me.uid, k -> new ArrayList<>());
                Map<Object, Map<String, Object>> got = new LinkedHashMap<>();
                for (int i = 0; i < count; i++) {
                    Object[] a = AWARDS[mine.size() % AWARDS.length];
                    mine.add((String) a[1]);
                    list.add(Json.obj("id", a[0], "name", a[1], "gold", a[2], "icon", "", "num", 1, "is_luck", false));
                    got.computeIfAbsent(a[0], k -> Json.obj("id", a[0], "name", a[1], "icon", "", "num", 0)).merge("num", 1, (x, y) -> (Integer) x + (Integer) y);
                }
                api.debris.merge(me.uid, count, Integer::sum);
                api.drawRecords.computeIfAbsent(me.uid, k -> new ArrayList<>())
                        .add(Json.obj("count", count, "tms", System.currentTimeMillis(), "award_list", new ArrayList<>(got.values())));
                return Json.obj("num", have - count, "list", list);
            }
        });
        s.route("live/get_award_exchange_info", r -> {
            State.Account me = r.me();
            synchronized (api) {
                int have = api.debris.getOrDefault(me.uid, 0);
                int draws = have / DEBRIS_PER_DRAW;
                return Json.obj("remain_num", have, "coupons_num", draws, "expense_num", draws * DEBRIS_PER_DRAW, "coupons_icon", "", "award_icon", "",
                        "des", "每" + DEBRIS_PER_DRAW + "个召唤碎片可兑换1张召唤券");
            }
        });
        s.route("live/progress_award_exchange", r -> {
            State.Account me = r.me();
            synchronized (api) {
                int have = api.debris.getOrDefault(me.uid, 0);
                int draws = have / DEBRIS_PER_DRAW;
                if (draws == 0) throw new ApiError(0, "召唤碎片不足");
                api.debris.put(me.uid, have - draws * DEBRIS_PER_DRAW);
                api.draws.merge(me.uid, draws, Integer::sum);
                return Json.obj("num", api.draws.get(me.uid));
            }
        });
        s.route("live/get_award_record", r -> {
            State.Account me = r.me();
            int page = (int) Math.max(1, r.lng("page"));
            synchronized (api) {
                List<Map<String, Object>> all = new ArrayList<>(api.drawRecords.getOrDefault(me.uid, List.of()));
                Collections.reverse(all);
                int from = Math.min(all.size(), (page - 1) * RECORD_PAGE);
                return Json.obj("pages", (all.size() + RECORD_PAGE - 1) / RECORD_PAGE, "list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + RECORD_PAGE))));
            }
        });
        s.route("live/v320/get_live_over_info", api::over);
        s.route("live/talking_action", api::talk);
        s.route("live/get_live_box_list", r -> {
            State.Account me = r.me();
            List<Object> list = new ArrayList<>();
            for (Object[] b : BOXES) {
                List<Object> gifts = new ArrayList<>();
                for (String g : (String[]) b[3]) gifts.add(Json.obj("name", g, "icon", ""));
                list.add(Json.obj("id", b[0], "name", b[1], "price", b[2], "price_type", 0, "des", "开启可得" + String.join("、", (String[]) b[3]), "gift_list", gifts));
            }
            LiveRoomApi rooms = LiveRoomApi.of(s);
            synchronized (rooms) {
                return Json.obj("list", list, "gold", rooms.gold.getOrDefault(me.uid, 0L), "diamond", 0);
            }
        });
        s.route("live/live_open_box", api::openBox);
        s.route("live/get_pop_list", r -> {
            State.Account me = r.me();
            synchronized (api) {
                return Json.obj("id", api.bubble.getOrDefault(me.uid, 0), "list", catalog(BUBBLES, s, "pop"));
            }
        });
        s.route("live/get_head_frame_list", r -> {
            State.Account me = r.me();
            synchronized (api) {
                return Json.obj("id", api.headFrame.getOrDefault(me.uid, 0), "list", catalog(FRAMES, s, "frame"),
                        "decorate_id", api.decoration.getOrDefault(me.uid, 0), "decorate_list", catalog(DECORATIONS, s, "decorate"));
            }
        });
        s.route("live/get_emoji_list", r -> {
            r.me();
            List<Object> emojis = new ArrayList<>();
            for (Object[] e : EMOJIS) emojis.add(Json.obj("id", e[0], "name", e[1], "type", 2, "url", s.baseUrl() + "files/emoji" + e[0] + ".png"));
            return Json.obj("pkg_list", List.of(Json.obj("type", 2, "icon_url", s.baseUrl() + "files/emoji_pkg.png", "emoji_list", emojis)));
        });
        s.route("live/get_live_listen_reward_info", r -> {
            State.Account me = r.me();
            List<Object> list = new ArrayList<>();
            synchronized (api) {
                for (Object[] w : REWARDS) list.add(api.reward(me.uid, w));
            }
            return Json.obj("listen_reward_list", list);
        });
        s.route("live/accept_live_listen_reward", r -> {
            State.Account me = r.me();
            synchronized (api) {
                for (Object[] w : REWARDS) {
                    if ((Integer) w[0] != r.lng("id")) continue;
                    if ((Integer) api.reward(me.uid, w).get("state") != 1) throw new ApiError(-1002, "还未达到领取条件");
                    api.claimed.computeIfAbsent(me.uid, k -> new java.util.LinkedHashSet<>()).add((Integer) w[0]);
                    return Json.obj("id", w[0], "reward_num", w[3]);
                }
            }
            throw new ApiError(0, "奖励不存在");
        });
        s.route("api/style/skin/list", r -> {
            State.Account me = r.me();
            List<Object> list = new ArrayList<>();
            synchronized (api) {
                long worn = api.skin.getOrDefault(me.uid, 0L);
                for (long id : api.skinIds(me.uid)) {
                    String url = api.skinUrl(me.uid, id);
                    list.add(Json.obj("id", id, "skin_id", id, "name", skinName(id), "url", url, "effect", url,
                            "skin_type", id > 100 ? 2 : 1, "audit_status", 1, "select_status", id == worn ? 1 : 0, "expire_desc", ""));
                }
            }
            return Json.obj("skin_list", list);
        });
        s.route("api/style/skin/wear", r -> api.wear(r.me(), r.lng("skin_id")));
        // The profile card backgrounds, select_status 1 the one the caller wears; wearing one shows it on the caller's card (bg_url).
        s.route("api/style/profile_card/list", r -> {
            List<Object> list = new ArrayList<>();
            synchronized (api) {
                int worn = api.card.getOrDefault(r.me().uid, 0);
                for (Object[] c : CARDS) {
                    list.add(Json.obj("profile_card_id", c[0], "name", c[1], "effect", api.cardUrl((Integer) c[0]), "style", 1,
                            "expire_desc", "", "expire_status", 0, "select_status", c[0].equals(worn) ? 1 : 0));
                }
            }
            return Json.obj("list", list);
        });
        s.route("api/style/profile_card/wear", r -> {
            int id = (int) r.lng("profile_card_id");
            if (id < 1 || id > CARDS.length) throw new ApiError(0, "资料卡不存在");
            synchronized (api) {
                api.card.put(r.me().uid, id);
            }
            return null;
        });
        s.route("api/style/skin/custom", r -> {
            State.Account me = r.me();
            if (r.str("skin_url").isEmpty()) throw new ApiError(0, "请上传背景图片");
            synchronized (api) {
                api.customSkins.computeIfAbsent(me.uid, k -> new LinkedHashMap<>()).put(api.nextSkin++, r.str("skin_url"));
            }
            return null;
        });
        s.route("api/style/skin/remove", r -> {
            State.Account me = r.me();
            synchronized (api) {
                if (api.skin.getOrDefault(me.uid, 0L) == r.lng("skin_id")) throw new ApiError(0, "使用中的背景不能移除");
                if (api.customSkins.getOrDefault(me.uid, new LinkedHashMap<>()).remove(r.lng("skin_id")) == null) throw new ApiError(0, "背景不存在");
            }
            return null;
        });
        // The new listener's guide awards (LiveRoomExtrasApi): the one due and the next.
        s.route("api/room/guide/gift", r -> LiveRoomExtrasApi.of(s).guideGift(r.me()));
        StubServer.Handler before = s.routes.get("live/user_action");
        s.route("live/user_action", r -> {
            int type = (int) r.lng("type");
            if (type == 15) return api.choose(r.me(), api.bubble, BUBBLES, (int) r.lng("id"));
            if (type == 14) {
                State.Account me = r.me();
                synchronized (api) {
                    if (!offered(FRAMES, (int) r.lng("id")) || !offered(DECORATIONS, (int) r.lng("id2"))) throw new ApiError(-1004, "选择的头像装饰已过期");
                    api.headFrame.put(me.uid, (int) r.lng("id"));
                    api.decoration.put(me.uid, (int) r.lng("id2"));
                }
                return null;
            }
            if (before != null) return before.handle(r);
            throw new ApiError(0, "接口未实现：live/user_action " + type);
        });

        // The room skin change screen and the cover decoration screen (their menu items are not offered).
        s.route("live/get_skin_list", r -> {
            State.Account me = r.me();
            List<Object> list = new ArrayList<>();
            synchronized (api) {
                for (long id : api.skinIds(me.uid)) {
                    list.add(Json.obj("id", id, "status", 1, "type", 2, "time", 0, "url", api.skinUrl(me.uid, id), "name", skinName(id)));
                }
                return Json.obj("cur_skin", api.skin.getOrDefault(me.uid, 0L), "list", list);
            }
        });
        StubServer.Handler action = s.routes.get("live/anchor_action");
        s.route("live/anchor_action", r -> r.lng("type") == 12 ? api.wear(r.me(), r.lng("id")) : action.handle(r));
        s.route("live/get_cover_decorate_list", r -> {
            State.Account me = r.me();
            synchronized (api) {
                int[] chosen = api.cover.getOrDefault(me.uid, new int[2]);
                return Json.obj("frame_id", chosen[0], "mark_id", chosen[1], "frame_list", api.decorations(COVER_FRAMES, "cover_frame"),
                        "mark_list", api.decorations(COVER_MARKS, "cover_mark"));
            }
        });
        s.route("live/set_cover_decorate", r -> {
            State.Account me = r.me();
            int frame = (int) r.lng("frame_id"), mark = (int) r.lng("mark_id");
            if (!offered(COVER_FRAMES, frame)) throw new ApiError(-1004, "选择的封面框已过期");
            if (!offered(COVER_MARKS, mark)) throw new ApiError(-1005, "选择的封面角标已过期");
            synchronized (api) {
                api.cover.put(me.uid, new int[]{frame, mark});
            }
            return null;
        });
    }

    /** The open room of anchor (kept as last seen); rc -1001 when it is closed. */
    private LiveRoomApi.Room room(long anchor) {
        LiveRoomApi rooms = LiveRoomApi.of(server);
        synchronized (rooms) {
            LiveRoomApi.Room room = rooms.rooms.get(anchor);
            if (room == null) throw new ApiError(-1001, "直播已结束");
            synchronized (this) {
                seen.put(anchor, room);
            }
            return room;
        }
    }

    private Object sendPacket(Req r) {
        State.Account me = r.me();
        long anchor = r.lng("anchor_uid");
        int gold = (int) r.lng("gold");
        int count = (int) r.lng("count");
        Object[] type = null;
        for (Object[] t : PACKET_TYPES) if ((Integer) t[0] == r.lng("type_id")) type = t;
        if (type == null) throw new ApiError(0, "红包类型有误");
        if (gold <= 0 || count <= 0 || count > gold || gold > (Integer) type[3] || count > (Integer) type[4]) throw new ApiError(0, "红包金额或个数有误");
        LiveRoomApi rooms = LiveRoomApi.of(server);
        Packet p;
        synchronized (rooms) {
            if (!rooms.rooms.containsKey(anchor)) throw new ApiError(-1002, "主播关播了");
            long have = rooms.gold.getOrDefault(me.uid, 0L);
            if (have < gold) throw new ApiError(-7, "金币不足");
            rooms.gold.put(me.uid, have - gold);
            synchronized (this) {
                p = new Packet(nextPacket++, anchor, me.uid, gold, count, (String) type[1]);
                packets.put(p.id, p);
            }
        }
        return Json.obj("id", p.id);
    }

    private Object grabPacket(Req r) {
        State.Account me = r.me();
        LiveRoomApi rooms = LiveRoomApi.of(server);
        int share;
        Packet p;
        long luckiest = 0;
        int luckGold = 0;
        synchronized (rooms) {
            synchronized (this) {
                p = packets.get((int) r.lng("id"));
                if (p == null || !rooms.rooms.containsKey(p.anchor)) throw new ApiError(0, "红包已结束");
                if (p.taken.containsKey(me.uid)) throw new ApiError(0, "你已经抢过这个红包了");
                if (p.taken.size() >= p.count) throw new ApiError(0, "红包已被抢光");
                int left = p.left();
                int takersLeft = p.count - p.taken.size();
                // the last taker gets the rest; others an even share of what is left
                share = takersLeft == 1 ? left : Math.max(1, left / takersLeft);
                p.taken.put(me.uid, share);
                // the luckiest taker so far: the largest share, the first to take it on a tie
                for (Map.Entry<Long, Integer> t : p.taken.entrySet()) {
                    if (t.getValue() > luckGold) {
                        luckiest = t.getKey();
                        luckGold = t.getValue();
                    }
                }
            }
            rooms.gold.put(me.uid, rooms.gold.getOrDefault(me.uid, 0L) + share);
        }
        State.Account luck = server.state.byUid(luckiest);
        return Json.obj("gold", share, "grab_num", share, "total_gold", p.gold, "luck_name", luck == null ? "" : luck.name(), "luck_gold", luckGold);
    }

    private Object over(Req r) {
        State.Account me = r.me();
        long anchor = r.lng("anchor_uid");
        LiveRoomApi rooms = LiveRoomApi.of(server);
        LiveRoomApi.Room room;
        List<Object> hot = new ArrayList<>();
        synchronized (rooms) {
            room = rooms.rooms.get(anchor);
            for (LiveRoomApi.Room open : rooms.rooms.values()) {
                if (open.anchor == anchor) continue;
                State.Account a = server.state.byUid(open.anchor);
                hot.add(Json.obj("uid", open.anchor, "name", a == null ? "" : a.name(), "title", open.title, "cover", open.cover, "mode", open.mode));
            }
        }
        synchronized (this) {
            if (room == null) room = seen.get(anchor);
        }
        if (room == null) throw new ApiError(0, "直播不存在");
        State st = server.state;
        synchronized (st) {
            State.Account host = st.byUid(anchor);
            return Json.obj("is_qk", false, "title", room.title, "uid", anchor, "head", host == null ? "" : host.profile.get("head"),
                    "name", host == null ? "" : host.name(), "is_follow", st.set(st.follows, me.uid).contains(anchor),
                    "start_tms", room.start, "end_tms", System.currentTimeMillis(), "user_num", room.members.size(),
                    "new_fans_num", 0, "live_point", 0, "room_id", room.id, "list_hot", hot);
        }
    }

    private Object talk(Req r) {
        State.Account me = r.me();
        int type = (int) r.lng("type");
        LiveRoomApi rooms = LiveRoomApi.of(server);
        List<Long> open = new ArrayList<>();
        synchronized (rooms) {
            if (!rooms.rooms.containsKey(me.uid)) throw new ApiError(0, "请先开播");
            for (LiveRoomApi.Room room : rooms.rooms.values()) if (room.anchor != me.uid && room.mode == 0) open.add(room.anchor);
        }
        long end = 0;
        synchronized (this) {
            if (type == 2) linkOff.remove(me.uid);
            else if (type == 3) linkOff.add(me.uid);
            else if (type == 10) linkInvites.remove(me.uid);
            else if (type != 1 && type != 4 && type != 6) throw new ApiError(0, "暂不支持该操作");
            open.removeAll(linkOff);
            if (type == 6) {
                if (!open.contains(r.lng("des_uid"))) throw new ApiError(0, "对方已下播或未开启连线");
                linkInvites.put(me.uid, r.lng("des_uid"));
                end = System.currentTimeMillis() + LINK_INVITE_MS;
            }
        }
        String search = r.str("search");
        List<Object> users = new ArrayList<>();
        State st = server.state;
        synchronized (st) {
            for (long uid : open) {
                State.Account a = st.byUid(uid);
                if (a == null || type == 4 && !a.name().contains(search)) continue;
                users.add(Json.obj("uid", uid, "qid", String.valueOf(uid), "name", a.name(), "head", a.profile.get("head"),
                        "gender", a.profile.get("gender"), "level", a.profile.get("level")));
            }
        }
        synchronized (this) {
            return Json.obj("is_can_talk", !linkOff.contains(me.uid), "match_rule", 1, "end_tms", end, "user_list", users);
        }
    }

    private Object openBox(Req r) {
        State.Account me = r.me();
        Object[] box = null;
        for (Object[] b : BOXES) if ((Integer) b[0] == r.lng("id")) box = b;
        if (box == null) throw new ApiError(0, "福袋不存在");
        int num = Math.max(1, (int) r.lng("num"));
        long cost = (long) (Integer) box[2] * num;
        LiveRoomApi rooms = LiveRoomApi.of(server);
        List<Object> rewards = new ArrayList<>();
        long left;
        synchronized (rooms) {
            if (!rooms.rooms.containsKey(r.lng("des_uid"))) throw new ApiError(-1001, "直播已结束");
            long have = rooms.gold.getOrDefault(me.uid, 0L);
            if (have < cost) throw new ApiError(-7, "金币不足，请充值");
            left = have - cost;
            rooms.gold.put(me.uid, left);
            synchronized (this) {
                List<String> mine = boxRewards.computeIfAbsent(me.uid, k -> new ArrayList<>());
                String[] gifts = (String[]) box[3];
                for (int i = 0; i < num; i++) {
                    String g = gifts[mine.size() % gifts.length];
                    mine.add(g);
                    rewards.add(Json.obj("reward_name", g, "reward_url", "", "reward_num", 1, "head", me.profile.get("head")));
                }
            }
        }
        return Json.obj("gold", left, "reward_list", rewards);
    }

    private static List<Object> catalog(Object[][] items, StubServer s, String kind) {
        List<Object> list = new ArrayList<>();
        for (Object[] i : items) {
            String url = s.baseUrl() + "files/" + kind + i[0] + ".png";
            list.add(Json.obj("id", i[0], "name", i[1], "url", url, "url_android", url, "url_android3", url, "tms", 0));
        }
        return list;
    }

    private static boolean offered(Object[][] items, int id) {
        if (id == 0) return true;
        for (Object[] i : items) if ((Integer) i[0] == id) return true;
        return false;
    }

    private synchronized Object choose(State.Account me, Map<Long, Integer> choice, Object[][] items, int id) {
        if (!offered(items, id)) throw new ApiError(-1004, "已过期");
        choice.put(me.uid, id);
        return null;
    }

    /** The skins owner may wear: those on offer, then its uploaded backgrounds. */
    private List<Long> skinIds(long owner) {
        List<Long> ids = new ArrayList<>();
        for (Object[] k : SKINS) ids.add(((Integer) k[0]).longValue());
        ids.addAll(customSkins.getOrDefault(owner, Map.of()).keySet());
        return ids;
    }

    private static String skinName(long id) {
        return id > 100 ? "" : (String) SKINS[(int) id - 1][1];
    }

    /** me's room wears skin id (the room is told, type 2013). */
    private Object wear(State.Account me, long id) {
        synchronized (this) {
            if (skinUrl(me.uid, id) == null) throw new ApiError(0, "皮肤不存在");
            skin.put(me.uid, id);
        }
        LiveRoomApi.of(server).tell(me, skinOf(me.uid));
        return null;
    }

    /** The cover frames or marks on offer, as the cover decoration screen reads them. */
    private List<Object> decorations(Object[][] items, String kind) {
        List<Object> list = new ArrayList<>();
        for (Object[] i : items) {
            String url = server.baseUrl() + "files/" + kind + i[0] + ".png";
            list.add(Json.obj("id", i[0], "name", i[1], "url", url, "url_center", url, "time", 0));
        }
        return list;
    }

    /** The picture of skin id as owner may wear it, or null when owner can't. */
    private String skinUrl(long owner, long id) {
        if (id >= 1 && id <= SKINS.length) return server.baseUrl() + "files/skin" + id + ".png";
        return customSkins.getOrDefault(owner, Map.of()).get(id);
    }

    /** The picture of profile card background id (none for 0). */
    private String cardUrl(int id) {
        return id == 0 ? "" : server.baseUrl() + "files/card" + id + ".png";
    }

    /** The background uid's profile card wears, as the room's user card reads it (bg_url; "" for the plain card). */
    public synchronized String cardOf(long uid) {
        return cardUrl(card.getOrDefault(uid, 0));
    }

    /** The skin anchor's room wears, as the room reads it (type 2013 and the more-info): skin_url ("" for none), skin_type. */
    public synchronized Map<String, Object> skinOf(long anchor) {
        long id = skin.getOrDefault(anchor, 0L);
        String url = skinUrl(anchor, id);
        return Json.obj("type", 2013, "skin_url", url == null ? "" : url, "skin_type", id > 100 ? 2 : 1);
    }

    /** uid's listen reward w: state 0 listening, 1 due, 2 claimed. */
    private Map<String, Object> reward(long uid, Object[] w) {
        long since = listenSince.computeIfAbsent(uid, k -> System.currentTimeMillis());
        int listened = (int) ((System.currentTimeMillis() - since) / 1000);
        int total = (Integer) w[1];
        boolean done = claimed.getOrDefault(uid, java.util.Collections.emptySet()).contains((Integer) w[0]);
        return Json.obj("id", w[0], "state", done ? 2 : listened >= total ? 1 : 0, "cur_time", Math.min(listened, total),
                "total_time", total, "reward_num", w[3], "reward_url", server.baseUrl() + "files/gift_" + w[2] + ".png");
    }

    /** The gifts uid has won from boxes and listen rewards and forged in the workshop or had as guide awards (LiveRoomExtrasApi), by name, with their counts (the room's backpack holds them). */
    public synchronized Map<String, Integer> won(long uid) {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (String g : boxRewards.getOrDefault(uid, List.of())) out.merge(g, 1, Integer::sum);
        for (Object[] w : REWARDS) {
            if (claimed.getOrDefault(uid, java.util.Set.of()).contains((Integer) w[0])) out.merge((String) w[2], (Integer) w[3], Integer::sum);
        }
        LiveRoomExtrasApi.of(server).gifts(uid).forEach((g, n) -> out.merge(g, n, Integer::sum));
        return out;
    }

    /** uid's next listen reward not yet claimed, or null when all are. */
    public synchronized Map<String, Object> currentReward(long uid) {
        for (Object[] w : REWARDS) {
            Map<String, Object> m = reward(uid, w);
            if ((Integer) m.get("state") != 2) return m;
        }
        return null;
    }
}

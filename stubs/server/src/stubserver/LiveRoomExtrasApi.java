package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in server part: the room messages that another user's action causes, and the workshop (a game's
 * server: a plain stand-in whose rules come from what the workshop dialog sends and reads).
 * <ul>
 * <li>live/v421/send_red_packet (LiveFeatureApi's): once the packet is laid, the room's members get it
 * (type 2019 new_red_packet: id, uid, name, head, type_name, state 0, is_now).</li>
 * <li>live/update_live_title_and_notice, live/update_room_title_cover, api/room/show/updateTitleNotice (LiveListApi's): once the host's
 * notice is changed, its open room gets it (type 2008 content, the room's notice) and is told to show it
 * (type 2033).</li>
 * <li>flag/live/enter_live (LiveRoomApi's): an account's first entry into another's room is a new listener's,
 * which the room greets with its guide (show_guide 1: the guide dialogs, then the workshop).</li>
 * <li>A new listener's guide awards ({@link #GUIDE_AWARDS}): gifts on sale that go to its backpack once it has listened
 * so long since its first entry. live/get_live_more_info gives a member guide_type 1 while one is still to give, guide_end
 * the next one's time (or the last one's, to claim); api/room/guide/gift: current, the first one due and not yet given
 * (type 3: a gift to give the host from the backpack, target its id), next, the next one, end its time, and the caller's
 * gold; live/live_give from the backpack (coupon_user_id) gives the current one.</li>
 * <li>live/get_live_more_info (LiveRoomApi's) offers the workshop: is_show_workshop, workshop_name,
 * workshop_url (the app shows it in a host's 玩法, and in a party room's).</li>
 * <li>The workshop, from {@code stubs/server/workshop.json} (-Dstub.workshop names another): manuals, each
 * with the materials one forging takes (the magic world's prizes, LiveFeatureApi#drawn, by gift_id), the
 * gift on sale it forges and the level (of 1000) each forging adds. The first manual is open; each other
 * opens once the one before has reached 1000. live/get_workshop_detail: list (manual_id, forging_level,
 * is_unlock, unlock_condition_list, materials_list, mine_materials_list: the caller's materials, drawn
 * less forged), is_show_forging (the caller's last choice, true at first), workshop_msg_list (the last
 * forgings). live/submit_forging {anchor_uid: the room, id: the manual, forging_num, is_show_forging}:
 * takes the materials (rc 0 when the manual is closed or they are too few), adds the level and puts the
 * gifts in the caller's backpack ({@link #forged}); answers is_success, forging_level, list (the gifts),
 * mine_materials_list, is_unlock / unlock_to_id / unlock_text when the next manual opens. The room gets
 * the forging as a tip (type 2060 content).</li>
 * </ul>
 */
public final class LiveRoomExtrasApi {
    private static final Map<StubServer, LiveRoomExtrasApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final int FULL_LEVEL = 1000;
    private static final int MESSAGES = 10;

    private final StubServer server;
    private String workshopName = "";
    private final List<Map<?, ?>> manuals = new ArrayList<>();
    /** Each account's forging level by manual id, the materials it has used by name, and the gifts it has forged by name. */
    public final Map<Long, Map<Long, Integer>> levels = new LinkedHashMap<>();
    public final Map<Long, Map<String, Integer>> used = new LinkedHashMap<>();
    public final Map<Long, Map<String, Integer>> forged = new LinkedHashMap<>();
    /** Whether each account asks to confirm a forging (its last is_show_forging). */
    public final Map<Long, Boolean> confirm = new LinkedHashMap<>();
    /** The last forgings, as the workshop's message scroll shows them. */
    public final List<String> messages = new ArrayList<>();
    /** The new listener's guide awards: gift id, name, s after the first entry. */
    private static final Object[][] GUIDE_AWARDS = {{1, "鲜花", 60}, {2, "棒棒糖", 180}};
    /** When each account first entered another's room (ms), and the guide awards it has given, by index. */
    public final Map<Long, Long> listeners = new LinkedHashMap<>();
    public final Map<Long, Set<Integer>> guideGiven = new LinkedHashMap<>();

    private LiveRoomExtrasApi(StubServer server) {
        this.server = server;
    }

    public static LiveRoomExtrasApi of(StubServer s) {
        return INSTANCES.get(s);
    }

    static void register(StubServer s) throws Exception {
        LiveRoomExtrasApi api = new LiveRoomExtrasApi(s);
        INSTANCES.put(s, api);
        Map<?, ?> data = (Map<?, ?>) Json.file("stub.workshop", "stubs/server/workshop.json");
        api.workshopName = String.valueOf(data.get("name"));
        for (Object m : (List<?>) data.get("manuals")) api.manuals.add((Map<?, ?>) m);

        s.after("live/v421/send_red_packet", (r, out) -> api.tellPacket((Integer) ((Map<?, ?>) out).get("id")));
        for (String path : new String[]{"live/update_live_title_and_notice", "live/update_room_title_cover", "api/room/show/updateTitleNotice"}) {
            StubServer.Handler before = s.routes.get(path);
            s.route(path, r -> {
                long anchor = r.has("roomOwnerId") ? r.lng("roomOwnerId") : r.lng("anchor_uid") > 0 ? r.lng("anchor_uid") : r.me().uid;
                String old = api.notice(anchor);
                Object out = before.handle(r);
                if (!api.notice(anchor).equals(old)) api.tellNotice(r.me(), anchor);
                return out;
            });
        }
        s.after("flag/live/enter_live", (r, out) -> {
            if (r.lng("des_uid") != r.me().uid && api.firstEntry(r.me().uid)) ((Map<String, Object>) out).put("show_guide", 1);
        });
        s.after("live/get_live_more_info", (r, out) -> {
            ((Map<String, Object>) out).putAll(Json.obj("is_show_workshop", true, "workshop_name", api.workshopName, "workshop_url", s.baseUrl() + "files/workshop.png"));
            if (r.lng("des_uid") != r.me().uid) ((Map<String, Object>) out).putAll(api.guideBar(r.me().uid));
        });
        s.after("live/live_give", (r, out) -> {
            if (r.lng("gift_id") == 0) api.guideGiven(r.me().uid, (int) r.lng("coupon_user_id"));
        });
        s.route("live/get_workshop_detail", r -> api.detail(r.me()));
        s.route("live/submit_forging", api::forge);
    }


    private synchronized boolean firstEntry(long uid) {
        return listeners.putIfAbsent(uid, System.currentTimeMillis()) == null;
    }

    /** Tells the packet's room that it is laid (type 2019). */
    private void tellPacket(int id) {
        LiveFeatureApi.Packet p;
        synchronized (LiveFeatureApi.of(server)) {
            p = LiveFeatureApi.of(server).packets.get(id);
        }
        LiveRoomApi rooms = LiveRoomApi.of(server);
        LiveRoomApi.Room room;
        synchronized (rooms) {
            room = rooms.rooms.get(p.anchor);
        }
        State.Account from = server.state.byUid(p.sender);
        Map<String, Object> packet = Json.obj("id", p.id, "uid", p.sender, "name", from.name(), "head", rooms.head(from), "type_name", p.type,
                "state", 0, "is_now", true);
        rooms.tell(room, from, Json.obj("type", 2019, "new_red_packet", packet), false);
    }

    /** The notice of anchor's open room ("" when none is open). */
    private String notice(long anchor) {
        LiveRoomApi rooms = LiveRoomApi.of(server);
        synchronized (rooms) {
            LiveRoomApi.Room room = rooms.rooms.get(anchor);
            return room == null ? "" : room.notice;
        }
    }

    /** Tells anchor's open room, if open, its new notice: the text (type 2008), then to show it (type 2033). */
    private void tellNotice(State.Account me, long anchor) {
        LiveRoomApi rooms = LiveRoomApi.of(server);
        LiveRoomApi.Room room;
        synchronized (rooms) {
            room = rooms.rooms.get(anchor);
            if (room == null) return;
        }
        rooms.tell(room, me, Json.obj("type", 2008, "content", room.notice), false);
        rooms.tell(room, me, Json.obj("type", 2033, "is_update_notice_title", false), false);
    }

    /** uid's materials by name: the magic world's prizes it has drawn less those it has forged with. */
    private Map<String, Integer> materials(long uid) {
        Map<String, Integer> out = new LinkedHashMap<>();
        LiveFeatureApi feature = LiveFeatureApi.of(server);
        synchronized (feature) {
            for (String g : feature.drawn.getOrDefault(uid, List.of())) out.merge(g, 1, Integer::sum);
        }
        synchronized (this) {
            used.getOrDefault(uid, Map.of()).forEach((g, n) -> out.merge(g, -n, Integer::sum));
        }
        return out;
    }

    /** A manual's materials as the dialog reads them, each num the manual's (owned null) or the owned count. */
    private List<Object> materialsJson(Map<?, ?> manual, Map<String, Integer> owned) {
        List<Object> out = new ArrayList<>();
        for (Object o : (List<?>) manual.get("materials")) {
            Map<?, ?> m = (Map<?, ?>) o;
            String name = String.valueOf(m.get("name"));
            out.add(Json.obj("gift_id", m.get("gift_id"), "name", name, "num", owned == null ? m.get("num") : owned.getOrDefault(name, 0),
                    "url", server.baseUrl() + "files/gift_" + m.get("gift_id") + ".png", "bg", ""));
        }
        return out;
    }

    private synchronized int level(long uid, Map<?, ?> manual) {
        return levels.getOrDefault(uid, Map.of()).getOrDefault(ListenApi.toLong(manual.get("id")), 0);
    }

    /** Manual i is open: the first always, another once the one before is full. */
    private boolean open(long uid, int i) {
        return i == 0 || level(uid, manuals.get(i - 1)) >= FULL_LEVEL;
    }

    private Object detail(State.Account me) {
        Map<String, Integer> owned = materials(me.uid);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < manuals.size(); i++) {
            Map<?, ?> m = manuals.get(i);
            String url = server.baseUrl() + "files/manual_" + m.get("id");
            list.add(Json.obj("manual_id", m.get("id"), "manual_name_n", url + ".png", "manual_name_s", url + "_s.png", "forging_commit",
                    server.baseUrl() + "files/forging_commit.png", "manual_fireplace", "", "manual_fireplace_lock", url + "_lock.png",
                    "forging_level", level(me.uid, m), "is_unlock", open(me.uid, i),
                    "unlock_condition_list", i == 0 ? List.of() : List.of(manuals.get(i - 1).get("name") + "锻造进度达到100%"),
                    "materials_list", materialsJson(m, null), "mine_materials_list", materialsJson(m, owned)));
        }
        synchronized (this) {
            return Json.obj("list", list, "is_show_forging", confirm.getOrDefault(me.uid, true), "gift_bag_type", 0,
                    "workshop_msg_list", new ArrayList<>(messages));
        }
    }

    private Object forge(Req r) {
        State.Account me = r.me();
        int count = (int) r.lng("forging_num");
        int i = 0;
        while (i < manuals.size() && ListenApi.toLong(manuals.get(i).get("id")) != r.lng("id")) i++;
        if (i == manuals.size()) throw new ApiError(0, "秘籍不存在");
        if (count <= 0) throw new ApiError(0, "锻造次数有误");
        if (!open(me.uid, i)) throw new ApiError(0, "秘籍未解锁");
        Map<?, ?> manual = manuals.get(i);
        Map<String, Integer> owned = materials(me.uid);
        String gift = String.valueOf(manual.get("gift"));
        int level;
        boolean opens;
        synchronized (this) {
            for (Object o : (List<?>) manual.get("materials")) {
                Map<?, ?> m = (Map<?, ?>) o;
                if (owned.getOrDefault(String.valueOf(m.get("name")), 0) < ListenApi.toLong(m.get("num")) * count) throw new ApiError(0, "原料不足");
            }
            for (Object o : (List<?>) manual.get("materials")) {
                Map<?, ?> m = (Map<?, ?>) o;
                int n = (int) ListenApi.toLong(m.get("num")) * count;
                used.computeIfAbsent(me.uid, k -> new LinkedHashMap<>()).merge(String.valueOf(m.get("name")), n, Integer::sum);
                owned.merge(String.valueOf(m.get("name")), -n, Integer::sum);
            }
            int before = level(me.uid, manual);
            level = (int) Math.min(FULL_LEVEL, before + ListenApi.toLong(manual.get("level_per_forge")) * count);
            levels.computeIfAbsent(me.uid, k -> new LinkedHashMap<>()).put(ListenApi.toLong(manual.get("id")), level);
            opens = before < FULL_LEVEL && level >= FULL_LEVEL && i + 1 < manuals.size();
            forged.computeIfAbsent(me.uid, k -> new LinkedHashMap<>()).merge(gift, count, Integer::sum);
            confirm.put(me.uid, r.bool("is_show_forging"));
            messages.add(0, me.name() + "锻造出" + gift + "x" + count);
            if (messages.size() > MESSAGES) messages.remove(MESSAGES);
        }
        LiveRoomApi rooms = LiveRoomApi.of(server);
        LiveRoomApi.Room room;
        synchronized (rooms) {
            room = rooms.rooms.get(r.lng("anchor_uid"));
        }
        if (room != null) rooms.tell(room, me, Json.obj("type", 2060, "content", me.name() + "锻造出" + gift + "x" + count), false);
        String url = server.baseUrl() + "files/gift_" + gift + ".png";
        Map<String, Object> out = Json.obj("is_success", true, "forging_level", level, "forging_text", "锻造成功，获得" + gift + "x" + count,
                "must_have_gift_name", gift, "must_have_gift_url", url, "must_have_gift_num", count, "gift_time", "7天",
                "list", List.of(Json.obj("gift_name", gift, "gift_num", count, "gift_url", url, "gift_bg", "", "gift_color", "#FFFFE082")),
                "mine_materials_list", materialsJson(manual, owned), "is_unlock", opens, "is_exchange_room", false);
        if (opens) {
            out.put("unlock_to_id", manuals.get(i + 1).get("id"));
            out.put("unlock_text", "已解锁" + manuals.get(i + 1).get("name"));
        }
        return out;
    }

    /** The gifts uid has forged and its guide awards due, by name (they go to its backpack, LiveFeatureApi#won). */
    public synchronized Map<String, Integer> gifts(long uid) {
        Map<String, Integer> out = new LinkedHashMap<>(forged.getOrDefault(uid, Map.of()));
        for (int i = 0; i < GUIDE_AWARDS.length; i++) if (due(uid, i) <= System.currentTimeMillis()) out.merge((String) GUIDE_AWARDS[i][1], 1, Integer::sum);
        return out;
    }

    /** When uid's guide award i is due (ms); never for an account that is no new listener. */
    private synchronized long due(long uid, int i) {
        Long since = listeners.get(uid);
        return since == null ? Long.MAX_VALUE : since + (Integer) GUIDE_AWARDS[i][2] * 1000L;
    }

    /** uid's first guide award due and not yet given (-1: none), and its first one not yet due (-1: none). */
    private synchronized int[] guideState(long uid) {
        int current = -1, next = -1;
        for (int i = 0; i < GUIDE_AWARDS.length; i++) {
            boolean isDue = due(uid, i) <= System.currentTimeMillis();
            if (isDue && current < 0 && !guideGiven.getOrDefault(uid, Set.of()).contains(i)) current = i;
            if (!isDue && next < 0) next = i;
        }
        return new int[]{current, next};
    }

    /** The guide bar of a member's room: guide_type 1 while a guide award is to come or to give. */
    private Map<String, Object> guideBar(long uid) {
        int[] st = guideState(uid);
        if (st[0] < 0 && st[1] < 0) return Map.of();
        return Json.obj("guide_type", 1, "guide_end", due(uid, st[1] >= 0 ? st[1] : st[0]), "guide_icon", server.baseUrl() + "files/guide_box.png",
                "guide_webp", server.baseUrl() + "files/guide_box_open.png");
    }

    private Map<String, Object> guideAward(int i, boolean current) {
        Object[] a = GUIDE_AWARDS[i];
        return Json.obj("name", a[1], "target", a[0], "count", 1, "type", 3, "button", "赠送", "icon", server.baseUrl() + "files/gift_" + a[0] + ".png",
                "tip", current ? "免费送给主播" : "继续收听可领取" + a[1]);
    }

    Object guideGift(State.Account me) {
        int[] st = guideState(me.uid);
        Map<String, Object> out = Json.obj("diamond", 0, "end", st[1] >= 0 ? due(me.uid, st[1]) : 0L, "giftList", new ArrayList<>());
        if (st[0] >= 0) out.put("current", guideAward(st[0], true));
        if (st[1] >= 0) out.put("next", guideAward(st[1], false));
        LiveRoomApi rooms = LiveRoomApi.of(server);
        synchronized (rooms) {
            out.put("gold", rooms.gold.getOrDefault(me.uid, 0L));
        }
        return out;
    }

    /** uid has given gift id from its backpack: the first guide award of that gift due and not yet given is given. */
    private synchronized void guideGiven(long uid, int gift) {
        for (int i = 0; i < GUIDE_AWARDS.length; i++) {
            if ((Integer) GUIDE_AWARDS[i][0] == gift && due(uid, i) <= System.currentTimeMillis() && guideGiven.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(i)) return;
        }
    }
}

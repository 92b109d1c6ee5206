package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in server part: the main screen's home calls that are neither listening nor the live lists.
 * They read the open rooms of LiveRoomApi. Paths and fields are the ones unnamed.ApiRequests sends
 * and the app's beans read (SignHoneyInfoBean, LiveAnchorBean, ActiveFloatBean).
 * <ul>
 * <li>home/get_sign_honey_info: the day's sign (the live tab asks each time it loads): the first
 * ask of a day recommends the open room with the most members (newest on a tie; not the caller's
 * own, not a space station) and files the sign ({@link #signs}); type 1 (the honey dialog) on the
 * caller's first sign, 0 later; anchor_*, the room's free gift (gift_*, 1 of it) and content. rc 0
 * when the caller has signed today or no room is open (no dialog then).</li>
 * <li>home/get_mini_recommend_live: uid, the anchor of that same recommended room; 0 when none is
 * open (the live tab's empty 关注 page says so).</li>
 * <li>home/get_red_pack_float: img_url, des and jump of the running activity's float; the server
 * runs no activity, so img_url is empty and the float stays hidden.</li>
 * </ul>
 */
public final class HomeApi {
    private HomeApi() {
    }

    /** One day's sign: the day (its local start), the room recommended, when. */
    public static final class Sign {
        public final long day, anchor, tms = System.currentTimeMillis();
        public final String token;

        Sign(long day, long anchor, String token) {
            this.day = day;
            this.anchor = anchor;
            this.token = token;
        }
    }

    private static final Map<StubServer, Map<Long, List<Sign>>> SIGNS = Collections.synchronizedMap(new WeakHashMap<>());

    /** The signs kept by server s: uid -> its signs, oldest first. */
    public static Map<Long, List<Sign>> signs(StubServer s) {
        return SIGNS.computeIfAbsent(s, k -> new LinkedHashMap<>());
    }

    /** The open room with the most members, the newest on a tie, that isn't uid's own nor a space station; null when none. */
    static LiveRoomApi.Room recommended(StubServer s, long uid) {
        LiveRoomApi rooms = LiveRoomApi.of(s);
        if (rooms == null) return null;
        LiveRoomApi.Room best = null;
        synchronized (rooms) {
            for (LiveRoomApi.Room room : rooms.rooms.values()) {
                if (room.anchor == uid || room.mode == 100) continue;
                if (best == null || room.members.size() >= best.members.size()) best = room;
            }
        }
        return best;
    }

    static void register(StubServer s) {
        final State st = s.state;
        s.route("home/get_sign_honey_info", r -> {
            State.Account me = r.me();
            long day = ListenApi.dayOf(System.currentTimeMillis());
            Map<Long, List<Sign>> all = signs(s);
            synchronized (all) {
                List<Sign> mine = all.computeIfAbsent(me.uid, k -> new ArrayList<>());
                if (!mine.isEmpty() && mine.get(mine.size() - 1).day == day) throw new ApiError(0, "今日已签到");
                LiveRoomApi.Room room = recommended(s, me.uid);
                if (room == null) throw new ApiError(0, "暂无推荐直播");
                State.Account anchor = st.byUid(room.anchor);
                Object[] gift = null;
                for (Object[] g : LiveRoomApi.GIFTS) if (gift == null && (Integer) g[2] == 0) gift = g;
                Sign sign = new Sign(day, room.anchor, st.randomHex(8));
                mine.add(sign);
                Map<String, Object> out = Json.obj("tms", sign.tms, "token", sign.token, "type", mine.size() == 1 ? 1 : 0, "title", "每日签到");
                synchronized (st) {
                    String name = anchor == null ? "" : anchor.name();
                    out.put("content", "签到成功，去" + name + "的直播间送TA" + gift[1] + "吧");
                    out.put("anchor_uid", room.anchor);
                    out.put("anchor_name", name);
                    out.put("anchor_head", anchor == null ? "" : anchor.profile.get("head"));
                    out.put("anchor_tone", room.title.isEmpty() ? name : name + "：" + room.title);
                }
                out.putAll(Json.obj("gift_id", gift[0], "gift_name", gift[1], "gift_num", 1, "gift_pic", "", "honey_pic", "", "honey_tip", ""));
                return out;
            }
        });
        s.route("home/get_mini_recommend_live", r -> {
            LiveRoomApi.Room room = recommended(s, r.me().uid);
            return Json.obj("uid", room == null ? 0 : room.anchor);
        });
        s.route("home/get_red_pack_float", r -> Json.obj("img_url", "", "des", ""));
    }
}

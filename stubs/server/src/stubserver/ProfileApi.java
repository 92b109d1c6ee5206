package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server part: profiles, follow state and the blacklist.
 * <ul>
 * <li>profile/get_simple_profile {uid}: uid, name, head, gender, birthday.</li>
 * <li>profile/get_profile {des_uid}: the whole profile (also nested as profile) and follow_state; for
 * the profile page flw_state (1 not following, 2 following, 3 both), black_state (1: they blacklisted
 * me), can_chat, my_follow_num, follow_me_num, qk_auth_des.</li>
 * <li>profile/update_profile {profile: {...}}: takes the known profile fields, and labels (the ids the
 * register label screen picked, as a JSON list string), whose names become the profile's hobbies
 * (space-separated, as ProfileBean reads them); answers tms.</li>
 * <li>profile/get_follow_state {des_uid}: state 1 not following, 2 following, 3 both.</li>
 * <li>useraction/black {des_uid, type}: type 1 blacklists (and unfollows), 2 takes off.</li>
 * <li>setting/get_black_list: list of {uid, name, head, gender, tms}.</li>
 * <li>profile/get_visitor_record_list {des_uid: the tms of the last one shown, 0 from the newest}: who
 * opened my profile page (get_profile of another user counts as a visit), newest first, 20 a page.</li>
 * <li>profile/get_name_modify_text: text, the rename screen's tip. live/get_mystery_info: the
 * settings' privacy switches: no mystery-man privilege here (mystery_switch, mystery_auth false),
 * wealth_hide from the profile's hide_wealth.</li>
 * <li>profile/get_mobile_info {des_uid} (the user lookup of staff and room admins: a profile's or a
 * room member's long press): des_uid's device as the server knows it (SystemApi.Reports#devices):
 * user (游客, 主播 or 普通用户), ct, os, version, channel (its first), cur_channel (its latest),
 * live_ct 0 (phone), device, screen, operator, net (from its last device report, else empty).</li>
 * </ul>
 */
public final class ProfileApi {
    private static final String[] EDITABLE = {"name", "head", "gender", "birthday", "des", "city", "job", "hobbies", "height", "voice", "qq", "wechat", "emo_state", "note", "album", "src_head", "trade_id", "cover", "cover_url", "labels"};

    private ProfileApi() {
    }

    static void register(StubServer s) {
        State st = s.state;
        /** Visits of each user's profile page: uid -> visitor uid -> last visit ms. */
        Map<Long, Map<Long, Long>> visits = new java.util.HashMap<>();
        s.route("profile/get_simple_profile", r -> {
            State.Account a = account(st, r.lng("uid"));
            synchronized (st) {
                Map<String, Object> p = a.profile;
                return Json.obj("uid", a.uid, "name", p.get("name"), "head", p.get("head"), "gender", p.get("gender"), "birthday", p.get("birthday"));
            }
        });
        s.route("profile/get_profile", r -> {
            State.Account me = r.me();
            State.Account a = account(st, r.has("des_uid") ? r.lng("des_uid") : me.uid);
            synchronized (st) {
                if (a.uid != me.uid) {
                    Map<Long, Long> v = visits.computeIfAbsent(a.uid, k -> new LinkedHashMap<>());
                    v.remove(me.uid);
                    v.put(me.uid, System.currentTimeMillis());
                }
                Map<String, Object> p = new LinkedHashMap<>(a.profile);
                p.put("follow_state", followState(st, me.uid, a.uid));
                // The profile page (ProfileDataManager.fillProfile) reads these and the nested profile.
                p.put("flw_state", flwState(st, me.uid, a.uid));
                p.put("black_state", st.set(st.blacklists, a.uid).contains(me.uid) ? 1 : 0);
                p.put("can_chat", true);
                p.put("my_follow_num", st.set(st.follows, a.uid).size());
                int fans = 0;
                for (Map.Entry<Long, java.util.LinkedHashSet<Long>> e : st.follows.entrySet()) {
                    if (e.getValue().contains(a.uid)) fans++;
                }
                p.put("follow_me_num", fans);
                p.put("qk_auth_des", "");
                p.put("profile", new LinkedHashMap<>(a.profile));
                return p;
            }
        });
        s.route("profile/update_profile", r -> {
            State.Account me = r.me();
            Map<String, Object> in = r.obj("profile");
            synchronized (st) {
                for (String k : EDITABLE) {
                    if (in.containsKey(k)) me.profile.put(k, in.get(k));
                }
                if (in.containsKey("labels")) me.profile.put("hobbies", labelNames(st, String.valueOf(in.get("labels"))));
                long tms = System.currentTimeMillis();
                me.profile.put("tms", tms);
                return Json.obj("tms", tms);
            }
        });
        s.route("profile/get_follow_state", r -> Json.obj("state", flwState(st, r.me().uid, r.lng("des_uid"))));
        s.route("useraction/black", r -> {
            State.Account me = r.me();
            long des = account(st, r.lng("des_uid")).uid;
            synchronized (st) {
                if (r.lng("type") == 2) {
                    st.set(st.blacklists, me.uid).remove(des);
                } else {
                    st.set(st.blacklists, me.uid).add(des);
                    st.set(st.follows, me.uid).remove(des);
                }
            }
            return null;
        });
        s.route("profile/get_visitor_record_list", r -> {
            State.Account me = r.me();
            long before = r.lng("des_uid");
            long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            synchronized (st) {
                List<Map.Entry<Long, Long>> all = new ArrayList<>(visits.getOrDefault(me.uid, new LinkedHashMap<>()).entrySet());
                java.util.Collections.reverse(all);
                List<Object> list = new ArrayList<>();
                int todayNum = 0;
                boolean done = true;
                for (Map.Entry<Long, Long> e : all) {
                    if (e.getValue() >= today) todayNum++;
                    if (before > 0 && e.getValue() >= before) continue;
                    if (list.size() == 20) {
                        done = false;
                        continue;
                    }
                    Map<String, Object> p = st.byUid(e.getKey()).profile;
                    list.add(Json.obj("uid", e.getKey(), "name", p.get("name"), "head", p.get("head"), "gender", p.get("gender"),
                            "note", p.getOrDefault("note", ""), "tms", e.getValue(), "type", 0, "level", 0, "anchor_level", 0));
                }
                return Json.obj("total_num", all.size(), "today_num", todayNum, "vip_status", false, "vip_level", 0,
                        "show_load_more", false, "done", done, "list", list);
            }
        });
        s.route("profile/get_name_modify_text", r -> {
            r.me();
            return Json.obj("text", "修改后的昵称将展示在你的主页、评论和直播间");
        });
        s.route("live/get_mystery_info", r -> {
            State.Account me = r.me();
            synchronized (st) {
                return Json.obj("mystery_switch", false, "mystery_status", false, "mystery_auth", false,
                        "wealth_hide", Boolean.TRUE.equals(me.profile.get("hide_wealth")), "loudspeaker_num", 0, "content", "", "pic", "");
            }
        });
        s.route("profile/get_mobile_info", r -> {
            r.me();
            State.Account a = account(st, r.lng("des_uid"));
            SystemApi.Reports rep = SystemApi.reports(s);
            Map<String, Object> version, mobile;
            Object channel0;
            synchronized (rep) {
                Map<String, Object> d = rep.devices.getOrDefault(a.uid, new LinkedHashMap<>());
                version = obj(d.get("version"));
                mobile = obj(d.get("mobile"));
                channel0 = d.getOrDefault("channel0", "");
            }
            String user;
            synchronized (st) {
                user = a.visitor ? "游客" : Boolean.TRUE.equals(a.profile.get("is_anchor")) ? "主播" : "普通用户";
            }
            return Json.obj("user", user, "agent", "", "ct", version.getOrDefault("ct", 0), "os", mobile.getOrDefault("os", ""),
                    "version", version.getOrDefault("cv", ""), "channel", channel0, "cur_channel", version.getOrDefault("channel", ""),
                    "live_ct", 0, "device", mobile.getOrDefault("device", ""), "screen", mobile.getOrDefault("screen", ""),
                    "operator", mobile.getOrDefault("operator", ""), "net", mobile.getOrDefault("net", ""));
        });
        s.route("setting/get_black_list", r -> {
            State.Account me = r.me();
            List<Object> list = new ArrayList<>();
            synchronized (st) {
                for (long uid : st.list(st.blacklists, me.uid)) {
                    Map<String, Object> p = st.byUid(uid).profile;
                    list.add(Json.obj("uid", uid, "name", p.get("name"), "head", p.get("head"), "gender", p.get("gender"), "tms", p.get("tms")));
                }
            }
            return Json.obj("list", list);
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    static State.Account account(State st, long uid) {
        State.Account a = st.byUid(uid);
        if (a == null) throw new ApiError(0, "用户不存在");
        return a;
    }

    /** The follow state in the app's scale: 1 not following, 2 following, 3 both. */
    static int flwState(State st, long me, long other) {
        int state = followState(st, me, other);
        return (state & 1) == 0 ? 1 : state == 3 ? 3 : 2;
    }

    /** The names of the label ids in ids (login/get_label_list numbers them from 1), space-separated. */
    static String labelNames(State st, String ids) {
        StringBuilder names = new StringBuilder();
        synchronized (st) {
            for (String id : ids.split("\\D+")) {
                int i = id.isEmpty() ? 0 : Integer.parseInt(id);
                if (i >= 1 && i <= st.labels.size()) names.append(names.length() > 0 ? " " : "").append(st.labels.get(i - 1));
            }
        }
        return names.toString();
    }

    static int followState(State st, long me, long other) {
        synchronized (st) {
            return (st.set(st.follows, me).contains(other) ? 1 : 0) | (st.set(st.follows, other).contains(me) ? 2 : 0);
        }
    }
}

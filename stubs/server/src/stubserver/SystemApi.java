package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in server part: system calls.
 * <ul>
 * <li>system/sync_sys_time: time, the server's clock in ms.</li>
 * <li>ntm/im/get_net_address: ip and port of the push link; data goes out unencrypted, as
 * TcpManager reads it directly.</li>
 * <li>system/get_short_url {url}: a short link that answers with a redirect to url.</li>
 * <li>system/sync_config: the client settings of {@link Config}: is_network_bgm and
 * whchat_filter_list [{host, keyword}]; no sign-in needed (the launcher asks at start).</li>
 * <li>system/check_update: update 0, as this server offers no newer build; system/get_sophix_info:
 * rc 1, hot-fix queries on (the hot-fix stand-in finds no patch); system/get_open_ad: rc -1001, no
 * launch ad. None needs a sign-in.</li>
 * <li>report/report_user_activity (each start of a main screen, ClientReporter.checkUserActive): the
 * account's count and last time in {@link Reports#active}, and its app version (cv, channel, ct) in
 * {@link Reports#devices}, which LoginApi's sign-ins also fill.</li>
 * <li>system/report_user_log {uid, log} (ServerClock.submit: 上传日志's files, a player error, a
 * crash) and system/report_device_abnormal {uid, text, mobile} (a crash the launcher finds): kept in
 * {@link Reports#logs}; mobile (os, operator, device, screen, net) becomes the account's device. Both
 * are signed without a session.</li>
 * <li>infosubmit/submit_download_speed {net, list} (svga downloads of the room's gifts and entries):
 * the rows in {@link Reports#downloads}.</li>
 * <li>store/upload (POST multipart param, file; CommonHttpRequest.uploadToStore: 上传日志, a room's
 * own background): kept like file/httpupload; answers url.</li>
 * <li>system/geetest_start_captcha: gt, a challenge kept for the caller, new_captcha, model 1 (the
 * captcha is asked); system/geetest_verify {geetest_challenge, geetest_validate, geetest_seccode}
 * uses the challenge up and answers rc -1001: this server has no captcha service to confirm a
 * validate, so no captcha passes.</li>
 * </ul>
 */
public final class SystemApi {
    private SystemApi() {
    }

    /** The client settings this server hands out; whoever runs it may change them. */
    public static final class Config {
        /** The recording tool's music library tab (program/get_bgm_list) is on. */
        public boolean networkBgm = true;
        /** Web pages whose WeChat-pay links the app opens: host -> keyword of the link. */
        public final Map<String, String> wxpayFilter = new LinkedHashMap<>();
    }

    private static final Map<StubServer, Config> CONFIGS = Collections.synchronizedMap(new WeakHashMap<>());

    public static Config config(StubServer s) {
        return CONFIGS.computeIfAbsent(s, k -> new Config());
    }

    /** What the app reports about itself and its user, kept while the server runs. */
    public static final class Reports {
        /** report/report_user_activity: uid -> {times, last ms}. */
        public final Map<Long, long[]> active = new HashMap<>();
        /** Logs and crashes, oldest first: {uid, tms, kind (user_log, device_abnormal), text}. */
        public final List<Map<String, Object>> logs = new ArrayList<>();
        /** infosubmit/submit_download_speed: each row with uid and net. */
        public final List<Map<String, Object>> downloads = new ArrayList<>();
        /** uid -> the account's device: version (the latest request's), channel0 (its first channel), mobile. */
        public final Map<Long, Map<String, Object>> devices = new HashMap<>();
        /** Captcha challenges handed out and not yet checked: challenge -> uid. */
        public final Map<String, Long> challenges = new HashMap<>();
        /** The captcha id (gt) the app's captcha SDK is started with. */
        String gt;
    }

    private static final Map<StubServer, Reports> REPORTS = Collections.synchronizedMap(new WeakHashMap<>());

    public static Reports reports(StubServer s) {
        return REPORTS.computeIfAbsent(s, k -> new Reports());
    }

    /** Keeps the version block (cv, channel, ct, ...) and, when given, the mobile block of uid's device. */
    static void device(StubServer s, long uid, Map<String, Object> version, Map<String, Object> mobile) {
        Reports rep = reports(s);
        synchronized (rep) {
            Map<String, Object> d = rep.devices.computeIfAbsent(uid, k -> new LinkedHashMap<>());
            if (!version.isEmpty()) {
                d.put("version", version);
                d.putIfAbsent("channel0", version.get("channel"));
            }
            if (mobile != null && !mobile.isEmpty()) d.put("mobile", mobile);
        }
    }

    /** The uid of a request signed without a session: the param uid of a known account, else 0. */
    private static long signedUid(StubServer s, Req r) {
        if (r.user != null) return r.user.uid;
        return s.state.byUid(r.lng("uid")) != null ? r.lng("uid") : 0;
    }

    private static void log(StubServer s, long uid, String kind, String text) {
        Reports rep = reports(s);
        synchronized (rep) {
            rep.logs.add(Json.obj("uid", uid, "tms", System.currentTimeMillis(), "kind", kind, "text", text));
        }
        StubServer.log(kind + " uid=" + uid + ": " + text);
    }

    static void register(StubServer s) {
        s.route("system/sync_sys_time", r -> Json.obj("time", System.currentTimeMillis()));
        s.route("ntm/im/get_net_address", r -> {
            r.me();
            return Json.obj("ip", "127.0.0.1", "port", s.push.port);
        });
        s.plainData.add("ntm/im/get_net_address");
        s.route("system/sync_config", r -> {
            Config c = config(s);
            synchronized (c) {
                List<Object> filters = new ArrayList<>();
                c.wxpayFilter.forEach((host, keyword) -> filters.add(Json.obj("host", host, "keyword", keyword)));
                return Json.obj("is_network_bgm", c.networkBgm, "whchat_filter_list", filters);
            }
        });
        s.route("system/check_update", r -> Json.obj("update", 0));
        s.route("system/get_sophix_info", r -> null);
        s.route("system/get_open_ad", r -> {
            throw new ApiError(-1001, "暂无广告");
        });
        s.route("system/get_short_url", r -> {
            String url = r.str("url");
            if (!url.startsWith("http")) throw new ApiError(0, "链接有误");
            String id = s.state.randomHex(4);
            synchronized (s.state) {
                s.state.shortUrls.put(id, url);
            }
            return Json.obj("url", s.baseUrl() + "s/" + id);
        });
        Reports rep = reports(s);
        s.route("report/report_user_activity", r -> {
            State.Account me = r.me();
            synchronized (rep) {
                long[] a = rep.active.computeIfAbsent(me.uid, k -> new long[2]);
                a[0]++;
                a[1] = System.currentTimeMillis();
            }
            device(s, me.uid, r.obj("version"), null);
            return null;
        });
        s.route("system/report_user_log", r -> {
            if (r.str("log").isEmpty()) throw new ApiError(0, "日志为空");
            log(s, signedUid(s, r), "user_log", r.str("log"));
            return null;
        });
        s.route("system/report_device_abnormal", r -> {
            long uid = signedUid(s, r);
            log(s, uid, "device_abnormal", r.str("text"));
            if (uid != 0) device(s, uid, r.obj("version"), r.obj("mobile"));
            return null;
        });
        s.route("infosubmit/submit_download_speed", r -> {
            State.Account me = r.me();
            synchronized (rep) {
                for (Object row : r.list("list")) {
                    if (!(row instanceof Map)) throw new ApiError(0, "参数有误");
                    Map<String, Object> d = new LinkedHashMap<>(Json.obj("uid", me.uid, "net", r.lng("net")));
                    @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) row;
                    d.putAll(m);
                    rep.downloads.add(d);
                }
            }
            return null;
        });
        s.route("system/geetest_start_captcha", r -> {
            State.Account me = r.me();
            String challenge = s.state.randomHex(16);
            synchronized (rep) {
                if (rep.gt == null) rep.gt = s.state.randomHex(16);
                rep.challenges.put(challenge, me.uid);
                return Json.obj("gt", rep.gt, "challenge", challenge, "new_captcha", true, "model", 1);
            }
        });
        s.route("system/geetest_verify", r -> {
            State.Account me = r.me();
            Long owner;
            synchronized (rep) {
                owner = rep.challenges.remove(r.str("geetest_challenge"));
            }
            // No captcha service stands behind this server to confirm the validate and seccode, so
            // none is accepted; the challenge is used up either way.
            StubServer.log("captcha uid=" + me.uid + " challenge " + (owner == null ? "unknown" : "used") + ", not passed");
            throw new ApiError(-1001, "验证失败，请重试");
        });
    }
}

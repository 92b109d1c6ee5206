package stubserver;

import java.util.ArrayList;
import java.util.Collections;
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
    }
}

package stubserver;

/**
 * Stand-in server part: system calls.
 * <ul>
 * <li>system/sync_sys_time: time, the server's clock in ms.</li>
 * <li>ntm/im/get_net_address: ip and port of the push link; data goes out unencrypted, as
 * TcpManager reads it directly.</li>
 * <li>system/get_short_url {url}: a short link that answers with a redirect to url.</li>
 * </ul>
 */
public final class SystemApi {
    private SystemApi() {
    }

    static void register(StubServer s) {
        s.route("system/sync_sys_time", r -> Json.obj("time", System.currentTimeMillis()));
        s.route("ntm/im/get_net_address", r -> {
            r.me();
            return Json.obj("ip", "127.0.0.1", "port", s.push.port);
        });
        s.plainData.add("ntm/im/get_net_address");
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

package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server (the real one can't be had). Listens on 127.0.0.1 only.
 * <ul>
 * <li>POST /doc/&lt;api&gt;.json with {"param": AES(JSON)}: the JSON carries t and sign
 * (HttpManager.buildParams); the session comes in the sid header / JSESSIONID cookie
 * (BitmapFetcher). Answers {"rc", "msg", "data": AES(JSON)}: rc 1 ok, -1 session expired, -2
 * banned, -3 signed in elsewhere, 0 refused with msg.</li>
 * <li>POST /file/httpupload: params text, '|', file bytes (UploadHelper); POST /store/upload:
 * multipart/form-data with the params as field param and the file as field file
 * (BitmapFetcher.postNamedFile); GET /files/&lt;id&gt;; GET /s/&lt;id&gt; redirects a short link.</li>
 * <li>the push link on the next port (PushServer).</li>
 * </ul>
 * Each API path is one handler in {@link #routes}; LoginApi, ProfileApi and SystemApi add theirs.
 * <p>Start: {@code sh stubs/server/run.sh [port]} (default 18480, push on port + 1).
 */
public class StubServer {
    public static final int DEFAULT_PORT = 18480;

    public interface Handler {
        /** The answer's data (a Map, or null for {}); throw ApiError to refuse. */
        Object handle(Req req) throws Exception;
    }

    public final State state = new State();
    public final Keys keys;
    public final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** Paths whose data goes out as a plain object, for callers that read it without decrypting. */
    public final Set<String> plainData = new HashSet<>();
    public final int port;
    public final PushServer push;
    private final HttpServer http;

    public StubServer(int port, String keyFile) throws Exception {
        this.port = port;
        this.keys = new Keys(keyFile);
        LoginApi.register(this);
        ProfileApi.register(this);
        SystemApi.register(this);
        LiveRoomApi.register(this);
        ListenApi.register(this);
        MeApi.register(this);
        ImApi.register(this);
        LiveListApi.register(this);
        AudioToolApi.register(this);
        CommunityApi.register(this);
        MoneyApi.register(this);
        LiveFeatureApi.register(this);
        HomeApi.register(this);
        LiveGameApi.register(this);
        GiftPackApi.register(this);
        MicGameApi.register(this);
        LiveRoomExtrasApi.register(this);
        LiveRoomPushApi.register(this);
        HomeSectionApi.register(this);
        AnchorLinkApi.register(this);
        push = new PushServer(this, port + 1);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
    }

    public static StubServer start(int port, String keyFile) throws Exception {
        StubServer s = new StubServer(port, keyFile);
        s.http.start();
        s.push.start();
        log("API server on http://127.0.0.1:" + port + "/ , push link on 127.0.0.1:" + s.push.port);
        return s;
    }

    public void stop() {
        http.stop(0);
        push.stop();
    }

    public void route(String api, Handler handler) {
        routes.put(api, handler);
    }

    public interface After {
        void accept(Req req, Object out) throws Exception;
    }

    /** Runs then after the handler that path has now (a part registered before) has answered. */
    public void after(String path, After then) {
        Handler before = routes.get(path);
        route(path, r -> {
            Object out = before.handle(r);
            then.accept(r, out);
            return out;
        });
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public static void log(String msg) {
        System.out.println("[stub-server] " + msg);
        System.out.flush();
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/doc/") && path.endsWith(".json")) {
                reply(ex, 200, api(path.substring(5, path.length() - 5), readAll(ex.getRequestBody()), sessionOf(ex)));
            } else if (path.equals("/file/httpupload")) {
                reply(ex, 200, upload(readAll(ex.getRequestBody()), sessionOf(ex)));
            } else if (path.equals("/store/upload")) {
                reply(ex, 200, storeUpload(readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"), sessionOf(ex)));
            } else if (path.startsWith("/files/") && state.files.containsKey(path.substring(7))) {
                byte[] body = state.files.get(path.substring(7));
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            } else if (CommunityApi.page(this, ex, path)) {
                // a web page (CommunityApi)
            } else if (path.startsWith("/s/") && state.shortUrls.containsKey(path.substring(3))) {
                ex.getResponseHeaders().set("Location", state.shortUrls.get(path.substring(3)));
                ex.sendResponseHeaders(302, -1);
            } else {
                reply(ex, 404, "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                reply(ex, 500, String.valueOf(e));
            } catch (Exception ignore) {
            }
        } finally {
            ex.close();
        }
    }

    private static String sessionOf(HttpExchange ex) {
        String sid = ex.getRequestHeaders().getFirst("sid");
        if (sid == null || sid.isEmpty()) {
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    part = part.trim();
                    if (part.startsWith("JSESSIONID=")) sid = part.substring(11);
                }
            }
        }
        return sid == null ? "" : sid;
    }

    /** One API call: unwrap and check the body, check the session, run the handler, wrap the answer. */
    public String api(String api, byte[] body, String sid) {
        long uid = 0;
        try {
            Map<String, Object> outer = Json.parseObject(new String(body, StandardCharsets.UTF_8));
            Map<String, Object> params = outer;
            if (outer.get("param") instanceof String) {
                params = Json.parseObject(keys.decrypt((String) outer.get("param")));
                if (!params.containsKey("t") || !keys.sign(params).equals(params.get("sign"))) {
                    throw new ApiError(0, "签名校验失败");
                }
            }
            State.Account user = null;
            if (!sid.isEmpty()) {
                try {
                    user = state.resolve(sid);
                } catch (ApiError e) {
                    if (!api.equals("login/logout")) throw e;
                }
            }
            uid = user == null ? 0 : user.uid;
            Handler h = routes.get(api);
            if (h == null) throw new ApiError(0, "接口未实现：" + api);
            Object data = h.handle(new Req(api, params, user, sid));
            log(api + " uid=" + uid + " rc=1");
            return envelope(api, 1, "", data == null ? Json.obj() : data);
        } catch (ApiError e) {
            log(api + " uid=" + uid + " rc=" + e.rc + " " + e.getMessage());
            return envelope(api, e.rc, e.getMessage(), e.data);
        } catch (Exception e) {
            log(api + " uid=" + uid + " bad request: " + e);
            return envelope(api, 0, "请求有误", null);
        }
    }

    private String envelope(String api, int rc, String msg, Object data) {
        Map<String, Object> out = Json.obj("rc", rc, "msg", msg);
        if (data != null) {
            try {
                out.put("data", plainData.contains(api) ? data : keys.encrypt(Json.write(data)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return Json.write(out);
    }

    /** file/httpupload: the params text, '|', then the file's bytes; answers the file's url. */
    private String upload(byte[] body, String sid) {
        int bar = 0;
        while (bar < body.length && body[bar] != '|') bar++;
        if (bar == body.length) return envelope("file/httpupload", 0, "上传内容有误", null);
        byte[] file = new byte[body.length - bar - 1];
        System.arraycopy(body, bar + 1, file, 0, file.length);
        return keep("file/httpupload", new String(body, 0, bar, StandardCharsets.UTF_8), file, sid);
    }

    /** store/upload: the multipart fields param (the params text) and file; answers the file's url. */
    private String storeUpload(byte[] body, String contentType, String sid) {
        String boundary = contentType == null || !contentType.contains("boundary=") ? "" : contentType.substring(contentType.indexOf("boundary=") + 9);
        String params = null;
        byte[] file = null;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String dash = "--" + boundary;
        int at = boundary.isEmpty() ? -1 : text.indexOf(dash);
        while (at >= 0) {
            int head = text.indexOf("\r\n\r\n", at);
            int next = head < 0 ? -1 : text.indexOf("\r\n" + dash, head);
            if (next < 0) break;
            String headers = text.substring(at, head);
            byte[] part = java.util.Arrays.copyOfRange(body, head + 4, next);
            if (headers.contains("name=\"param\"")) params = new String(part, StandardCharsets.UTF_8);
            else if (headers.contains("name=\"file\"")) file = part;
            at = next + 2;
        }
        if (params == null || file == null) return envelope("store/upload", 0, "上传内容有误", null);
        return keep("store/upload", params, file, sid);
    }

    /** Keeps an uploaded file under a new id for the session's user; the answer with its url. */
    private String keep(String api, String paramsText, byte[] file, String sid) {
        try {
            Map<String, Object> params = Json.parseObject(paramsText);
            State.Account user = new Req(api, params, sid.isEmpty() ? null : state.resolve(sid), sid).me();
            String name = String.valueOf(params.getOrDefault("name", "file"));
            String id = state.randomHex(8) + "_" + ImApi.uploadName(params.get("type"), new File(name).getName(), file);
            synchronized (state) {
                state.files.put(id, file);
            }
            log(api + " uid=" + user.uid + " " + file.length + " bytes as " + id);
            return envelope(api, 1, "", Json.obj("url", baseUrl() + "files/" + id));
        } catch (ApiError e) {
            return envelope(api, e.rc, e.getMessage(), null);
        } catch (Exception e) {
            return envelope(api, 0, "上传内容有误", null);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String text) throws Exception {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
    }

    /** Args: [port]; env STUB_SERVER_PORT; -Dstub.keyFile=... (default stubs/native/http-key.properties). */
    public static void main(String[] args) throws Exception {
        int port = DEFAULT_PORT;
        String env = System.getenv("STUB_SERVER_PORT");
        if (args.length > 0) port = Integer.parseInt(args[0]);
        else if (env != null && !env.isEmpty()) port = Integer.parseInt(env);
        start(port, System.getProperty("stub.keyFile", "stubs/native/http-key.properties"));
        Thread.currentThread().join();
    }
}

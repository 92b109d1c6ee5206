package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server part: web pages and reports.
 * <ul>
 * <li>GET &lt;web host&gt;/qklive/app/... .html (HttpManager.buildUrl("app/...") with the web host
 * pointed here): a plain page. It names the page from its path, greets the user whose session the
 * app appends as sid=Base64(sid) (WebActivity.loadUrlWithSid), says how many pages this session
 * opened, and offers the JS bridge calls the app adds as "qk" (closeWebPage, getUserInfo,
 * shareToThirdPlatform, jumpToAppModule, pushToNextPageWithUrl); the unregister notice
 * (account/logout_know.html) also offers 申请注销, the bridge's module 35.</li>
 * <li>report/report_user {des_uid, record_id, type, album: extra, song_name: categories, singer:
 * reason, photo_urls, app_ver: punish type, device: punish days} (ReportUserActivity through
 * ReportManager): stores the report; data report_id and report_num, the reports this user made
 * on des_uid.</li>
 * <li>the comment answers of ListenApi (comment lists, replies, release_comment) also carry each
 * comment's anchor {uid, name, head, vip_status, verify_icon}: the commenter, as the comment rows
 * (CommentListAdapter) read it.</li>
 * <li>useraction/collect ("喜欢") and useraction/praise of a program (type 2) or album (type 3), and
 * comment/release_comment on one, also leave the content's owner a dynamic notice (ImApi.dynamicMessage: 0 like, 1 comment) with
 * the content as audio_book, as the owner's likes / comments lists (DynamicMsgActivity) read them;
 * none for one's own content.</li>
 * <li>report/report_content {type, id, content: reason} (the comment menu's 举报): stores the
 * report in {@link #contentReports}.</li>
 * <li>profile/get_follow_list {uid, type, tms} (the demo screens' follow list): answered as ImApi's
 * profile/get_follow_list_by_uids.</li>
 * <li>report/get_report_status (before the chat's 举报 opens the report screen, ReportTask):
 * report_num, the reports the caller has filed ({@link #reports}, {@link #contentReports}).</li>
 * <li>report/submit_super_action {des_uid, type, tms: status, ...} (a super admin's 解除禁言 on a
 * profile or a room card): refused, as no account here is a super admin (sign-in's is_super).</li>
 * <li>useraction/top_content {type 4, id: a top comment} (置顶 in the comment menu of one's own
 * program or album): the content's owner pins the comment (one per content); the
 * comment lists and the main comment's newest then show it first (on the first page, and on no
 * other).</li>
 * </ul>
 */
public final class CommunityApi {
    private CommunityApi() {
    }

    public static final class Report {
        public final long id, fromUid, desUid, recordId, type;
        public final String extra, categories, reason;
        public final List<Object> photos;
        public final long time = System.currentTimeMillis();

        Report(long id, long fromUid, Req r) {
            this.id = id;
            this.fromUid = fromUid;
            desUid = r.lng("des_uid");
            recordId = r.lng("record_id");
            type = r.lng("type");
            extra = r.str("album");
            categories = r.str("song_name");
            reason = r.str("singer");
            photos = r.list("photo_urls");
        }
    }

    public static final List<Report> reports = new ArrayList<>();
    /** Pages served per session, for the page's own count. */
    private static final Map<String, Integer> pageViews = new java.util.HashMap<>();

    public static final List<Map<String, Object>> contentReports = new ArrayList<>();
    /** Each server's pinned comments: "type:content id" -> comment id. */
    private static final Map<StubServer, Map<String, Long>> PINNED = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    static void register(StubServer s) {
        commentAnchors(s);
        dynamicNotices(s);
        s.routes.putIfAbsent("profile/get_follow_list", s.routes.get("profile/get_follow_list_by_uids"));
        pins(s);
        s.route("report/get_report_status", r -> {
            State.Account me = r.me();
            int num = 0;
            synchronized (reports) {
                for (Report x : reports) if (x.fromUid == me.uid) num++;
            }
            synchronized (contentReports) {
                for (Map<String, Object> x : contentReports) if (Long.valueOf(me.uid).equals(x.get("uid"))) num++;
            }
            return Json.obj("report_num", num);
        });
        s.route("report/submit_super_action", r -> {
            State.Account me = r.me();
            StubServer.log("super action by uid=" + me.uid + " on " + r.lng("des_uid") + " type=" + r.lng("type") + ": refused");
            throw new ApiError(0, "没有操作权限");
        });
        s.route("report/report_content", r -> {
            State.Account me = r.me();
            if (r.str("content").isEmpty()) throw new ApiError(0, "请选择举报原因");
            synchronized (contentReports) {
                contentReports.add(Json.obj("uid", me.uid, "type", r.lng("type"), "id", r.lng("id"), "content", r.str("content")));
            }
            return null;
        });
        s.route("report/report_user", r -> {
            State.Account me = r.me();
            if (r.lng("des_uid") <= 0) throw new ApiError(0, "举报对象有误");
            synchronized (reports) {
                Report rep = new Report(reports.size() + 1, me.uid, r);
                reports.add(rep);
                int num = 0;
                for (Report x : reports) if (x.fromUid == me.uid && x.desUid == rep.desUid) num++;
                StubServer.log("report uid=" + me.uid + " des_uid=" + rep.desUid + " type=" + rep.type + " " + rep.categories);
                return Json.obj("report_id", rep.id, "report_num", num);
            }
        });
    }

    /** Wraps collect, praise and release_comment: a like or comment on someone's program / album notifies its owner. */
    static void dynamicNotices(StubServer s) {
        ListenApi.Store db = ListenApi.store(s);
        for (String api : new String[]{"useraction/collect", "useraction/praise"}) {
            StubServer.Handler like = s.routes.get(api);
            s.route(api, r -> {
                Object out = like.handle(r);
                if (r.bool("is_collect") || r.bool("is_praise")) notice(s, db, r.me().uid, 0, (int) r.lng("type"), r.lng("id"), "");
                return out;
            });
        }
        StubServer.Handler release = s.routes.get("comment/release_comment");
        s.route("comment/release_comment", r -> {
            Object out = release.handle(r);
            notice(s, db, r.me().uid, 1, (int) r.lng("type"), r.lng("id"), r.str("content").trim());
            return out;
        });
    }

    private static void notice(StubServer s, ListenApi.Store db, long from, int kind, int type, long id, String content) {
        Map<String, Object> book;
        long owner;
        synchronized (db) {
            if (type == 2 && db.programs.containsKey(id)) {
                ListenApi.Program p = db.programs.get(id);
                owner = p.uid;
                book = Json.obj("type", 3, "program", ListenApi.programJson(s.state, db, p, owner));
            } else if (type == 3 && db.specials.containsKey(id)) {
                ListenApi.Special sp = db.specials.get(id);
                owner = sp.uid;
                book = Json.obj("type", 4, "special", ListenApi.specialJson(s.state, db, sp, owner));
            } else {
                return;
            }
        }
        if (owner != from) ImApi.dynamicMessage(s, owner, kind, from, content, book);
    }

    /** useraction/top_content, and the comment lists that put the pinned comment first. */
    static void pins(StubServer s) {
        ListenApi.Store db = ListenApi.store(s);
        Map<String, Long> pinned = PINNED.computeIfAbsent(s, k -> new java.util.HashMap<>());
        s.route("useraction/top_content", r -> {
            State.Account me = r.me();
            if (r.lng("type") != 4) throw new ApiError(0, "暂不支持");
            synchronized (db) {
                ListenApi.Comment c = db.comments.get(r.lng("id"));
                if (c == null) throw new ApiError(0, "评论已删除");
                if (c.parentId != 0) throw new ApiError(0, "只能置顶一级评论");
                if (ListenApi.ownerOf(db, c.type, c.contentId) != me.uid) throw new ApiError(0, "只有作者可以置顶评论");
                synchronized (pinned) {
                    pinned.put(c.type + ":" + c.contentId, c.id);
                }
            }
            return null;
        });
        for (String api : new String[]{"comment/get_comment_list", "comment/v520/get_comment_list", "comment/get_main_comment"}) {
            StubServer.Handler h = s.routes.get(api);
            s.route(api, r -> {
                @SuppressWarnings("unchecked") Map<String, Object> out = (Map<String, Object>) h.handle(r);
                Long pin;
                synchronized (pinned) {
                    pin = pinned.get(r.lng("type") + ":" + r.lng("id"));
                }
                boolean main = out.containsKey("main_comment");
                if (pin == null || (!main && r.lng("list_type") != 0)) return out;
                @SuppressWarnings("unchecked") Map<String, Object> in = main ? (Map<String, Object>) out.get("main_comment") : out;
                @SuppressWarnings("unchecked") List<Object> list = (List<Object>) in.get(main ? "new_comment_list" : "list");
                Object row = null;
                for (Object c : list) if (pin.equals(((Map<?, ?>) c).get("id"))) row = c;
                list.remove(row);
                if (!main && r.lng("tms") != 0) return out;
                if (row == null) {
                    synchronized (db) {
                        ListenApi.Comment c = db.comments.get(pin);
                        if (c == null) return out;
                        Map<String, Object> j = ListenApi.commentJson(s.state, db, c, r.user == null ? 0 : r.user.uid);
                        List<Object> replies = new ArrayList<>();
                        for (ListenApi.Comment reply : ListenApi.replies(db, c.id)) {
                            if (replies.size() < 3) replies.add(ListenApi.commentJson(s.state, db, reply, r.user == null ? 0 : r.user.uid));
                        }
                        if (api.startsWith("comment/v520")) j.put("reply_list", replies);
                        row = withAnchors(s.state, j);
                    }
                }
                list.add(0, row);
                if (main && list.size() > 3) list.remove(3);
                return out;
            });
        }
    }

    /** Wraps the comment routes so each comment also carries its commenter as anchor. */
    static void commentAnchors(StubServer s) {
        for (String api : new String[]{"comment/get_comment_list", "comment/v520/get_comment_list", "comment/get_sub_comment_list",
                "comment/v520/get_sub_comment_list", "comment/release_comment", "comment/get_main_comment"}) {
            StubServer.Handler h = s.routes.get(api);
            if (h != null) s.route(api, r -> withAnchors(s.state, h.handle(r)));
        }
    }

    @SuppressWarnings("unchecked")
    private static Object withAnchors(State st, Object o) {
        if (o instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) o;
            for (Object v : m.values()) withAnchors(st, v);
            if (m.containsKey("content") && m.containsKey("uid") && !m.containsKey("anchor")) {
                State.Account a = st.byUid(((Number) m.get("uid")).longValue());
                synchronized (st) {
                    m.put("anchor", Json.obj("uid", m.get("uid"), "name", a == null ? "" : a.profile.get("name"),
                            "head", a == null ? "" : a.profile.get("head"), "vip_status", false, "verify_icon", ""));
                }
            }
        } else if (o instanceof List) {
            for (Object v : (List<Object>) o) withAnchors(st, v);
        }
        return o;
    }

    /** Serves a web page for a GET of an .html path under /qklive/; false for any other path. */
    static boolean page(StubServer s, HttpExchange ex, String path) throws Exception {
        if (!path.startsWith("/qklive/") || !path.endsWith(".html")) return false;
        String sid = "";
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                if (kv.startsWith("sid=")) {
                    try {
                        sid = new String(Base64.getMimeDecoder().decode(kv.substring(4).replace("%2B", "+").replace("%2F", "/").replace("%3D", "=")), StandardCharsets.UTF_8);
                    } catch (IllegalArgumentException ignore) {
                    }
                }
            }
        }
        State.Account user = null;
        if (!sid.isEmpty()) {
            try {
                user = s.state.resolve(sid);
            } catch (ApiError ignore) {
            }
        }
        int views;
        synchronized (pageViews) {
            views = pageViews.merge(sid, 1, Integer::sum);
        }
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
        String who = user == null ? "未登录" : esc(user.name()) + "（" + user.uid + "）";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(name) + "</title></head><body>"
                + "<h3>" + esc(name) + "</h3>"
                + "<p id=\"user\">" + who + "</p>"
                + "<p id=\"views\">本次已打开" + views + "个页面</p>"
                // the unregister notice (settings' account page) goes on to the unregister screens (module 35)
                + ("logout_know".equals(name) ? "<p>注销后账号的资料、作品和资产都将清除，无法找回。</p>"
                        + "<button onclick=\"qk.jumpToAppModule(JSON.stringify({module:35}))\">申请注销</button>" : "")
                + "<button onclick=\"document.getElementById('user').innerText=qk.getUserInfo()\">我的信息</button>"
                + "<button onclick=\"qk.shareToThirdPlatform(JSON.stringify({rc:1,url:location.href,title:document.title}))\">分享</button>"
                + "<button onclick=\"qk.jumpToAppModule(JSON.stringify({module:41}))\">我的作品</button>"
                + "<button onclick=\"qk.pushToNextPageWithUrl(location.href)\">新页面</button>"
                + "<button onclick=\"qk.closeWebPage()\">关闭</button>"
                + "</body></html>";
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        StubServer.log("page " + path + " uid=" + (user == null ? 0 : user.uid));
        return true;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

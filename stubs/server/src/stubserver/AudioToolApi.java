package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server part: the recording tool (audio-tool). Works on the albums and programs that
 * ListenApi stores (publishing itself is ListenApi's program/release_voice and
 * program/edit_radio_special_info; uploads are file/httpupload).
 * <ul>
 * <li>program/get_bgm_list {page from 1}: list of background music {id, name, url, cover,
 * author_name, time: duration ms}, 20 a page, newest first. The library is the audio of the
 * programs users have published.</li>
 * <li>program/get_radio_program_edit: special_list (the signed-in user's albums, as SpecialBean
 * reads them) and cat_list (program categories {name, sub_list [{id, name}]}: the album types with
 * the server's labels as sub-categories; a sub-category id is type * 100 + label index + 1).</li>
 * <li>program/get_radio_special_edit_info {special_id}: title, des, cover, type, sub_type and
 * type_list {type, name, sub_type_list} of one of the user's albums; an unknown album is refused;
 * special_id 0 (a new album) answers an empty album with the type_list.</li>
 * <li>program/get_user_program_info {page: the owner's uid, sort_type: 0, else the release time
 * the last page ended at}: program_list, the owner's published programs (the works list), newest
 * first, 20 a page.</li>
 * <li>program/count_program_num, program/count_special_num: num, the signed-in user's programs or
 * albums; program/v540/get_user_special_list {uid: the owner, type: 0, else the tms the last page
 * ended at}: list, the owner's albums with their tms (release time), newest first, 20 a page.</li>
 * <li>program/edit_voice {id, content: title, voice: intro, words: cover}: edits one of the user's
 * programs; an empty title is refused. program/delete_radio {id: 1 programs, 2 albums (with their
 * programs), program_ids: a JSON list of ids}: deletes the user's own.</li>
 * </ul>
 */
public final class AudioToolApi {
    private AudioToolApi() {
    }

    static final int PAGE_SIZE = 20;

    static void register(StubServer s) {
        final State st = s.state;
        final ListenApi.Store db = ListenApi.store(s);

        s.route("program/get_bgm_list", r -> {
            r.me();
            int page = (int) Math.max(1, r.lng("page"));
            List<Object> list = new ArrayList<>();
            synchronized (db) {
                List<ListenApi.Program> programs = new ArrayList<>(db.programs.values());
                programs.sort(ListenApi.NEWEST);
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(programs.size(), page * PAGE_SIZE); i++) {
                    ListenApi.Program p = programs.get(i);
                    State.Account owner = st.byUid(p.uid);
                    list.add(Json.obj("id", p.id, "name", p.title, "url", p.audioUrl, "cover", p.cover,
                            "author_name", owner == null ? "" : owner.name(), "time", p.audioDur));
                }
            }
            return Json.obj("list", list);
        });

        s.route("program/get_radio_program_edit", r -> {
            State.Account me = r.me();
            List<Object> specials = new ArrayList<>();
            synchronized (db) {
                for (ListenApi.Special sp : db.specials.values()) {
                    if (sp.uid == me.uid) specials.add(ListenApi.specialJson(st, db, sp, me.uid));
                }
            }
            List<Object> cats = new ArrayList<>();
            for (int t = 0; t < ListenApi.TYPE_NAMES.length; t++) {
                List<Object> subs = new ArrayList<>();
                for (int i = 0; i < st.labels.size(); i++) {
                    subs.add(Json.obj("id", t * 100 + i + 1, "name", st.labels.get(i)));
                }
                cats.add(Json.obj("name", ListenApi.TYPE_NAMES[t], "sub_list", subs));
            }
            return Json.obj("special_list", specials, "cat_list", cats);
        });
        registerWorks(s);

        s.route("program/get_radio_special_edit_info", r -> {
            State.Account me = r.me();
            synchronized (db) {
                ListenApi.Special sp = r.lng("special_id") > 0 ? db.specials.get(r.lng("special_id")) : new ListenApi.Special();
                if (sp == null || (sp.id > 0 && sp.uid != me.uid)) throw new ApiError(0, "专辑不存在");
                Map<String, Object> out = Json.obj("title", sp.title, "des", sp.des, "cover", sp.cover,
                        "type", sp.type, "sub_type", 0, "type_list", typeList(st));
                return out;
            }
        });
    }

    static void registerWorks(StubServer s) {
        final ListenApi.Store db = ListenApi.store(s);
        s.route("program/get_user_program_info", r -> {
            long me = r.me().uid;
            long owner = r.lng("page") > 0 ? r.lng("page") : me;
            long cursor = r.lng("sort_type");
            List<ListenApi.Program> out = new ArrayList<>();
            synchronized (db) {
                for (ListenApi.Program p : db.programs.values()) {
                    if (p.uid == owner && (cursor <= 0 || p.releaseTms < cursor)) out.add(p);
                }
                out.sort(ListenApi.NEWEST);
                return Json.obj("program_list", ListenApi.programJsonList(s.state, db, out.subList(0, Math.min(PAGE_SIZE, out.size())), me));
            }
        });
        s.route("program/count_program_num", r -> {
            long me = r.me().uid;
            int num = 0;
            synchronized (db) {
                for (ListenApi.Program p : db.programs.values()) if (p.uid == me) num++;
            }
            return Json.obj("num", num);
        });
        s.route("program/count_special_num", r -> {
            long me = r.me().uid;
            int num = 0;
            synchronized (db) {
                for (ListenApi.Special sp : db.specials.values()) if (sp.uid == me) num++;
            }
            return Json.obj("num", num);
        });
        s.route("program/v540/get_user_special_list", r -> {
            long me = r.me().uid;
            long owner = r.lng("uid") > 0 ? r.lng("uid") : me;
            long cursor = r.lng("type");
            List<ListenApi.Special> out = new ArrayList<>();
            List<Object> list = new ArrayList<>();
            synchronized (db) {
                for (ListenApi.Special sp : db.specials.values()) {
                    if (sp.uid == owner && (cursor <= 0 || sp.releaseTms < cursor)) out.add(sp);
                }
                out.sort((a, b) -> Long.compare(b.releaseTms, a.releaseTms));
                for (ListenApi.Special sp : out.subList(0, Math.min(PAGE_SIZE, out.size()))) {
                    Map<String, Object> j = ListenApi.specialJson(s.state, db, sp, me);
                    j.put("tms", sp.releaseTms);
                    list.add(j);
                }
            }
            return Json.obj("list", list);
        });
        s.route("program/edit_voice", r -> {
            long me = r.me().uid;
            String title = r.str("content").trim();
            synchronized (db) {
                ListenApi.Program p = db.programs.get(r.lng("id"));
                if (p == null || p.uid != me) throw new ApiError(0, "节目不存在");
                if (title.isEmpty()) throw new ApiError(0, "请输入节目名称");
                p.title = title;
                p.intro = r.str("voice");
                if (!r.str("words").isEmpty()) p.cover = r.str("words");
            }
            return null;
        });
        s.route("program/delete_radio", r -> {
            long me = r.me().uid;
            boolean albums = r.lng("id") == 2;
            synchronized (db) {
                List<Long> ids = new ArrayList<>();
                for (Object o : r.list("program_ids")) {
                    long id = ListenApi.toLong(o);
                    ListenApi.Special sp = db.specials.get(id);
                    ListenApi.Program p = db.programs.get(id);
                    long owner = albums ? (sp == null ? -1 : sp.uid) : (p == null ? -1 : p.uid);
                    if (owner != me) throw new ApiError(0, albums ? "专辑不存在" : "节目不存在");
                    ids.add(id);
                }
                for (long id : ids) {
                    if (albums) db.specials.remove(id);
                    db.programs.values().removeIf(p -> albums ? p.specialId == id : p.id == id);
                }
            }
            return null;
        });
    }

    private static List<Object> typeList(State st) {
        List<Object> types = new ArrayList<>();
        for (int t = 0; t < ListenApi.TYPE_NAMES.length; t++) {
            List<Object> subs = new ArrayList<>();
            for (int i = 0; i < st.labels.size(); i++) {
                subs.add(Json.obj("type", t * 100 + i + 1, "name", st.labels.get(i), "icon_url", ""));
            }
            types.add(Json.obj("type", t, "name", ListenApi.TYPE_NAMES[t], "icon_url", "", "sub_type_list", subs));
        }
        return types;
    }
}

package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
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
 * the last page ended at, tab_id: the status, 0 all, 1 in review, 2 passed, 3 refused}:
 * program_list, the owner's published programs (the works list), newest first, 20 a page. A
 * program is published passed (no review runs here), so 1 and 3 list none.</li>
 * <li>program/count_program_num {status, as tab_id}, program/count_special_num: num, the signed-in
 * user's programs or albums; program/v540/get_user_special_list {uid: the owner, type: 0, else the
 * tms the last page ended at}: list, the owner's albums with their tms (release time), newest first, 20 a page.</li>
 * <li>program/edit_voice {id, content: title, voice: intro, words: cover}: edits one of the user's
 * programs; an empty title is refused. program/delete_radio {id: 1 programs, 2 albums (with their
 * programs), program_ids: a JSON list of ids}: deletes the user's own.</li>
 * </ul>
 * The record tab's materials (texts to read aloud): those of the data file {@code
 * stubs/server/materials.json} (read at start; -Dstub.materials names another), {id, title, text,
 * tag, cat: one of the server's labels, author, real_name: recording it needs real-name
 * verification}, and those users contribute. A material's works are the programs that read it
 * (release_voice's column); its guide program is the first of them.
 * <ul>
 * <li>program/get_sound_record_index {class_type: the page from 1, material_tag: the class tab (0
 * 热门: all, else the label with that id), material_progress: 1 最热 (most people recorded it
 * first), 0 最新 (the last added first)}: material_list {material, program and anchor: the guide program and its
 * author}, 6 a page. A material as MaterialBean reads it: id, title, content_template (the text),
 * tag_name, second_cat_name, user_num (people who recorded it), author {uid, name}, share.</li>
 * <li>program/get_material_info {id}: material; rc -1009 for an unknown one.
 * program/get_material_voice_list {seed: the material, page from 1, id: 0 最热 (most liked), 1
 * 最新}: program_num, list {program, anchor}, 20 a page, guide_material_program {program,
 * anchor}.</li>
 * <li>program/get_program_list {special_id: the player's source, 10 a material's works, type: the
 * id of a program, status: the page from 1}: list, the works of that program's material in 最热
 * order, 20 a page (the play bar's list of a material's work); other sources list none.</li>
 * <li>program/get_record_material_info {id}: material, released_msg, auth: 1 (ask for real-name
 * verification first) for a material that needs it, as no verification ever passes, else 0.</li>
 * <li>program/contribute_material {id: the category (get_radio_program_edit's sub-category id),
 * title, content: the text, cover: intro, tags: cover url, content_type: album id, material_tags:
 * audio url, material_sources: the dry audio's url, material_id: duration ms}: the user's own text
 * becomes a material of that category (listed at once: no one reviews), with the recording its
 * first work, a program in the album. Answers id (the material).</li>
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
        registerMaterials(s);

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

    /** Whether a works status filter lists passed programs: all (0) and passed (2) do, 1 and 3 not. */
    private static boolean listsPassed(long status) {
        return status != 1 && status != 3;
    }

    static void registerWorks(StubServer s) {
        final ListenApi.Store db = ListenApi.store(s);
        s.route("program/get_user_program_info", r -> {
            long me = r.me().uid;
            long owner = r.lng("page") > 0 ? r.lng("page") : me;
            long cursor = r.lng("sort_type");
            boolean passed = listsPassed(r.lng("tab_id"));
            List<ListenApi.Program> out = new ArrayList<>();
            synchronized (db) {
                for (ListenApi.Program p : db.programs.values()) {
                    if (passed && p.uid == owner && (cursor <= 0 || p.releaseTms < cursor)) out.add(p);
                }
                out.sort(ListenApi.NEWEST);
                return Json.obj("program_list", ListenApi.programJsonList(s.state, db, out.subList(0, Math.min(PAGE_SIZE, out.size())), me));
            }
        });
        s.route("program/count_program_num", r -> {
            long me = r.me().uid;
            boolean passed = listsPassed(r.lng("status"));
            int num = 0;
            synchronized (db) {
                for (ListenApi.Program p : db.programs.values()) if (passed && p.uid == me) num++;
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

    static void registerMaterials(StubServer s) {
        final State st = s.state;
        final ListenApi.Store db = ListenApi.store(s);
        for (Object o : (List<?>) Json.file("stub.materials", "stubs/server/materials.json")) {
            Map<?, ?> j = (Map<?, ?>) o;
            ListenApi.Material m = new ListenApi.Material();
            m.id = ListenApi.toLong(j.get("id"));
            m.title = String.valueOf(j.get("title"));
            m.text = String.valueOf(j.get("text"));
            m.tag = String.valueOf(j.get("tag"));
            m.cat = String.valueOf(j.get("cat"));
            m.author = String.valueOf(j.get("author"));
            m.realName = Boolean.TRUE.equals(j.get("real_name"));
            synchronized (db) {
                db.materials.put(m.id, m);
            }
        }

        s.route("program/get_sound_record_index", r -> {
            long me = ListenApi.uidOf(r);
            int page = (int) Math.max(1, r.lng("class_type"));
            long label = r.lng("material_tag");
            List<Object> list = new ArrayList<>();
            synchronized (db) {
                List<ListenApi.Material> out = new ArrayList<>();
                for (ListenApi.Material m : db.materials.values()) {
                    if (label <= 0 || (label <= st.labels.size() && st.labels.get((int) label - 1).equals(m.cat))) out.add(m);
                }
                Comparator<ListenApi.Material> newest = Comparator.comparingLong(m -> -m.id);
                out.sort(r.lng("material_progress") == 1 ? Comparator.comparingInt((ListenApi.Material m) -> -recorders(db, m)).thenComparing(newest) : newest);
                for (ListenApi.Material m : out.subList(Math.min(out.size(), (page - 1) * 6), Math.min(out.size(), page * 6))) {
                    Map<String, Object> item = Json.obj("material", materialJson(s, db, m));
                    List<ListenApi.Program> works = works(db, m);
                    if (!works.isEmpty()) item.putAll(work(st, db, works.get(0), me));
                    list.add(item);
                }
            }
            return Json.obj("material_list", list);
        });
        s.route("program/get_material_info", r -> {
            synchronized (db) {
                return Json.obj("material", materialJson(s, db, material(db, r.lng("id"))));
            }
        });
        s.route("program/get_material_voice_list", r -> {
            long me = ListenApi.uidOf(r);
            int page = (int) Math.max(1, r.lng("page"));
            synchronized (db) {
                List<ListenApi.Program> works = works(db, material(db, r.lng("seed")));
                Map<String, Object> out = Json.obj("program_num", works.size());
                if (!works.isEmpty()) out.put("guide_material_program", work(st, db, works.get(0), me));
                works.sort(r.lng("id") == 1 ? ListenApi.NEWEST : MOST_LIKED);
                List<Object> list = new ArrayList<>();
                for (ListenApi.Program p : works.subList(Math.min(works.size(), (page - 1) * PAGE_SIZE), Math.min(works.size(), page * PAGE_SIZE))) {
                    list.add(work(st, db, p, me));
                }
                out.put("list", list);
                return out;
            }
        });
        s.route("program/get_program_list", r -> {
            long me = ListenApi.uidOf(r);
            int page = (int) Math.max(1, r.lng("status"));
            List<Object> list = new ArrayList<>();
            synchronized (db) {
                ListenApi.Program last = db.programs.get(r.lng("type"));
                if (r.lng("special_id") == 10 && last != null && db.materials.containsKey(last.materialId)) {
                    List<ListenApi.Program> works = works(db, db.materials.get(last.materialId));
                    works.sort(MOST_LIKED);
                    for (ListenApi.Program p : works.subList(Math.min(works.size(), (page - 1) * PAGE_SIZE), Math.min(works.size(), page * PAGE_SIZE))) {
                        list.add(ListenApi.programJson(st, db, p, me));
                    }
                }
            }
            return Json.obj("list", list);
        });
        s.route("program/get_record_material_info", r -> {
            r.me();
            synchronized (db) {
                ListenApi.Material m = material(db, r.lng("id"));
                return Json.obj("auth", m.realName ? 1 : 0, "released_msg", "", "material", materialJson(s, db, m));
            }
        });
        s.route("program/contribute_material", r -> {
            State.Account me = r.me();
            int type = (int) r.lng("id") / 100, label = (int) r.lng("id") % 100 - 1;
            if (r.str("title").trim().isEmpty()) throw new ApiError(0, "请输入节目名称");
            if (r.str("content").trim().isEmpty()) throw new ApiError(0, "请输入文稿内容");
            if (r.str("material_tags").isEmpty()) throw new ApiError(0, "请先上传音频");
            if (type >= ListenApi.TYPE_NAMES.length || label < 0 || label >= st.labels.size()) throw new ApiError(0, "请选择节目分类");
            synchronized (db) {
                ListenApi.Special sp = db.specials.get(r.lng("content_type"));
                if (sp == null || sp.uid != me.uid) throw new ApiError(0, "专辑不存在");
                ListenApi.Material m = new ListenApi.Material();
                m.id = db.newId();
                m.uid = me.uid;
                m.author = me.name();
                m.title = r.str("title").trim();
                m.text = r.str("content").trim();
                m.tag = ListenApi.TYPE_NAMES[type];
                m.cat = st.labels.get(label);
                db.materials.put(m.id, m);
                ListenApi.Program p = new ListenApi.Program();
                p.id = db.newId();
                p.uid = me.uid;
                p.specialId = sp.id;
                p.title = m.title;
                p.intro = r.str("cover");
                p.cover = r.str("tags").isEmpty() ? sp.cover : r.str("tags");
                p.audioUrl = r.str("material_tags");
                p.audioDur = r.lng("material_id");
                p.materialId = m.id;
                p.releaseTms = System.currentTimeMillis();
                db.programs.put(p.id, p);
                return Json.obj("id", m.id);
            }
        });
    }

    static final Comparator<ListenApi.Program> MOST_LIKED = Comparator.comparingInt((ListenApi.Program p) -> -p.collectors.size())
            .thenComparingInt(p -> -p.playNum).thenComparing(ListenApi.NEWEST);

    static ListenApi.Material material(ListenApi.Store db, long id) {
        ListenApi.Material m = db.materials.get(id);
        if (m == null) throw new ApiError(-1009, "素材不存在");
        return m;
    }

    /** The programs that read the material, the first recorded first. */
    static List<ListenApi.Program> works(ListenApi.Store db, ListenApi.Material m) {
        List<ListenApi.Program> out = new ArrayList<>();
        for (ListenApi.Program p : db.programs.values()) if (p.materialId == m.id) out.add(p);
        out.sort(Comparator.comparingLong((ListenApi.Program p) -> p.releaseTms).thenComparingLong(p -> p.id));
        return out;
    }

    static int recorders(ListenApi.Store db, ListenApi.Material m) {
        java.util.Set<Long> uids = new java.util.HashSet<>();
        for (ListenApi.Program p : works(db, m)) uids.add(p.uid);
        return uids.size();
    }

    static Map<String, Object> work(State st, ListenApi.Store db, ListenApi.Program p, long me) {
        return Json.obj("program", ListenApi.programJson(st, db, p, me), "anchor", ListenApi.anchorJson(st, db, p.uid, me));
    }

    static Map<String, Object> materialJson(StubServer s, ListenApi.Store db, ListenApi.Material m) {
        return Json.obj("id", m.id, "title", m.title, "content_template", m.text, "cover", "", "tag_name", m.tag,
                "second_cat_name", m.cat, "user_num", recorders(db, m), "author", Json.obj("uid", m.uid, "name", m.author),
                "share", ListenApi.share(s, m.title, m.text, "", "material/" + m.id));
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

package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server part: listening. Albums and programs exist only once a user publishes them;
 * every list below is computed from them and from what users did (plays, praises, collects,
 * comments, room visits). Paths and fields are the ones unnamed.ApiRequests / unnamed.ApiUrls send
 * and the app's beans read (ProgramBean, SpecialBean, HomeDataBean, CommentBean, AudioBookBean).
 * <ul>
 * <li>program/edit_radio_special_info {id, title, des, type (0 radio, 1 course, 2 audiobook),
 * cover, and optionally pay_type (1 sold whole, 2 by program) and price}: id 0 creates an album of
 * the signed-in user, else edits one of theirs. Answers id.</li>
 * <li>program/release_voice {content: title, voice: intro, words: cover, cat: album id, source:
 * audio url, seed: duration ms, column: the material read, 0 for none}: a program in the user's
 * album (cat 0: their first album, made if needed). Answers list (awards, none) and id.</li>
 * <li>home/get_tabs: default_id, tab_list {id, tab_name, bg_url}: 推荐 plus 电台/课程/有声书 for
 * the album types that have programs. home/get_tab_contents {tab_id}: list of home sections
 * (推荐: the seeded banners, the category doors, newest programs, hot albums, the playbills 3 and
 * 12, anchors, 分类精听, the audiobook stream; a category's tab: 有声剧场 for the audiobooks, its
 * newest programs, hot albums, its playbill 20 + t, anchors; see HomeSectionApi). home/get_sign_in_red_point: is_red_point.</li>
 * <li>program/get_program_info {id, special_id, get_special}: program, special, program_list (the
 * album's programs; none for special_id 10, the player's source for a material's works, whose list
 * is AudioToolApi's program/get_program_list), main_comment, share; rc -1001 for an unknown program.
 * program/get_special_info, program/get_special_program_list {special_id}: special / list.
 * program/get_last_program_order {special_id}: last_play_program_id and last_play_program_order
 * (its place in the album, from 1) of the album's program the user started last, 0 for none.
 * program/get_theme_playbill_detail {id: see themePlaybill}: theme_playbill.
 * program/get_hot_radio_program_list: program_list by plays.</li>
 * <li>program/submit_play_info {cat: program id, source, program_id: position ms, index: 1 start,
 * 0 stop, 2 end, 3 still playing}: a start counts a play and files the program in the user's
 * recent listens; what the position moved on since the last start or still-playing report adds to
 * the user's time listened. program/get_recent_listen_info {tms}: audio_book_list (type 3), newest
 * first, older than tms when tms is set; listen_tms: the time listened in all (ms);
 * program/delete_recent_listen {list: program ids}.</li>
 * <li>useraction/collect {is_collect, type 2 program, 3 album, 10 theme playbill, id},
 * useraction/praise {is_praise, type 2 program, 4 comment, id}. Likes:
 * program/get_user_radio_program_info {special_id: uid, page: 2 liked (else published), type:
 * tms}: program_list; program/get_user_special_list {uid, page: 2 liked (else own), type: tms}:
 * list; program/get_user_theme_playbill_list {uid, type: tms}: list, the theme playbills uid liked
 * (a playbill's is_like and like_num count the likes).</li>
 * <li>comment/get_main_comment {type, id}: main_comment {hot/new_comment_num, hot/new_comment_list};
 * comment/get_comment_list and comment/v520/get_comment_list {type, id, list_type: 0 newest, 1
 * most praised, tms: cursor}: comment_num, author_uid, list (v520 with reply_list);
 * comment/get_sub_comment_list and comment/v520/get_sub_comment_list {id, comment_id, tms}: comment,
 * comment_num, list; comment/release_comment {type, id, comment_id: parent, content}: comment
 * (empty content refused); useraction/delete_content {type 4, id: comment, des_uid: content}.</li>
 * <li>search/get_key_list: key_list; search/get_hot_list: list; search/get_hot_anchor_list: list;
 * search/get_keys_result {key_word}: composite_list, user_list, program_list, special_list,
 * theme_playbill_list, live_list, party_list (the open rooms whose title or host's name holds the
 * keyword, LiveListApi's items; 3 of each kind; composite_list: what is named exactly the keyword);
 * search/search_content {key_word, type 0 users, 1 programs, 2 albums, 3 playbills, 4 live rooms
 * and parties, 5 parties, page}; an empty keyword is refused;
 * search/submit_search_action.</li>
 * <li>pay/get_special_buy_info {special_id}: total_price, single_price, cur_buy_num, total_buy_num,
 * special_member_benefit (the dialog's texts)...; pay/buy_special_program
 * {type 1 whole album / 2 programs, operation_id: album, role_id: program}: rc -7 (no balance) for
 * anything with a price, as no recharge ever completes. pay/get_buy_special_list {des_uid: tms
 * cursor}: list, the albums the user bought (whole or a program of), with buy_num.</li>
 * <li>program/check_program_down {id}: rc 1 when the user may download (free, bought or own),
 * -1004 otherwise; program/set_program_down_state.</li>
 * <li>profile/get_footprint_list: list {anchor_uid, anchor_name, anchor_head, tms, is_live} of
 * the rooms recordFootprint was told the user entered.</li>
 * <li>program/get_listen_library: list of theme playbills (the albums of type 2).</li>
 * <li>program/get_audiobook_page_info {id: tms cursor}: audio_book_list (type 3) of the audiobook
 * albums' programs, newest first, type_list (有声书 while audiobook albums exist); the 推荐 tab's
 * second banner opens this page (jump 15). program/get_audiobook_type_list {type: a category, its album type + 1, cat:
 * tms cursor}: title, is_rank, list (the type's albums).</li>
 * <li>The 推荐 tab's other banners: program/get_daily_recommend_detail {id: a day's start, 0 the
 * newest}: the programs released that day, date_tms_list (the days with programs);
 * program/get_sleep_page_info: title, list (a theme a radio album with its program_list);
 * program/get_sound_type_list: list {type, name, theme_playbill_list: the playbills that hold something}.</li>
 * </ul>
 */
public final class ListenApi {
    private ListenApi() {
    }

    public static final class Special {
        public long id;
        public long uid;
        public String title = "";
        public String des = "";
        public String cover = "";
        public int type;
        /** 0 free, 1 the whole album is bought, 2 each program is bought. */
        public int payType;
        public String price = "0";
        public long releaseTms;
        public final Set<Long> buyers = new LinkedHashSet<>();
        public final Set<Long> collectors = new LinkedHashSet<>();
    }

    public static final class Program {
        public long id;
        public long uid;
        public long specialId;
        public String title = "";
        public String intro = "";
        public String cover = "";
        public String audioUrl = "";
        public long audioDur;
        public long releaseTms;
        public int playNum;
        /** The material (AudioToolApi) whose text the program reads, 0 for none. */
        public long materialId;
        public final Set<Long> praisers = new LinkedHashSet<>();
        public final Map<Long, Long> collectors = new LinkedHashMap<>();
        public final Set<Long> buyers = new LinkedHashSet<>();
    }

    public static final class Comment {
        public long id;
        public int type;
        public long contentId;
        public long uid;
        public long parentId;
        public String content = "";
        public long tms;
        public final Set<Long> praisers = new LinkedHashSet<>();
    }

    /** A text to read aloud (the record tab's materials, AudioToolApi). */
    public static final class Material {
        public long id;
        /** The author's account, 0 for the materials of the server's data file. */
        public long uid;
        public String author = "";
        public String title = "";
        public String text = "";
        public String tag = "";
        public String cat = "";
        /** Recording it needs real-name verification. */
        public boolean realName;
    }

    /** Everything this part stores; one lock (the Store) for all of it. */
    public static final class Store {
        long nextId = 1001;
        public final Map<Long, Special> specials = new LinkedHashMap<>();
        public final Map<Long, Program> programs = new LinkedHashMap<>();
        public final Map<Long, Comment> comments = new LinkedHashMap<>();
        public final Map<Long, Material> materials = new LinkedHashMap<>();
        /** uid -> program id -> when the user last started it (insertion order = oldest first). */
        public final Map<Long, LinkedHashMap<Long, Long>> recentListens = new LinkedHashMap<>();
        /** uid -> program id -> last position in ms. */
        public final Map<Long, Map<Long, Long>> records = new LinkedHashMap<>();
        /** uid -> {program id, position} of the last start or still-playing report. */
        final Map<Long, long[]> playingFrom = new LinkedHashMap<>();
        /** uid -> time listened in all, ms. */
        public final Map<Long, Long> listened = new LinkedHashMap<>();
        /** uid -> anchor uid -> when the user last entered the anchor's room. */
        public final Map<Long, LinkedHashMap<Long, Long>> footprints = new LinkedHashMap<>();
        /** uid -> albums collected -> when. */
        public final Map<Long, LinkedHashMap<Long, Long>> collectedSpecials = new LinkedHashMap<>();
        /** uid -> theme playbills liked -> when. */
        public final Map<Long, LinkedHashMap<Long, Long>> likedPlaybills = new LinkedHashMap<>();

        synchronized long newId() {
            return nextId++;
        }
    }

    static final String[] TYPE_NAMES = {"电台", "课程", "有声书"};

    /**
     * The 推荐 tab's banners: id, title, page of the web host (qklive/...) the banner opens, or the
     * jump type it opens: 15 the audiobook page, 13 the daily recommend, 14 the sleep page, 12 the playbill list.
     */
    static final Object[][] BANNERS = {{1, "听书卡", "app/activity/card.html"}, {2, "听书时间", 15}, {3, "每日推荐", 13}, {4, "助眠", 14}, {5, "优质播单", 12}};

    private static final Map<StubServer, Store> STORES = Collections.synchronizedMap(new java.util.WeakHashMap<>());

    public static Store store(StubServer s) {
        return STORES.computeIfAbsent(s, k -> new Store());
    }

    /**
     * For the live part's room-entry route: files the room of anchorUid in uid's footprints.
     */
    public static void recordFootprint(StubServer s, long uid, long anchorUid) {
        Store db = store(s);
        synchronized (db) {
            LinkedHashMap<Long, Long> f = db.footprints.computeIfAbsent(uid, k -> new LinkedHashMap<>());
            f.remove(anchorUid);
            f.put(anchorUid, System.currentTimeMillis());
        }
    }

    static void register(StubServer s) {
        final State st = s.state;
        final Store db = store(s);

        // ---------- publishing ----------
        s.route("program/edit_radio_special_info", r -> {
            State.Account me = r.me();
            String title = r.str("title").trim();
            if (title.isEmpty()) throw new ApiError(0, "请输入专辑名称");
            synchronized (db) {
                Special sp;
                if (r.lng("id") > 0) {
                    sp = db.specials.get(r.lng("id"));
                    if (sp == null || sp.uid != me.uid) throw new ApiError(0, "专辑不存在");
                } else {
                    sp = new Special();
                    sp.id = db.newId();
                    sp.uid = me.uid;
                    sp.releaseTms = System.currentTimeMillis();
                    db.specials.put(sp.id, sp);
                }
                sp.title = title;
                if (r.has("des")) sp.des = r.str("des");
                if (r.has("cover")) sp.cover = r.str("cover");
                if (r.has("type")) sp.type = (int) Math.max(0, Math.min(2, r.lng("type")));
                // The app's album editor sends neither; a caller may sell the album (1 whole, 2 by
                // program) at price.
                if (r.has("pay_type")) sp.payType = (int) Math.max(0, Math.min(2, r.lng("pay_type")));
                if (r.has("price")) sp.price = r.str("price");
                return Json.obj("id", sp.id);
            }
        });
        s.route("program/release_voice", r -> {
            State.Account me = r.me();
            String title = r.str("content").trim();
            String audio = r.str("source");
            if (title.isEmpty()) throw new ApiError(0, "请输入节目名称");
            if (audio.isEmpty()) throw new ApiError(0, "请先上传音频");
            synchronized (db) {
                if (r.lng("column") > 0 && !db.materials.containsKey(r.lng("column"))) throw new ApiError(0, "素材不存在");
                Special sp = r.lng("cat") > 0 ? db.specials.get(r.lng("cat")) : null;
                if (r.lng("cat") > 0 && (sp == null || sp.uid != me.uid)) throw new ApiError(0, "专辑不存在");
                if (sp == null) {
                    for (Special x : db.specials.values()) {
                        if (x.uid == me.uid) {
                            sp = x;
                            break;
                        }
                    }
                }
                if (sp == null) {
                    sp = new Special();
                    sp.id = db.newId();
                    sp.uid = me.uid;
                    sp.title = me.name() + "的节目";
                    sp.releaseTms = System.currentTimeMillis();
                    db.specials.put(sp.id, sp);
                }
                Program p = new Program();
                p.id = db.newId();
                p.uid = me.uid;
                p.specialId = sp.id;
                p.title = title;
                p.intro = r.str("voice");
                p.cover = r.str("words").isEmpty() ? sp.cover : r.str("words");
                p.audioUrl = audio;
                p.audioDur = r.lng("seed");
                p.materialId = r.lng("column");
                p.releaseTms = System.currentTimeMillis();
                db.programs.put(p.id, p);
                return Json.obj("list", new ArrayList<>(), "id", p.id);
            }
        });

        // ---------- home ----------
        s.route("home/get_tabs", r -> {
            List<Object> tabs = new ArrayList<>();
            tabs.add(Json.obj("id", 1, "tab_name", "推荐", "bg_url", ""));
            synchronized (db) {
                for (int t = 0; t < TYPE_NAMES.length; t++) {
                    if (!programsOfType(db, t).isEmpty()) tabs.add(Json.obj("id", 10 + t, "tab_name", TYPE_NAMES[t], "bg_url", ""));
                }
            }
            return Json.obj("default_id", 1, "tab_list", tabs);
        });
        s.route("home/get_tab_contents", r -> {
            long me = uidOf(r);
            int type = (int) r.lng("tab_id") - 10;
            List<Object> list = new ArrayList<>();
            if (r.lng("tab_id") == 1) {
                List<Object> banners = new ArrayList<>();
                for (Object[] b : BANNERS) {
                    banners.add(Json.obj("id", b[0], "pic", s.baseUrl() + "files/banner" + b[0] + ".png", "jump", !(b[2] instanceof String) ? Json.obj("type", b[2], "jump_id", 0)
                            : Json.obj("type", 3, "h5", Json.obj("web_url", s.baseUrl() + "qklive/" + b[2], "web_title", b[1]))));
                }
                list.add(Json.obj("id", 4, "type", 1, "title", "", "more_btn", false, "banner_list", banners));
            }
            synchronized (db) {
                // 有声剧场 tops the audiobook tab; the 推荐 tab's category doors follow its banners
                if (type == 2) HomeSectionApi.addTheater(list, st, db, me);
                if (type < 0) HomeSectionApi.addDoors(list, db);
                List<Program> programs = type >= 0 ? programsOfType(db, type) : new ArrayList<>(db.programs.values());
                programs.sort(NEWEST);
                if (!programs.isEmpty()) {
                    list.add(Json.obj("id", 2, "type", 6, "title", "最新节目", "more_btn", false, "program_list", programJsonList(st, db, programs.subList(0, Math.min(6, programs.size())), me)));
                }
                List<Special> specials = specialsOfType(db, type);
                specials.sort(Comparator.comparingLong((Special x) -> -specialPlays(db, x.id)).thenComparingLong(x -> -x.releaseTms));
                if (!specials.isEmpty()) {
                    // the app lists 热门专辑's albums from three on
                    if (specials.size() >= 3) list.add(Json.obj("id", 1, "type", 5, "title", "热门专辑", "more_btn", true,
                            "topic_list_view", Json.obj("id", 1, "type", 4, "special_list", specialJsonList(st, db, specials.subList(0, Math.min(6, specials.size())), me))));
                    // the most played programs: 推荐's (1 x 3) and its audiobook albums (3 x 2), a category's (3 x 1)
                    if (type < 0) list.add(HomeSectionApi.topic(st, db, 5, "topic_list_view", 3, 3, me));
                    if (type < 0 && !specialsOfType(db, 2).isEmpty()) list.add(HomeSectionApi.topic(st, db, 4, "topic_grid_2", 12, 6, me));
                    if (type >= 0) list.add(HomeSectionApi.topic(st, db, 3, "topic_grid_1", 20 + type, 3, me));
                }
                List<Object> anchors = new ArrayList<>();
                Set<Long> seen = new LinkedHashSet<>();
                for (Program p : programs) {
                    if (seen.add(p.uid) && st.byUid(p.uid) != null) anchors.add(anchorJson(st, db, p.uid, me));
                }
                if (!anchors.isEmpty()) list.add(Json.obj("id", 3, "type", 8, "title", "主播推荐", "more_btn", false, "anchor_list", anchors));
                // 分类精听, then the audiobook stream (its rows page on, so it comes last)
                if (type < 0) HomeSectionApi.addListenTags(list, db);
                if (type < 0) HomeSectionApi.addStream(list, st, db, me);
            }
            return Json.obj("list", list);
        });
        s.route("home/get_sign_in_red_point", r -> Json.obj("is_red_point", false));

        // ---------- programs and albums ----------
        s.route("program/get_program_info", r -> {
            long me = uidOf(r);
            synchronized (db) {
                Program p = db.programs.get(r.lng("id"));
                if (p == null) throw new ApiError(-1001, "节目已下架");
                Special sp = db.specials.get(p.specialId);
                Map<String, Object> out = Json.obj("program", programJson(st, db, p, me));
                if (sp != null) {
                    out.put("special", specialJson(st, db, sp, me));
                    if (r.bool("get_special") || (r.lng("special_id") > 0 && r.lng("special_id") != 10)) {
                        out.put("program_list", programJsonList(st, db, programsOfSpecial(db, sp.id), me));
                    }
                }
                out.put("main_comment", mainComment(st, db, 2, p.id, me));
                out.put("share", share(s, p.title, p.intro, p.cover, "program/" + p.id));
                return out;
            }
        });
        s.route("program/get_special_info", r -> {
            long me = uidOf(r);
            synchronized (db) {
                Special sp = db.specials.get(r.lng("special_id"));
                if (sp == null) throw new ApiError(-1009, "专辑不存在");
                return Json.obj("special", specialJson(st, db, sp, me));
            }
        });
        s.route("program/get_special_program_list", r -> {
            long me = uidOf(r);
            synchronized (db) {
                if (!db.specials.containsKey(r.lng("special_id"))) throw new ApiError(0, "专辑不存在");
                return Json.obj("list", programJsonList(st, db, programsOfSpecial(db, r.lng("special_id")), me));
            }
        });
        s.route("program/get_last_program_order", r -> {
            State.Account me = r.me();
            synchronized (db) {
                List<Program> programs = programsOfSpecial(db, r.lng("special_id"));
                List<Long> recent = new ArrayList<>(db.recentListens.getOrDefault(me.uid, new LinkedHashMap<>()).keySet());
                for (int i = recent.size() - 1; i >= 0; i--) {
                    for (int order = 1; order <= programs.size(); order++) {
                        if (programs.get(order - 1).id == recent.get(i)) {
                            return Json.obj("last_play_program_id", recent.get(i), "last_play_program_order", order);
                        }
                    }
                }
            }
            return Json.obj("last_play_program_id", 0, "last_play_program_order", 0);
        });
        s.route("program/get_theme_playbill_detail", r -> {
            long me = uidOf(r);
            synchronized (db) {
                return Json.obj("theme_playbill", themePlaybill(st, db, r.lng("id"), me));
            }
        });
        s.route("program/get_hot_radio_program_list", r -> {
            long me = uidOf(r);
            synchronized (db) {
                List<Program> programs = new ArrayList<>(db.programs.values());
                programs.sort(Comparator.comparingInt((Program p) -> -p.playNum).thenComparing(NEWEST));
                return Json.obj("program_list", programJsonList(st, db, programs.subList(0, Math.min(50, programs.size())), me));
            }
        });
        // the audiobook page (听书时间): the audiobook albums' programs, newest first, older than id (a tms) when set
        s.route("program/get_audiobook_page_info", r -> {
            long me = uidOf(r);
            long cursor = r.lng("id");
            List<Object> list = new ArrayList<>();
            synchronized (db) {
                List<Program> programs = programsOfType(db, 2);
                programs.sort(NEWEST);
                for (Program p : programs) {
                    if (cursor > 0 && p.releaseTms >= cursor) continue;
                    list.add(Json.obj("type", 3, "tms", p.releaseTms, "program", programJson(st, db, p, me)));
                    if (list.size() >= 20) break;
                }
            }
            List<Object> types = new ArrayList<>();
            synchronized (db) {
                // its icon: the cover of its newest album
                List<Special> books = specialsOfType(db, 2);
                books.sort(Comparator.comparingLong((Special x) -> -x.releaseTms));
                if (!books.isEmpty()) types.add(Json.obj("id", 3, "name", TYPE_NAMES[2], "icon", books.get(0).cover));
            }
            return Json.obj("banner_list", new ArrayList<>(), "audio_book_list", list, "type_list", types);
        });
        // a category of the audiobook page (its album type + 1): its albums, newest first, older than cat (a tms) when set
        s.route("program/get_audiobook_type_list", r -> {
            long me = uidOf(r);
            int type = (int) r.lng("type") - 1;
            long cursor = r.lng("cat");
            if (type < 0 || type >= TYPE_NAMES.length) throw new ApiError(0, "分类不存在");
            List<Special> page = new ArrayList<>();
            synchronized (db) {
                List<Special> specials = specialsOfType(db, type);
                specials.sort(Comparator.comparingLong((Special x) -> -x.releaseTms));
                for (Special sp : specials) {
                    if (cursor > 0 && sp.releaseTms >= cursor) continue;
                    page.add(sp);
                    if (page.size() >= 20) break;
                }
                return Json.obj("title", TYPE_NAMES[type], "is_rank", false, "list", specialJsonList(st, db, page, me));
            }
        });
        // the sleep page (助眠): a theme a radio album, with its programs
        s.route("program/get_sleep_page_info", r -> {
            long me = uidOf(r);
            List<Object> list = new ArrayList<>();
            synchronized (db) {
                for (Special sp : specialsOfType(db, 0)) {
                    List<Program> programs = programsOfSpecial(db, sp.id);
                    if (!programs.isEmpty()) list.add(Json.obj("id", sp.id, "title", sp.title, "cover", sp.cover, "program_list", programJsonList(st, db, programs, me)));
                }
            }
            return Json.obj("title", "助眠", "list", list);
        });
        // the playbill list (优质播单): one sound type, the server's theme playbills (see get_theme_playbill_detail)
        s.route("program/get_sound_type_list", r -> {
            List<Object> list = new ArrayList<>();
            synchronized (db) {
                List<Object> playbills = new ArrayList<>();
                for (long id : playbillIds(db)) playbills.add(Json.obj("id", id, "title", themePlaybill(st, db, id, 0).get("title")));
                if (!playbills.isEmpty()) list.add(Json.obj("type", 0, "name", "全部", "icon_url", "", "theme_playbill_list", playbills));
            }
            return Json.obj("list", list);
        });
        // the daily recommend: the programs released on a day (id: the day's start, 0 the newest), the days that have programs, oldest first
        s.route("program/get_daily_recommend_detail", r -> {
            long me = uidOf(r);
            synchronized (db) {
                java.util.TreeMap<Long, List<Program>> days = new java.util.TreeMap<>();
                for (Program p : db.programs.values()) days.computeIfAbsent(dayOf(p.releaseTms), k -> new ArrayList<>()).add(p);
                long day = r.lng("id") > 0 ? r.lng("id") : days.isEmpty() ? dayOf(System.currentTimeMillis()) : days.lastKey();
                List<Program> programs = days.getOrDefault(day, new ArrayList<>());
                programs.sort(NEWEST);
                String cover = programs.isEmpty() ? "" : programs.get(0).cover;
                Map<String, Object> out = Json.obj("daily_id", day, "date_tms", day, "title", "每日推荐", "cover", cover,
                        "program_list", programJsonList(st, db, programs, me), "date_tms_list", new ArrayList<>(days.keySet()));
                out.put("share", share(s, "每日推荐", "", cover, "daily/" + day));
                return out;
            }
        });

        s.route("program/get_listen_library", r -> {
            long me = uidOf(r);
            List<Object> list = new ArrayList<>();
            synchronized (db) {
                for (Special sp : specialsOfType(db, 2)) {
                    list.add(Json.obj("id", sp.id, "title", sp.title, "des", sp.des, "cover", sp.cover, "type", 4, "is_special", true,
                            "special_list", specialJsonList(st, db, Collections.singletonList(sp), me)));
                }
            }
            return Json.obj("list", list);
        });

        // ---------- playing ----------
        s.route("program/submit_play_info", r -> {
            long me = uidOf(r);
            synchronized (db) {
                Program p = db.programs.get(r.lng("cat"));
                if (p == null) throw new ApiError(-1001, "节目已下架");
                long action = r.lng("index");
                if (me > 0) {
                    long position = r.lng("program_id");
                    db.records.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(p.id, position);
                    long[] from = db.playingFrom.remove(me);
                    if (from != null && from[0] == p.id && position > from[1]) db.listened.merge(me, position - from[1], Long::sum);
                    if (action == 1 || action == 3) db.playingFrom.put(me, new long[]{p.id, position});
                }
                if (action == 1) {
                    p.playNum++;
                    if (me > 0) {
                        LinkedHashMap<Long, Long> recent = db.recentListens.computeIfAbsent(me, k -> new LinkedHashMap<>());
                        recent.remove(p.id);
                        recent.put(p.id, System.currentTimeMillis());
                    }
                }
            }
            return null;
        });
        s.route("program/get_recent_listen_info", r -> {
            State.Account me = r.me();
            long cursor = r.lng("tms");
            List<Object> list = new ArrayList<>();
            long listened;
            synchronized (db) {
                listened = db.listened.getOrDefault(me.uid, 0L);
                List<Map.Entry<Long, Long>> recent = new ArrayList<>(db.recentListens.getOrDefault(me.uid, new LinkedHashMap<>()).entrySet());
                Collections.reverse(recent);
                for (Map.Entry<Long, Long> e : recent) {
                    if (cursor > 0 && e.getValue() >= cursor) continue;
                    Program p = db.programs.get(e.getKey());
                    if (p == null) continue;
                    list.add(Json.obj("type", 3, "tms", e.getValue(), "program", programJson(st, db, p, me.uid)));
                    if (list.size() >= 20) break;
                }
            }
            return Json.obj("audio_book_list", list, "listen_tms", listened);
        });
        s.route("program/delete_recent_listen", r -> {
            State.Account me = r.me();
            synchronized (db) {
                LinkedHashMap<Long, Long> recent = db.recentListens.getOrDefault(me.uid, new LinkedHashMap<>());
                for (Object o : r.list("list")) {
                    long id = o instanceof Map ? toLong(((Map<?, ?>) o).get("id")) : toLong(o);
                    recent.remove(id);
                }
            }
            return null;
        });
        s.route("program/check_program_down", r -> {
            long me = uidOf(r);
            synchronized (db) {
                Program p = db.programs.get(r.lng("id"));
                if (p == null) throw new ApiError(-1001, "节目已下架");
                if (!mayListen(db, p, me)) throw new ApiError(-1004, "该资源暂不支持下载");
            }
            return null;
        });
        s.route("program/set_program_down_state", r -> null);

        // ---------- buying ----------
        s.route("pay/get_special_buy_info", r -> {
            long me = uidOf(r);
            synchronized (db) {
                Special sp = db.specials.get(r.lng("special_id"));
                if (sp == null) throw new ApiError(0, "专辑不存在");
                List<Program> programs = programsOfSpecial(db, sp.id);
                String total = priceOf(sp, programs.size());
                int bought = 0;
                for (Program p : programs) if (p.buyers.contains(me)) bought++;
                // cur_buy_num: the programs the user bought; total_buy_num: those left to buy;
                // special_member_benefit: the texts of the buy dialog (no member discounts here).
                return Json.obj("total_price", total, "total_price_old", total, "total_custom_price", sp.price, "total_custom_price_old", sp.price,
                        "single_price", sp.price, "single_price_old", sp.price, "is_buy", sp.buyers.contains(me),
                        "cur_buy_num", bought, "total_buy_num", sp.buyers.contains(me) ? 0 : programs.size() - bought,
                        "special_member_benefit", Json.obj("text", "", "tail_name", "", "discount_text", "", "buy_text", "确认购买"));
            }
        });
        s.route("pay/buy_special_program", r -> {
            State.Account me = r.me();
            synchronized (db) {
                Special sp = db.specials.get(r.lng("operation_id"));
                if (sp == null) throw new ApiError(0, "专辑不存在");
                if (sp.payType == 0 || sp.uid == me.uid) throw new ApiError(0, "无需购买");
                String price = r.lng("type") == 1 ? priceOf(sp, programsOfSpecial(db, sp.id).size()) : sp.price;
                // Nobody has coins here: recharging never completes (the pay stand-in answers
                // unpaid), so anything with a price is refused for want of balance.
                if (toDouble(price) > 0) throw new ApiError(-7, "金币余额不足，请先充值");
                if (r.lng("type") == 1) sp.buyers.add(me.uid);
                else {
                    Program p = db.programs.get(r.lng("role_id"));
                    if (p != null) p.buyers.add(me.uid);
                }
            }
            return null;
        });

        // the albums the user bought (the audiobook page's 我的购买): bought whole or by program,
        // newest first, older than des_uid (the last row's tms) when set; buy_num: their buyers
        s.route("pay/get_buy_special_list", r -> {
            State.Account me = r.me();
            long cursor = r.lng("des_uid");
            List<Object> list = new ArrayList<>();
            synchronized (db) {
                List<Special> specials = new ArrayList<>(db.specials.values());
                specials.sort(Comparator.comparingLong((Special x) -> -x.releaseTms));
                for (Special sp : specials) {
                    Set<Long> buyers = new LinkedHashSet<>(sp.buyers);
                    for (Program p : programsOfSpecial(db, sp.id)) buyers.addAll(p.buyers);
                    if (!buyers.contains(me.uid) || cursor > 0 && sp.releaseTms >= cursor) continue;
                    Map<String, Object> j = specialJson(st, db, sp, me.uid);
                    j.put("buy_num", buyers.size());
                    list.add(j);
                    if (list.size() >= 20) break;
                }
            }
            return Json.obj("list", list);
        });

        // ---------- collect / praise / likes ----------
        s.route("useraction/collect", r -> {
            State.Account me = r.me();
            boolean on = r.bool("is_collect");
            long id = r.lng("id");
            synchronized (db) {
                switch ((int) r.lng("type")) {
                    case 2: {
                        Program p = db.programs.get(id);
                        if (p == null) throw new ApiError(-1001, "节目已下架");
                        if (on) p.collectors.put(me.uid, System.currentTimeMillis());
                        else p.collectors.remove(me.uid);
                        break;
                    }
                    case 3: {
                        Special sp = db.specials.get(id);
                        if (sp == null) throw new ApiError(0, "专辑不存在");
                        LinkedHashMap<Long, Long> mine = db.collectedSpecials.computeIfAbsent(me.uid, k -> new LinkedHashMap<>());
                        if (on) {
                            sp.collectors.add(me.uid);
                            mine.put(id, System.currentTimeMillis());
                        } else {
                            sp.collectors.remove(me.uid);
                            mine.remove(id);
                        }
                        break;
                    }
                    case 10: {
                        themePlaybill(st, db, id, me.uid); // refuses a playbill that doesn't exist
                        LinkedHashMap<Long, Long> liked = db.likedPlaybills.computeIfAbsent(me.uid, k -> new LinkedHashMap<>());
                        if (on) liked.put(id, System.currentTimeMillis());
                        else liked.remove(id);
                        break;
                    }
                    default:
                        throw new ApiError(0, "暂不支持");
                }
            }
            return null;
        });
        s.route("useraction/praise", r -> {
            State.Account me = r.me();
            boolean on = r.bool("is_praise");
            synchronized (db) {
                Set<Long> praisers;
                if (r.lng("type") == 4) {
                    Comment c = db.comments.get(r.lng("id"));
                    if (c == null) throw new ApiError(0, "评论已删除");
                    praisers = c.praisers;
                } else {
                    Program p = db.programs.get(r.lng("id"));
                    if (p == null) throw new ApiError(-1001, "节目已下架");
                    praisers = p.praisers;
                }
                if (on) praisers.add(me.uid);
                else praisers.remove(me.uid);
            }
            return null;
        });
        s.route("program/get_user_radio_program_info", r -> {
            long me = uidOf(r);
            long owner = r.lng("special_id");
            long cursor = r.lng("type");
            List<Program> out = new ArrayList<>();
            synchronized (db) {
                if (r.lng("page") == 2) {
                    List<Program> liked = new ArrayList<>();
                    for (Program p : db.programs.values()) if (p.collectors.containsKey(owner)) liked.add(p);
                    liked.sort(Comparator.comparingLong((Program p) -> -p.collectors.get(owner)));
                    for (Program p : liked) {
                        if (cursor > 0 && p.collectors.get(owner) >= cursor) continue;
                        out.add(p);
                    }
                } else {
                    for (Program p : db.programs.values()) if (p.uid == owner) out.add(p);
                    out.sort(NEWEST);
                }
                List<Object> list = new ArrayList<>();
                for (Program p : out.subList(0, Math.min(20, out.size()))) {
                    Map<String, Object> j = programJson(st, db, p, me);
                    if (p.collectors.containsKey(owner)) j.put("tms", p.collectors.get(owner));
                    list.add(j);
                }
                return Json.obj("program_list", list);
            }
        });
        // the theme playbills uid liked (the profile's 喜欢 › 主题播单), newest like first, older than type (a tms) when set
        s.route("program/get_user_theme_playbill_list", r -> {
            long me = uidOf(r);
            long cursor = r.lng("type");
            List<Object> list = new ArrayList<>();
            synchronized (db) {
                List<Map.Entry<Long, Long>> liked = new ArrayList<>(db.likedPlaybills.getOrDefault(r.lng("uid"), new LinkedHashMap<>()).entrySet());
                liked.sort(Comparator.comparingLong((Map.Entry<Long, Long> e) -> -e.getValue()));
                for (Map.Entry<Long, Long> e : liked) {
                    if (cursor > 0 && e.getValue() >= cursor) continue;
                    Map<String, Object> j = themePlaybill(st, db, e.getKey(), me);
                    j.put("tms", e.getValue());
                    list.add(j);
                    if (list.size() >= 20) break;
                }
            }
            return Json.obj("list", list);
        });
        s.route("program/get_user_special_list", r -> {
            long me = uidOf(r);
            long owner = r.lng("uid");
            long cursor = r.lng("type");
            List<Object> list = new ArrayList<>();
            synchronized (db) {
                if (r.lng("page") == 2) {
                    List<Map.Entry<Long, Long>> liked = new ArrayList<>(db.collectedSpecials.getOrDefault(owner, new LinkedHashMap<>()).entrySet());
                    Collections.reverse(liked);
                    for (Map.Entry<Long, Long> e : liked) {
                        Special sp = db.specials.get(e.getKey());
                        if (sp == null || (cursor > 0 && e.getValue() >= cursor)) continue;
                        Map<String, Object> j = specialJson(st, db, sp, me);
                        j.put("tms", e.getValue());
                        list.add(j);
                    }
                } else {
                    for (Special sp : db.specials.values()) if (sp.uid == owner) list.add(specialJson(st, db, sp, me));
                }
            }
            return Json.obj("list", list);
        });

        // ---------- comments ----------
        s.route("comment/get_main_comment", r -> {
            long me = uidOf(r);
            synchronized (db) {
                return Json.obj("main_comment", mainComment(st, db, (int) r.lng("type"), r.lng("id"), me));
            }
        });
        Handler commentList = (r, withReplies) -> {
            long me = uidOf(r);
            int type = (int) r.lng("type");
            long contentId = r.lng("id");
            long cursor = r.lng("tms");
            synchronized (db) {
                List<Comment> top = topComments(db, type, contentId);
                if (r.lng("list_type") == 1) top.sort(Comparator.comparingInt((Comment c) -> -c.praisers.size()).thenComparingLong(c -> -c.tms));
                List<Object> list = new ArrayList<>();
                for (Comment c : top) {
                    if (cursor > 0 && c.tms >= cursor) continue;
                    Map<String, Object> j = commentJson(st, db, c, me);
                    if (withReplies) {
                        List<Object> replies = new ArrayList<>();
                        for (Comment reply : replies(db, c.id)) {
                            if (replies.size() >= 3) break;
                            replies.add(commentJson(st, db, reply, me));
                        }
                        j.put("reply_list", replies);
                    }
                    list.add(j);
                    if (list.size() >= 20) break;
                }
                return Json.obj("comment_num", countComments(db, type, contentId), "author_uid", ownerOf(db, type, contentId), "list", list);
            }
        };
        s.route("comment/get_comment_list", r -> commentList.handle(r, false));
        s.route("comment/v520/get_comment_list", r -> commentList.handle(r, true));
        Handler subList = (r, full) -> {
            long me = uidOf(r);
            long cursor = r.lng("tms");
            synchronized (db) {
                Comment parent = db.comments.get(r.lng("comment_id"));
                if (parent == null) throw new ApiError(0, "评论已删除");
                List<Object> list = new ArrayList<>();
                for (Comment c : replies(db, parent.id)) {
                    if (cursor > 0 && c.tms <= cursor) continue;
                    list.add(commentJson(st, db, c, me));
                    if (list.size() >= 20) break;
                }
                if (!full) return Json.obj("list", list);
                return Json.obj("comment", commentJson(st, db, parent, me), "comment_num", replies(db, parent.id).size(),
                        "author_uid", ownerOf(db, parent.type, parent.contentId), "list", list);
            }
        };
        s.route("comment/get_sub_comment_list", r -> subList.handle(r, true));
        s.route("comment/v520/get_sub_comment_list", r -> subList.handle(r, false));
        s.route("comment/release_comment", r -> {
            State.Account me = r.me();
            String content = r.str("content").trim();
            if (content.isEmpty()) throw new ApiError(0, "说点什么吧");
            synchronized (db) {
                int type = (int) r.lng("type");
                long contentId = r.lng("id");
                if (ownerOf(db, type, contentId) < 0) throw new ApiError(0, "内容不存在");
                long parentId = r.lng("comment_id");
                if (parentId > 0) {
                    Comment parent = db.comments.get(parentId);
                    if (parent == null) throw new ApiError(0, "评论已删除");
                    // A reply to a reply goes under the same top comment.
                    if (parent.parentId > 0) parentId = parent.parentId;
                }
                Comment c = new Comment();
                c.id = db.newId();
                c.type = type;
                c.contentId = contentId;
                c.uid = me.uid;
                c.parentId = parentId;
                c.content = content;
                c.tms = System.currentTimeMillis();
                db.comments.put(c.id, c);
                return Json.obj("comment", commentJson(st, db, c, me.uid));
            }
        });
        s.route("useraction/delete_content", r -> {
            State.Account me = r.me();
            if (r.lng("type") != 4) throw new ApiError(0, "暂不支持");
            synchronized (db) {
                Comment c = db.comments.get(r.lng("id"));
                if (c == null) throw new ApiError(0, "评论已删除");
                if (c.uid != me.uid && ownerOf(db, c.type, c.contentId) != me.uid) throw new ApiError(0, "只能删除自己的评论");
                db.comments.remove(c.id);
                db.comments.values().removeIf(x -> x.parentId == c.id);
            }
            return null;
        });

        // ---------- search ----------
        s.route("search/get_key_list", r -> {
            List<Object> keys = new ArrayList<>();
            synchronized (db) {
                List<Program> programs = new ArrayList<>(db.programs.values());
                programs.sort(Comparator.comparingInt((Program p) -> -p.playNum).thenComparing(NEWEST));
                for (Program p : programs) {
                    if (keys.size() >= 3) break;
                    if (!keys.contains(p.title)) keys.add(p.title);
                }
            }
            return Json.obj("key_list", keys);
        });
        s.route("search/get_hot_list", r -> {
            long me = uidOf(r);
            List<Object> list = new ArrayList<>();
            synchronized (db) {
                List<Program> programs = new ArrayList<>(db.programs.values());
                programs.sort(Comparator.comparingInt((Program p) -> -p.playNum).thenComparing(NEWEST));
                for (Program p : programs.subList(0, Math.min(10, programs.size()))) {
                    list.add(Json.obj("type", 3, "tms", p.releaseTms, "program", programJson(st, db, p, me)));
                }
            }
            return Json.obj("list", list, "search_des", "");
        });
        s.route("search/get_hot_anchor_list", r -> {
            long me = uidOf(r);
            List<Object> list = new ArrayList<>();
            synchronized (db) {
                Map<Long, Integer> plays = new LinkedHashMap<>();
                for (Program p : db.programs.values()) plays.merge(p.uid, p.playNum, Integer::sum);
                List<Long> uids = new ArrayList<>(plays.keySet());
                uids.sort(Comparator.comparingInt((Long u) -> -plays.get(u)));
                for (long u : uids) {
                    if (st.byUid(u) != null && list.size() < 10) list.add(anchorJson(st, db, u, me));
                }
            }
            return Json.obj("list", list);
        });
        s.route("search/get_keys_result", r -> {
            long me = uidOf(r);
            String key = keyword(r);
            List<Object> lives = searchRooms(s, key, false), parties = searchRooms(s, key, true);
            synchronized (db) {
                List<Object> users = searchUsers(st, db, key, me);
                List<Object> programs = searchPrograms(st, db, key, me);
                List<Object> specials = searchSpecials(st, db, key, me);
                List<Object> playbills = searchPlaybills(st, db, key, me);
                // the composite list (AudioBookBean, shown first): what is named exactly the keyword
                List<Object> composite = new ArrayList<>();
                Object[][] kinds = {{1, "live", lives}, {1, "live", parties}, {2, "anchor", users}, {3, "program", programs},
                        {4, "special", specials}, {5, "theme_playbill", playbills}};
                for (Object[] kind : kinds) {
                    for (Object o : (List<?>) kind[2]) {
                        Map<?, ?> j = (Map<?, ?>) o;
                        if (key.equalsIgnoreCase((String) j.get("title")) || ((Integer) kind[0] <= 2 && key.equalsIgnoreCase(String.valueOf(j.get("name"))))) {
                            composite.add(Json.obj("type", kind[0], kind[1], j));
                        }
                    }
                }
                return Json.obj("composite_list", composite,
                        "user_list", users.subList(0, Math.min(3, users.size())),
                        "live_list", lives.subList(0, Math.min(3, lives.size())), "party_list", parties.subList(0, Math.min(3, parties.size())),
                        "program_list", programs.subList(0, Math.min(3, programs.size())),
                        "theme_playbill_list", playbills.subList(0, Math.min(3, playbills.size())),
                        "special_list", specials.subList(0, Math.min(3, specials.size())));
            }
        });
        s.route("search/search_content", r -> {
            long me = uidOf(r);
            String key = keyword(r);
            int page = (int) Math.max(0, r.lng("page"));
            int type = (int) r.lng("type");
            Map<String, Object> out = new LinkedHashMap<>();
            // 4: the live rooms and the parties; 5: the parties
            if (type == 4) out.put("live_list", searchRooms(s, key, false));
            if (type == 4 || type == 5) out.put("party_list", searchRooms(s, key, true));
            synchronized (db) {
                switch (type) {
                    case 0: out.put("user_list", searchUsers(st, db, key, me)); break;
                    case 1: out.put("program_list", searchPrograms(st, db, key, me)); break;
                    case 2: out.put("special_list", searchSpecials(st, db, key, me)); break;
                    case 3: out.put("theme_playbill_list", searchPlaybills(st, db, key, me)); break;
                    default: break;
                }
            }
            for (Map.Entry<String, Object> e : out.entrySet()) {
                List<?> all = (List<?>) e.getValue();
                int from = Math.min(all.size(), page * 20);
                e.setValue(new ArrayList<>(all.subList(from, Math.min(all.size(), from + 20))));
            }
            return out;
        });
        s.route("search/submit_search_action", r -> null);

        // ---------- footprints ----------
        s.route("profile/get_footprint_list", r -> {
            State.Account me = r.me();
            List<Object> list = new ArrayList<>();
            synchronized (db) {
                List<Map.Entry<Long, Long>> f = new ArrayList<>(db.footprints.getOrDefault(me.uid, new LinkedHashMap<>()).entrySet());
                Collections.reverse(f);
                for (Map.Entry<Long, Long> e : f) {
                    State.Account a = st.byUid(e.getKey());
                    if (a == null) continue;
                    synchronized (st) {
                        list.add(Json.obj("anchor_uid", a.uid, "anchor_name", a.profile.get("name"), "anchor_head", a.profile.get("head"),
                                "tms", e.getValue(), "is_live", false));
                    }
                }
            }
            return Json.obj("list", list);
        });
    }

    interface Handler {
        Object handle(Req r, boolean flag) throws Exception;
    }

    static final Comparator<Program> NEWEST = Comparator.comparingLong((Program p) -> -p.releaseTms).thenComparingLong(p -> -p.id);

    /** The start of the local day of tms. */
    static long dayOf(long tms) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(tms);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static double toDouble(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A whole album's price: its price, or for an album sold by program the price of each. */
    static String priceOf(Special sp, int programs) {
        if (sp.payType != 2) return sp.price;
        double total = toDouble(sp.price) * programs;
        return total == Math.rint(total) ? String.valueOf((long) total) : String.valueOf(total);
    }

    static long uidOf(Req r) {
        return r.user == null ? 0 : r.user.uid;
    }

    static long toLong(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return Long.parseLong(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String keyword(Req r) {
        String key = r.str("key_word").trim();
        if (key.isEmpty()) throw new ApiError(0, "请输入搜索内容");
        return key.toLowerCase();
    }

    static List<Program> programsOfType(Store db, int type) {
        List<Program> out = new ArrayList<>();
        for (Program p : db.programs.values()) {
            Special sp = db.specials.get(p.specialId);
            if (sp != null && sp.type == type) out.add(p);
        }
        return out;
    }

    static List<Special> specialsOfType(Store db, int type) {
        List<Special> out = new ArrayList<>();
        for (Special sp : db.specials.values()) {
            if ((type < 0 || sp.type == type) && !programsOfSpecial(db, sp.id).isEmpty()) out.add(sp);
        }
        return out;
    }

    static List<Program> programsOfSpecial(Store db, long specialId) {
        List<Program> out = new ArrayList<>();
        for (Program p : db.programs.values()) if (p.specialId == specialId) out.add(p);
        out.sort(Comparator.comparingLong((Program p) -> p.releaseTms).thenComparingLong(p -> p.id));
        return out;
    }

    static int specialPlays(Store db, long specialId) {
        int n = 0;
        for (Program p : programsOfSpecial(db, specialId)) n += p.playNum;
        return n;
    }

    static boolean mayListen(Store db, Program p, long uid) {
        Special sp = db.specials.get(p.specialId);
        if (sp == null || sp.payType == 0 || p.uid == uid) return true;
        return sp.payType == 1 ? sp.buyers.contains(uid) : p.buyers.contains(uid);
    }

    /** The owner of a commented content, -1 when it does not exist. */
    static long ownerOf(Store db, int type, long id) {
        if (type == 3) {
            Special sp = db.specials.get(id);
            return sp == null ? -1 : sp.uid;
        }
        Program p = db.programs.get(id);
        return p == null ? -1 : p.uid;
    }

    static List<Comment> topComments(Store db, int type, long contentId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : db.comments.values()) if (c.type == type && c.contentId == contentId && c.parentId == 0) out.add(c);
        out.sort(Comparator.comparingLong((Comment c) -> -c.tms).thenComparingLong(c -> -c.id));
        return out;
    }

    static List<Comment> replies(Store db, long parentId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : db.comments.values()) if (c.parentId == parentId) out.add(c);
        out.sort(Comparator.comparingLong((Comment c) -> c.tms).thenComparingLong(c -> c.id));
        return out;
    }

    static int countComments(Store db, int type, long contentId) {
        int n = 0;
        for (Comment c : db.comments.values()) if (c.type == type && c.contentId == contentId) n++;
        return n;
    }

    static Map<String, Object> mainComment(State st, Store db, int type, long contentId, long me) {
        List<Comment> top = topComments(db, type, contentId);
        List<Object> newest = new ArrayList<>();
        for (Comment c : top.subList(0, Math.min(3, top.size()))) newest.add(commentJson(st, db, c, me));
        List<Comment> hot = new ArrayList<>();
        for (Comment c : top) if (!c.praisers.isEmpty()) hot.add(c);
        hot.sort(Comparator.comparingInt((Comment c) -> -c.praisers.size()));
        List<Object> hotList = new ArrayList<>();
        for (Comment c : hot.subList(0, Math.min(3, hot.size()))) hotList.add(commentJson(st, db, c, me));
        return Json.obj("hot_comment_num", hot.size(), "hot_comment_list", hotList,
                "new_comment_num", countComments(db, type, contentId), "new_comment_list", newest);
    }

    static Map<String, Object> commentJson(State st, Store db, Comment c, long me) {
        State.Account a = st.byUid(c.uid);
        Map<String, Object> j = Json.obj("id", c.id, "uid", c.uid);
        synchronized (st) {
            j.put("name", a == null ? "" : a.profile.get("name"));
            j.put("head", a == null ? "" : a.profile.get("head"));
        }
        j.put("follow_state", me > 0 ? ProfileApi.followState(st, me, c.uid) : 0);
        j.put("content", c.content);
        if (c.parentId > 0) {
            Comment parent = db.comments.get(c.parentId);
            State.Account pa = parent == null ? null : st.byUid(parent.uid);
            j.put("reply_name", pa == null ? "" : pa.name());
        }
        j.put("release_tms", c.tms);
        j.put("tms", c.tms);
        j.put("praise_num", c.praisers.size());
        j.put("is_praise", c.praisers.contains(me));
        j.put("reply_num", c.parentId == 0 ? replies(db, c.id).size() : 0);
        // the most praised reply (the earliest of equals) shows under the comment in the lists
        Comment hot = null;
        for (Comment reply : c.parentId == 0 ? replies(db, c.id) : new ArrayList<Comment>()) if (hot == null || reply.praisers.size() > hot.praisers.size()) hot = reply;
        if (hot != null) {
            State.Account ha = st.byUid(hot.uid);
            synchronized (st) {
                j.put("hot_reply", Json.obj("name", ha == null ? "" : ha.name(), "head", ha == null ? "" : ha.profile.get("head"), "content", hot.content, "praise_num", hot.praisers.size()));
            }
        }
        return j;
    }

    static Map<String, Object> anchorJson(State st, Store db, long uid, long me) {
        State.Account a = st.byUid(uid);
        int programs = 0;
        for (Program p : db.programs.values()) if (p.uid == uid) programs++;
        int specials = 0;
        for (Special sp : db.specials.values()) if (sp.uid == uid) specials++;
        Map<String, Object> j = Json.obj("uid", uid);
        synchronized (st) {
            j.put("name", a == null ? "" : a.profile.get("name"));
            j.put("head", a == null ? "" : a.profile.get("head"));
            j.put("des", a == null ? "" : a.profile.get("des"));
        }
        j.put("follow_state", me > 0 ? ProfileApi.followState(st, me, uid) : 0);
        j.put("is_live", false);
        j.put("program_num", programs);
        j.put("special_num", specials);
        j.put("tms", System.currentTimeMillis());
        return j;
    }

    static Map<String, Object> programJson(State st, Store db, Program p, long me) {
        Special sp = db.specials.get(p.specialId);
        State.Account a = st.byUid(p.uid);
        Map<String, Object> j = Json.obj("id", p.id, "uid", p.uid, "special_id", p.specialId, "type", sp == null ? 0 : sp.type);
        synchronized (st) {
            j.put("name", a == null ? "" : a.profile.get("name"));
            j.put("head", a == null ? "" : a.profile.get("head"));
        }
        j.put("follow_state", me > 0 ? ProfileApi.followState(st, me, p.uid) : 0);
        j.put("title", p.title);
        j.put("des", p.intro);
        j.put("intro", p.intro);
        j.put("cover", p.cover);
        j.put("audio_url", mayListen(db, p, me) ? p.audioUrl : "");
        j.put("audio_dur", p.audioDur);
        j.put("release_tms", p.releaseTms);
        j.put("tms", p.releaseTms);
        j.put("play_num", p.playNum);
        j.put("praise_num", p.praisers.size());
        j.put("is_praise", p.praisers.contains(me));
        j.put("collect_num", p.collectors.size());
        j.put("is_collect", p.collectors.containsKey(me));
        j.put("comment_num", countComments(db, 2, p.id));
        j.put("is_pay", sp != null && sp.payType != 0);
        j.put("is_buy", sp != null && (sp.payType == 1 ? sp.buyers.contains(me) : p.buyers.contains(me)));
        j.put("review_state", 2);
        j.put("downloadable", 1);
        j.put("special_name", sp == null ? "" : sp.title);
        j.put("material_id", p.materialId);
        // play_tms: where the user stopped (ms into the audio); listen_tms: when they last started it.
        Map<Long, Long> records = db.records.get(me);
        if (records != null && records.containsKey(p.id)) j.put("play_tms", records.get(p.id));
        Map<Long, Long> recent = db.recentListens.get(me);
        if (recent != null && recent.containsKey(p.id)) j.put("listen_tms", recent.get(p.id));
        if (a != null) j.put("anchor", anchorJson(st, db, p.uid, me));
        return j;
    }

    static List<Object> programJsonList(State st, Store db, List<Program> programs, long me) {
        List<Object> list = new ArrayList<>();
        for (Program p : programs) list.add(programJson(st, db, p, me));
        return list;
    }

    static Map<String, Object> specialJson(State st, Store db, Special sp, long me) {
        State.Account a = st.byUid(sp.uid);
        List<Program> programs = programsOfSpecial(db, sp.id);
        Map<String, Object> j = Json.obj("id", sp.id, "uid", sp.uid, "type", sp.type);
        synchronized (st) {
            j.put("name", a == null ? "" : a.profile.get("name"));
            j.put("head", a == null ? "" : a.profile.get("head"));
        }
        j.put("follow_state", me > 0 ? ProfileApi.followState(st, me, sp.uid) : 0);
        j.put("title", sp.title);
        j.put("des", sp.des);
        j.put("intro", sp.des);
        j.put("cover", sp.cover);
        j.put("release_tms", sp.releaseTms);
        j.put("tms", sp.releaseTms);
        j.put("pay_type", sp.payType);
        j.put("price", sp.price);
        j.put("is_buy", sp.buyers.contains(me));
        j.put("special_member_benefit", Json.obj("text", "", "tail_name", ""));
        j.put("collect_num", sp.collectors.size());
        j.put("is_collect", sp.collectors.contains(me));
        j.put("comment_num", countComments(db, 3, sp.id));
        j.put("play_num", specialPlays(db, sp.id));
        j.put("program_num", programs.size());
        j.put("update_tms", programs.isEmpty() ? sp.releaseTms : programs.get(programs.size() - 1).releaseTms);
        j.put("review_state", 2);
        j.put("downloadable", 1);
        if (a != null) j.put("anchor", anchorJson(st, db, sp.uid, me));
        return j;
    }

    static List<Object> specialJsonList(State st, Store db, List<Special> specials, long me) {
        List<Object> list = new ArrayList<>();
        for (Special sp : specials) list.add(specialJson(st, db, sp, me));
        return list;
    }

    /**
     * The playbills: 1 the hot albums, 2 the newest programs, 3 the most played programs; 10 + t the
     * albums of album type t (a category) by plays, 20 + t its programs by plays.
     */
    static Map<String, Object> themePlaybill(State st, Store db, long id, long me) {
        int likes = 0;
        for (Map<Long, Long> liked : db.likedPlaybills.values()) if (liked.containsKey(id)) likes++;
        Map<Long, Long> mine = db.likedPlaybills.get(me);
        Map<String, Object> j = Json.obj("id", id, "cover", "", "play_num", 0, "like_num", likes, "is_like", mine != null && mine.containsKey(id));
        int t = (int) id % 10;
        if (id == 1 || (id >= 10 && id < 10 + TYPE_NAMES.length)) {
            List<Special> specials = specialsOfType(db, id == 1 ? -1 : t);
            specials.sort(Comparator.comparingLong((Special x) -> -specialPlays(db, x.id)));
            j.put("title", id == 1 ? "热门专辑" : TYPE_NAMES[t] + "专辑");
            j.put("des", id == 1 ? "大家都在听的专辑" : "大家都在听的" + TYPE_NAMES[t]);
            j.put("type", 4);
            j.put("special_list", specialJsonList(st, db, specials, me));
            if (!specials.isEmpty()) j.put("cover", specials.get(0).cover);
        } else if (id == 2 || id == 3 || (id >= 20 && id < 20 + TYPE_NAMES.length)) {
            List<Program> programs = id < 20 ? new ArrayList<>(db.programs.values()) : programsOfType(db, t);
            programs.sort(id == 2 ? NEWEST : Comparator.comparingInt((Program p) -> -p.playNum).thenComparing(NEWEST));
            j.put("title", id == 2 ? "最新节目" : id == 3 ? "热门节目" : TYPE_NAMES[t] + "热播");
            j.put("des", id == 2 ? "刚刚发布的节目" : id == 3 ? "播放最多的节目" : "播放最多的" + TYPE_NAMES[t]);
            j.put("type", 3);
            j.put("program_list", programJsonList(st, db, programs, me));
            if (!programs.isEmpty()) j.put("cover", programs.get(0).cover);
        } else {
            throw new ApiError(0, "播单不存在");
        }
        return j;
    }

    /** The ids of the playbills that hold something. */
    static List<Long> playbillIds(Store db) {
        List<Long> ids = new ArrayList<>();
        if (!specialsOfType(db, -1).isEmpty()) ids.add(1L);
        if (!db.programs.isEmpty()) ids.addAll(List.of(2L, 3L));
        for (int t = 0; t < TYPE_NAMES.length; t++) if (!specialsOfType(db, t).isEmpty()) ids.add(10L + t);
        for (int t = 0; t < TYPE_NAMES.length; t++) if (!programsOfType(db, t).isEmpty()) ids.add(20L + t);
        return ids;
    }

    static Map<String, Object> share(StubServer s, String title, String content, String image, String path) {
        String url = s.baseUrl() + "share/" + path;
        return Json.obj("title", title, "content", content, "image_url", image, "web_url", url, "copy", title + " " + url);
    }

    static List<Object> searchUsers(State st, Store db, String key, long me) {
        List<Object> out = new ArrayList<>();
        synchronized (st) {
            for (State.Account a : st.accounts.values()) {
                String name = String.valueOf(a.profile.get("name")).toLowerCase();
                if (name.contains(key) || String.valueOf(a.uid).equals(key)) out.add(anchorJson(st, db, a.uid, me));
            }
        }
        return out;
    }

    static List<Object> searchPrograms(State st, Store db, String key, long me) {
        List<Program> hits = new ArrayList<>();
        for (Program p : db.programs.values()) if (p.title.toLowerCase().contains(key) || p.intro.toLowerCase().contains(key)) hits.add(p);
        hits.sort(Comparator.comparingInt((Program p) -> -p.playNum).thenComparing(NEWEST));
        return programJsonList(st, db, hits, me);
    }

    static List<Object> searchPlaybills(State st, Store db, String key, long me) {
        List<Object> out = new ArrayList<>();
        for (long id : playbillIds(db)) {
            Map<String, Object> j = themePlaybill(st, db, id, me);
            if (String.valueOf(j.get("title")).toLowerCase().contains(key)) out.add(j);
        }
        return out;
    }

    /** The open rooms (LiveListApi's items) whose title or host's name holds the keyword: the parties (mode 3), or the others. */
    static List<Object> searchRooms(StubServer s, String key, boolean parties) {
        List<Object> out = new ArrayList<>();
        LiveListApi rooms = LiveListApi.of(s);
        for (Map<String, Object> item : rooms == null ? new ArrayList<Map<String, Object>>() : rooms.listed()) {
            if (((int) item.get("mode") == 3) != parties) continue;
            if (String.valueOf(item.get("title")).toLowerCase().contains(key) || String.valueOf(item.get("name")).toLowerCase().contains(key)) out.add(item);
        }
        return out;
    }

    static List<Object> searchSpecials(State st, Store db, String key, long me) {
        List<Special> hits = new ArrayList<>();
        for (Special sp : db.specials.values()) if (sp.title.toLowerCase().contains(key) || sp.des.toLowerCase().contains(key)) hits.add(sp);
        return specialJsonList(st, db, hits, me);
    }
}

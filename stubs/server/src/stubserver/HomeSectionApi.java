package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server part: the home page's sections built from the albums, programs and playbills
 * that ListenApi holds (HomeDataBean's types 2, 3, 4, 5, 7, 10 and 11; ListenApi's
 * home/get_tab_contents places them), and the two routes they lead to. A category is an album type
 * (电台, 课程, 有声书); the app knows it by the type + 1 (0 opens the audiobook page itself).
 * <ul>
 * <li>type 2, the category doors (typedoor_list): one for each category with albums, opening its
 * albums (jump 15, program/get_audiobook_type_list).</li>
 * <li>types 3, 4 and 5 (topic_grid_1, topic_grid_2, topic_list_view): a playbill's first items
 * (ListenApi.themePlaybill); 更多 opens the playbill.</li>
 * <li>type 7, 有声剧场 (voice_theater): a banner for each audiobook album, newest first, opening
 * the album; the first carries its content, the app asks for the others':
 * home/get_voice_theater_content {tag_id: the album}: title, playbill_id (22, the audiobooks'
 * programs), program_list (the album's).</li>
 * <li>type 10 (recommend_list): the audiobooks' programs, newest first, 10 a page (AudioBookBean
 * type 3, tms: its release); home/get_recommend_stream {des_uid: the last row's tms}: list, the next page.</li>
 * <li>type 11, 分类精听 (listen_book_tag_list): a tag for each category with programs, opening its
 * playbill 20 + t (jump 11).</li>
 * </ul>
 */
public final class HomeSectionApi {
    private static final int PAGE = 10;

    private HomeSectionApi() {
    }

    static void register(StubServer s) {
        final State st = s.state;
        final ListenApi.Store db = ListenApi.store(s);
        s.route("home/get_voice_theater_content", r -> {
            long me = ListenApi.uidOf(r);
            synchronized (db) {
                ListenApi.Special sp = db.specials.get(r.lng("tag_id"));
                if (sp == null || sp.type != 2) throw new ApiError(0, "内容不存在");
                return theaterContent(st, db, sp, me);
            }
        });
        s.route("home/get_recommend_stream", r -> {
            long me = ListenApi.uidOf(r);
            synchronized (db) {
                return Json.obj("list", stream(st, db, r.lng("des_uid"), me));
            }
        });
    }

    static void addDoors(List<Object> list, ListenApi.Store db) {
        List<Object> doors = new ArrayList<>();
        for (int t = 0; t < ListenApi.TYPE_NAMES.length; t++) {
            List<ListenApi.Special> specials = ListenApi.specialsOfType(db, t);
            if (specials.isEmpty()) continue;
            doors.add(Json.obj("id", t + 1, "title", ListenApi.TYPE_NAMES[t], "icon_url", specials.get(0).cover, "jump", Json.obj("type", 15, "jump_id", t + 1)));
        }
        if (!doors.isEmpty()) list.add(Json.obj("id", 5, "type", 2, "title", "", "typedoor_list", doors));
    }

    /** A section of the given type showing the first n items of a playbill under key. */
    static Map<String, Object> topic(State st, ListenApi.Store db, int type, String key, long playbill, int n, long me) {
        Map<String, Object> pl = ListenApi.themePlaybill(st, db, playbill, me);
        String name = pl.containsKey("program_list") ? "program_list" : "special_list";
        List<?> items = (List<?>) pl.get(name);
        return Json.obj("id", playbill, "type", type, "title", pl.get("title"), "more_btn", true,
                key, Json.obj("id", playbill, "type", pl.get("type"), name, new ArrayList<>(items.subList(0, Math.min(n, items.size())))));
    }

    static void addTheater(List<Object> list, State st, ListenApi.Store db, long me) {
        List<ListenApi.Special> books = ListenApi.specialsOfType(db, 2);
        books.sort(Comparator.comparingLong((ListenApi.Special x) -> -x.releaseTms));
        List<Object> theater = new ArrayList<>();
        for (ListenApi.Special sp : books) {
            // a dark ground: the app turns the tab titles white over it
            Map<String, Object> j = Json.obj("id", sp.id, "pic_url", sp.cover, "title", sp.title, "bg_color", "#FF2B2440",
                    "jump", Json.obj("type", 10, "special", ListenApi.specialJson(st, db, sp, me)));
            if (theater.isEmpty()) j.put("content", theaterContent(st, db, sp, me));
            theater.add(j);
        }
        if (!theater.isEmpty()) list.add(Json.obj("id", 6, "type", 7, "title", "有声剧场", "voice_theater", theater));
    }

    static Map<String, Object> theaterContent(State st, ListenApi.Store db, ListenApi.Special sp, long me) {
        return Json.obj("title", sp.title, "playbill_id", 22, "program_list", ListenApi.programJsonList(st, db, ListenApi.programsOfSpecial(db, sp.id), me));
    }

    static void addListenTags(List<Object> list, ListenApi.Store db) {
        List<Object> tags = new ArrayList<>();
        for (int t = 0; t < ListenApi.TYPE_NAMES.length; t++) {
            if (ListenApi.programsOfType(db, t).isEmpty()) continue;
            tags.add(Json.obj("tag_name", ListenApi.TYPE_NAMES[t] + "热播", "jump", Json.obj("type", 11, "theme_playbill", Json.obj("id", 20 + t))));
        }
        if (!tags.isEmpty()) list.add(Json.obj("id", 8, "type", 11, "title", "分类精听", "listen_book_tag_list", tags));
    }

    static void addStream(List<Object> list, State st, ListenApi.Store db, long me) {
        List<Object> page = stream(st, db, 0, me);
        if (!page.isEmpty()) list.add(Json.obj("id", 7, "type", 10, "title", "有声书", "recommend_list", page));
    }

    /** A page of the audiobooks' programs released before cursor (a tms; 0: the newest), newest first. */
    static List<Object> stream(State st, ListenApi.Store db, long cursor, long me) {
        List<ListenApi.Program> programs = ListenApi.programsOfType(db, 2);
        programs.sort(ListenApi.NEWEST);
        List<Object> out = new ArrayList<>();
        for (ListenApi.Program p : programs) {
            if ((cursor > 0 && p.releaseTms >= cursor) || out.size() >= PAGE) continue;
            out.add(Json.obj("type", 3, "tms", p.releaseTms, "program", ListenApi.programJson(st, db, p, me)));
        }
        return out;
    }
}

package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in server part: the charge page's gift packs (金币充值's tabs after the first). They are
 * content the server holds: the data file {@code stubs/server/gift_packs.json} (read at start;
 * -Dstub.giftpacks names another), one entry per kind, the tab type (ChargeTabBean: 110 gift pack,
 * 111 cumulative, 112 first charge, 113 limited), with its tab name and packs {id, name, price in
 * fen, button, des, times, contents [{title, des}]}.
 * <ul>
 * <li>pay/get_gold_tabs: a tab (type, tab_name) for each kind with packs, in the file's order.</li>
 * <li>pay/get_gold_type_by_kind {kind}: its packs as ChargeGiftPackBean reads them (images, pack
 * {product_id, type, name, price}, buy_btn_text, des, times_des). A cumulative pack is open once
 * the one before it is bought: only the first is, as no purchase completes here (the others are
 * closed, des saying why). First-charge packs end at midnight (end_tms).</li>
 * <li>pay/get_gold_type_detail {id}: the pack's contents (list of title, des, image_url).</li>
 * </ul>
 * A pack is bought like any charge: MeApi's order at the pack's price ({@link #price}), which stays
 * unpaid. A room's more-info offers its gift-pack dialog (charge_show, {@link #chargeShow}) to a
 * member with a gift pack (110) on offer, once a day.
 */
public final class GiftPackApi {
    private static final Map<StubServer, GiftPackApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());
    /** The kinds of the data file, in its order. */
    private final List<Map<?, ?>> kinds = new ArrayList<>();
    /** The day (ListenApi.dayOf) each account was last offered the room's gift-pack dialog. */
    private final Map<Long, Long> offered = new HashMap<>();

    static void register(StubServer s) {
        GiftPackApi api = new GiftPackApi();
        INSTANCES.put(s, api);
        for (Object o : (List<?>) Json.file("stub.giftpacks", "stubs/server/gift_packs.json")) api.kinds.add((Map<?, ?>) o);
        s.state.files.put("gift_pack.png", png());
        s.route("pay/get_gold_tabs", r -> {
            r.me();
            List<Object> list = new ArrayList<>();
            for (Map<?, ?> k : api.kinds) {
                if (!((List<?>) k.get("packs")).isEmpty()) list.add(Json.obj("type", k.get("kind"), "tab_name", k.get("tab"), "is_selected", false));
            }
            return Json.obj("list", list);
        });
        s.route("pay/get_gold_type_by_kind", r -> {
            r.me();
            long kind = r.lng("kind");
            List<Object> list = new ArrayList<>();
            String image = s.baseUrl() + "files/gift_pack.png";
            for (Map<?, ?> p : api.packs(kind)) {
                boolean open = kind != 111 || list.isEmpty();
                Map<String, Object> pack = Json.obj("content_image", Json.obj("image_url", image, "width", 720, "height", 400),
                        "detail_bg_image", Json.obj("image_url", image, "width", 600, "height", 400),
                        "pack", Json.obj("product_id", p.get("id"), "type", kind, "name", p.get("name"), "price", p.get("price")),
                        "buy_btn_text", p.get("button"), "des", p.get("des") == null ? "" : p.get("des"),
                        "times_des", p.get("times") == null ? "" : p.get("times"), "is_available", open);
                if (kind == 112) pack.put("end_tms", ListenApi.dayOf(System.currentTimeMillis()) + 24 * 3600_000L);
                if (!open) pack.put("disable_msg", p.get("des"));
                list.add(pack);
            }
            if (list.isEmpty()) throw new ApiError(0, "暂无礼包");
            return Json.obj("list", list);
        });
        s.route("pay/get_gold_type_detail", r -> {
            r.me();
            Map<?, ?> p = api.pack(r.lng("id"));
            if (p == null) throw new ApiError(0, "礼包不存在");
            List<Object> list = new ArrayList<>();
            for (Object c : (List<?>) p.get("contents")) {
                list.add(Json.obj("title", ((Map<?, ?>) c).get("title"), "des", ((Map<?, ?>) c).get("des"), "image_url", s.baseUrl() + "files/gift_pack.png"));
            }
            return Json.obj("list", list);
        });
    }

    private List<Map<?, ?>> packs(long kind) {
        List<Map<?, ?>> out = new ArrayList<>();
        for (Map<?, ?> k : kinds) {
            if (ListenApi.toLong(k.get("kind")) == kind) for (Object p : (List<?>) k.get("packs")) out.add((Map<?, ?>) p);
        }
        return out;
    }

    private Map<?, ?> pack(long id) {
        for (Map<?, ?> k : kinds) {
            for (Object p : (List<?>) k.get("packs")) if (ListenApi.toLong(((Map<?, ?>) p).get("id")) == id) return (Map<?, ?>) p;
        }
        return null;
    }

    /** The price in fen of the pack whose id an order names, or 0 when it names none. */
    static long price(StubServer s, long id) {
        Map<?, ?> p = INSTANCES.get(s).pack(id);
        return p == null ? 0 : ListenApi.toLong(p.get("price"));
    }

    /** 1 when uid has a gift pack (110) on offer and hasn't been offered the room's dialog today; it is then offered. */
    static int chargeShow(StubServer s, long uid) {
        GiftPackApi api = INSTANCES.get(s);
        long today = ListenApi.dayOf(System.currentTimeMillis());
        synchronized (api) {
            if (api.packs(110).isEmpty() || Long.valueOf(today).equals(api.offered.get(uid))) return 0;
            api.offered.put(uid, today);
            return 1;
        }
    }

    /** The packs' picture: a plain orange card. */
    private static byte[] png() {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(72, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 72; x++) for (int y = 0; y < 40; y++) img.setRGB(x, y, 0xFFB74D);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}

package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in server part: wallet, income, VIP and shop calls. Gold is LiveRoomApi's; nothing here adds
 * any, and no payment is made.
 * <ul>
 * <li>gift/get_shop_gift_list {to_uid} (GiftManager.getShopGifts): the gift shop's gifts
 * {id, name, price, icon_url, can_attach_message} and the caller's gold.</li>
 * <li>gift/give_gift {to_uid, gift_id, count, content}: pays count x price in gold (rc -7 when there
 * is not enough), adds the gifts to the receiver's {@link #received}; answers the gold left.</li>
 * <li>live/get_gift_center {uid} (gift wall, profile): the gifts uid received, total_num the kinds,
 * gift_list [{gift_id, gift_name, gift_pic, gift_num}] in first-received order.</li>
 * <li>pay/use_redeem_code {code} (ExchangeCenterActivity): a code of {@link #redeemCodes} is used up
 * and answers use_info, what it gives; any other code is refused.</li>
 * <li>pay/sign_agreement {operation_id: the page's type, content: its product_id, pay_type 1 Alipay / 2 WeChat, remark}
 * (the VIP centre's auto-renewal, PayManager.createOrderAndPay): keeps an unsigned agreement in
 * {@link #agreements} and answers the SDK's sign parameters; no SDK here can sign it.</li>
 * <li>profile/get_alipay_auth_info (Alipay binding of the income page): auth_info for the Alipay
 * SDK, naming a target id kept per account; the SDK's stand-in never grants it.</li>
 * <li>pay/set_program_auto_buy {auto_buy} (the switch of a by-program album's buy dialog): whether
 * the caller's next programs of such albums are bought as they play, kept in {@link #autoBuy}.</li>
 * <li>pay/get_member_charge_index (the listen card screen): the member offers, charge_list [{id,
 * name, price in yuan, as the screen shows it, price_undiscount, note}]; pay/pay_member {id: offer,
 * pay_type 1 Alipay / 2 WeChat} keeps an unpaid order in {@link #memberOrders} and answers the SDK's
 * pay_params; nothing here pays it, so no one becomes a member.</li>
 * </ul>
 */
public final class MoneyApi {
    private static final Map<StubServer, MoneyApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());
    /** The gift shop's gifts: id, name, price in gold. */
    static final Object[][] SHOP_GIFTS = {{11, "玫瑰", 1}, {12, "爱心", 10}, {13, "钻戒", 520}};

    /** Received gifts: receiver uid to gift id to count, in first-received order. */
    public final Map<Long, Map<Integer, Long>> received = new HashMap<>();
    /** Redeem codes not used yet: code to what it gives. */
    public final Map<String, String> redeemCodes = new HashMap<>();
    /** Used codes: code to the uid that used it. */
    public final Map<String, Long> usedCodes = new HashMap<>();
    /** Auto-renewal agreements, none ever signed: agreement id to {uid, operation_id, content}. */
    public final Map<String, long[]> agreements = new LinkedHashMap<>();
    /** Alipay binding: uid to the target id of its auth_info. */
    public final Map<Long, String> alipayTargets = new HashMap<>();
    /** The accounts that buy the programs of by-program albums as they play. */
    public final java.util.Set<Long> autoBuy = new java.util.HashSet<>();
    /** The member offers: id, name, price in yuan, price before the discount. */
    static final Object[][] MEMBER_OFFERS = {{1, "听书卡月卡", 18, 25}, {2, "听书卡季卡", 45, 75}, {3, "听书卡年卡", 158, 300}};
    /** Member orders, none ever paid: order id to {uid, offer id}. */
    public final Map<String, long[]> memberOrders = new LinkedHashMap<>();

    private MoneyApi() {
    }

    public static MoneyApi of(StubServer s) {
        return INSTANCES.get(s);
    }

    static void register(StubServer s) {
        MoneyApi api = new MoneyApi();
        INSTANCES.put(s, api);
        State st = s.state;
        LiveRoomApi room = LiveRoomApi.of(s);

        s.route("gift/get_shop_gift_list", r -> {
            State.Account me = r.me();
            ProfileApi.account(st, r.lng("to_uid"));
            List<Object> list = new ArrayList<>();
            for (Object[] g : SHOP_GIFTS) {
                list.add(Json.obj("id", g[0], "name", g[1], "price", g[2], "icon_url", "", "can_attach_message", true));
            }
            return Json.obj("gold", MeApi.gold(room, me.uid), "list", list);
        });
        s.route("gift/give_gift", r -> {
            State.Account me = r.me();
            long to = ProfileApi.account(st, r.lng("to_uid")).uid;
            Object[] gift = shopGift((int) r.lng("gift_id"));
            long count = r.lng("count");
            if (gift == null) throw new ApiError(0, "礼物不存在");
            if (count <= 0 || count > 999) throw new ApiError(0, "数量有误");
            long cost = (Integer) gift[2] * count;
            long left;
            synchronized (room) {
                long have = MeApi.gold(room, me.uid);
                if (have < cost) throw new ApiError(-7, "金币不足，请充值");
                left = have - cost;
                room.gold.put(me.uid, left);
            }
            synchronized (api) {
                api.received.computeIfAbsent(to, k -> new LinkedHashMap<>()).merge((Integer) gift[0], count, Long::sum);
            }
            return Json.obj("gold", left);
        });
        s.route("live/get_gift_center", r -> {
            r.me();
            long uid = ProfileApi.account(st, r.lng("uid")).uid;
            List<Object> list = new ArrayList<>();
            synchronized (api) {
                for (Map.Entry<Integer, Long> e : api.received.getOrDefault(uid, Collections.emptyMap()).entrySet()) {
                    list.add(Json.obj("gift_id", e.getKey(), "gift_name", shopGift(e.getKey())[1], "gift_pic", "", "gift_num", e.getValue()));
                }
            }
            return Json.obj("total_num", list.size(), "gift_list", list);
        });
        s.route("pay/use_redeem_code", r -> {
            State.Account me = r.me();
            String code = r.str("code").trim();
            synchronized (api) {
                String gives = api.redeemCodes.remove(code);
                if (gives == null) throw new ApiError(0, api.usedCodes.containsKey(code) ? "兑换码已使用" : "兑换码错误，请核对后重试");
                api.usedCodes.put(code, me.uid);
                return Json.obj("use_info", "已获得" + gives);
            }
        });
        s.route("pay/sign_agreement", r -> {
            State.Account me = r.me();
            long operation = r.lng("operation_id");
            long payType = r.lng("pay_type");
            if (operation <= 0 || r.lng("content") <= 0) throw new ApiError(0, "商品不存在");
            if (payType != 1 && payType != 2) throw new ApiError(0, "不支持的支付方式");
            String id = "AG" + System.currentTimeMillis() + st.randomHex(3);
            synchronized (api) {
                api.agreements.put(id, new long[]{me.uid, operation, r.lng("content")});
            }
            StubServer.log("agreement " + id + " for uid " + me.uid + ": " + operation + "/" + r.lng("content") + ", unsigned");
            if (payType == 1) return Json.obj("ali_sign_params", "agreement_no=" + id);
            return Json.obj("weixin", Json.obj("time_stamp", String.valueOf(System.currentTimeMillis() / 1000), "nonce_str", st.randomHex(8),
                    "pkg", "Sign=WXPay", "pay_sign", st.randomHex(16), "prepay_id", id, "partner_id", "0"));
        });
        s.route("pay/set_program_auto_buy", r -> {
            State.Account me = r.me();
            synchronized (api) {
                if (r.bool("auto_buy")) api.autoBuy.add(me.uid);
                else api.autoBuy.remove(me.uid);
            }
            return null;
        });
        s.route("pay/get_member_charge_index", r -> {
            r.me();
            List<Object> list = new ArrayList<>();
            for (Object[] o : MEMBER_OFFERS) {
                list.add(Json.obj("id", o[0], "name", o[1], "price", o[2], "price_undiscount", o[3], "note", "", "icon", "", "cycle_pay", false));
            }
            return Json.obj("charge_list", list);
        });
        s.route("pay/pay_member", r -> {
            State.Account me = r.me();
            long offer = r.lng("id");
            if (offer < 1 || offer > MEMBER_OFFERS.length) throw new ApiError(0, "商品不存在");
            if (r.lng("pay_type") != 1 && r.lng("pay_type") != 2) throw new ApiError(0, "不支持的支付方式");
            String id = "QM" + System.currentTimeMillis() + st.randomHex(3);
            synchronized (api) {
                api.memberOrders.put(id, new long[]{me.uid, offer});
            }
            StubServer.log("member order " + id + " for uid " + me.uid + ": offer " + offer + ", unpaid");
            return Json.obj("pay_params", "order_id=" + id, "qk_agreement_no", "");
        });
        s.route("profile/get_alipay_auth_info", r -> {
            State.Account me = r.me();
            String target;
            synchronized (api) {
                target = api.alipayTargets.computeIfAbsent(me.uid, k -> st.randomHex(8));
            }
            return Json.obj("auth_info", "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get&biz_type=openservice"
                    + "&product_id=APP_FAST_LOGIN&scope=kuaijie&auth_type=AUTHACCOUNT&target_id=" + target);
        });
    }

    static Object[] shopGift(int id) {
        for (Object[] g : SHOP_GIFTS) {
            if ((Integer) g[0] == id) return g;
        }
        return null;
    }
}

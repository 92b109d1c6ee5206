package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server part: the personal page, follows and fans, privacy, wallet and recharge, account
 * settings and anchor authentication. Paths and fields are the ones unnamed.ApiRequests sends and the
 * app's beans read (MeBean, ProfileEditBean, MyFansNewInfo, ContactBean, WalletBean, ChargeBean,
 * AccountBindBean, BindPhoneInfo, MyAuthInfo).
 * <ul>
 * <li>profile/get_my_info: the signed-in user's name, head, levels, is_anchor (the account's profile), follow and fan counts, new fans
 * since the fans list was last read (follow_me_add), the fan clubs joined (fans_club_num), visitors
 * since the visitor list was last read (visitor_add), bind_des while no phone is bound, hide_wealth (the settings'
 * switch, live/privacy_control).</li>
 * <li>profile/get_edit_profile: name, head, gender, birthday, note, album [{url, state}].</li>
 * <li>profile/get_profile_cover_list: the preset covers (served as files) and the selected one; custom
 * covers need VIP (diy false). The choice is saved through profile/update_profile {cover, cover_url}.</li>
 * <li>useraction/follow {des_uid, type}: type 3 follows, 4 unfollows; answers both (mutual).</li>
 * <li>profile/get_fans_list {des_uid, tms, type}: followers newest first, 20 a page before tms; one's
 * own new ones (since the list was last read) in new_list, the others in list; type 1: new_list only.</li>
 * <li>setting/get_privacy_info, setting/set_follow_list_privacy {type}, setting/set_fans_list_privacy
 * {type}: 1 hidden, 0 shown (the settings switches and the profile page read it so).</li>
 * <li>pay/get_my_wallet; pay/get_gold_charge_list (remain_gold, the offers in fen, pay_type; the gift-pack tabs
 * are GiftPackApi's); pay/generate_order_id {operation_id 0, content: offer or gift-pack id} and pay/trade_pay make an unpaid order (nothing here
 * can pay it, so gold never changes); pay/get_after_pay_popup refuses an unpaid order;
 * pay/get_pay_tip.</li>
 * <li>pay/get_coupon_list; pay/get_dhfan_buy_info {author_id}: the fan-club offers; pay/buy_dhfan
 * {author_id, pay_way: offer id} pays with gold, rc -7 when there is not enough (it never is, as
 * recharge never completes); the fan clubs themselves are LiveListApi's.</li>
 * <li>profile/open_dhfan: an anchor (the profile's is_anchor) opens its iron fans, answering their name
 * (empty for others); profile/get_my_dhfan: open, name, and no iron fans either way (medal_list,
 * dhfan_list), as none is ever paid for; profile/get_honor_medal_info: no medals (none is earned here).
 * profile/set_fans_name {id, name} (铁杆粉丝's name screen, the fan club page's 设置粉丝团名称):
 * the caller's fans name (the profile's fans_name), which the iron fans and the fan club
 * (LiveListApi) are then called; until set, "name的铁杆粉丝" / "name的粉丝团".</li>
 * <li>call/get_call_cost (CallCostActivity, the hotline's 通话特权): the caller's call settings
 * {state 0 all day / 1 none / 2 startTime-endTime, cost, intro} and, from ImApi's calls to it,
 * callCount (answered), totalMinutes (talked, whole minutes up), score (mean of the scores given)
 * with callsBeforeScore 1 until one is given; call/set_call_cost {cost, state, start_time, end_time,
 * intro} saves them (a cost needs an intro; state 2 needs HH:mm times).</li>
 * <li>home/get_after_join_guild_recommend, search/search_guild {key_word: part of a name, or an id}
 * (TradeJoinActivity, after a passed face check): the guilds of {@link #GUILDS} (list of {guild_id,
 * guild_name, logo, slogan, guild_manager_id, guild_manager_name}); joining is the guild pages'.</li>
 * <li>profile/get_auth_over_page, profile/join_anchor_growing_camp (the screens after a passed
 * real-name check): refused, as the real-name check never passes here. profile/apply_shop_jump (我的商城,
 * after it, or a banner's jump 16): no store is open here, so apply_url, the page to apply for one.</li>
 * <li>setting/get_account_bind_info, setting/get_my_mobile, setting/bind_mobile {code: phone, pwd: its
 * type-4 code, type: 1 to take a phone from another account, else rc -1008}, setting/send_email_code
 * {ua: mailbox, code: purpose}, setting/check_email_code {ua: mailbox, email: the code, code: purpose
 * (0 binds it)}, setting/get_my_email {ua: phone; signed out too, as the mailbox reset asks}, setting/update_password {code: old, pwd: new},
 * setting/set_apns {push_apns, start_time, end_time}.</li>
 * <li>profile/get_auth_state, profile/check_voice_auth, profile/submit_face_auth {name, id_number},
 * profile/get_ali_face_token, profile/get_ali_face_back: the real-name check is the verification
 * SDK's, whose stand-in never passes, so is_auth stays false.</li>
 * </ul>
 */
public final class MeApi {
    static final int PAGE = 20;
    /** Recharge offers in yuan; the app reads prices in fen. */
    static final int[] OFFER_PRICES = {6, 30, 68, 128, 328, 648};
    static final String[] COVER_NAMES = {"星空", "海边", "森林", "城市"};
    static final String PIXEL_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    /** Fan-club offers: id, tier (1-3), days, price in gold. */
    static final long[][] DHFAN_OFFERS = {{101, 1, 7, 70}, {102, 1, 30, 300}, {201, 2, 30, 980}, {301, 3, 30, 2980}};

    /** The guilds: id, name, slogan, manager's name. */
    static final Object[][] GUILDS = {{1001, "星光公会", "每晚十点，星光开播", "星光"}, {1002, "晚风电台", "用声音温暖你", "晚风"}};

    /** What this part keeps per account, besides State's. */
    static final class Mine {
        String email = "";
        int followPrivacy;
        int fansPrivacy;
        long fansReadTms;
        long visitorsReadTms;
        int diamond;
        long points;
        int coupons;
        String realName = "";
        String idNumber = "";
        boolean dhfanOpen;
        int callState;
        int callCost;
        String callStart = "";
        String callEnd = "";
        String callIntro = "";
    }

    static final class Order {
        final long uid;
        final long price;

        Order(long uid, long price) {
            this.uid = uid;
            this.price = price;
        }
    }

    private MeApi() {
    }

    static void register(StubServer s) {
        State st = s.state;
        // Gold is the one balance the live room spends (LiveRoomApi.gold).
        LiveRoomApi room = LiveRoomApi.of(s);
        Map<Long, Mine> mine = new HashMap<>();
        Map<String, Order> orders = new HashMap<>();
        /** When a follows b: "a>b" -> ms. */
        Map<String, Long> followTms = new HashMap<>();

        // The visitors are ProfileApi's; reading their first page marks them seen (visitor_add).
        StubServer.Handler visitors = s.routes.get("profile/get_visitor_record_list");
        s.route("profile/get_visitor_record_list", r -> {
            Object out = visitors.handle(r);
            if (r.lng("des_uid") == 0) {
                synchronized (st) {
                    mine(mine, r.me().uid).visitorsReadTms = System.currentTimeMillis();
                }
            }
            return out;
        });
        s.route("profile/get_my_info", r -> {
            State.Account me = r.me();
            int clubs = joinedClubs(s, me.uid);
            long seen;
            synchronized (st) {
                seen = mine(mine, me.uid).visitorsReadTms;
            }
            int visitorAdd = newVisitors(visitors, r, seen);
            synchronized (st) {
                Mine m = mine(mine, me.uid);
                Map<String, Object> p = me.profile;
                Map<String, Object> out = Json.obj("uid", me.uid, "suid", 0, "name", p.get("name"), "head", p.get("head"),
                        "gender", p.get("gender"), "level", p.getOrDefault("level", 1), "anchor_level", p.getOrDefault("anchor_level", 0),
                        "is_anchor", p.getOrDefault("is_anchor", false), "my_follow_num", st.set(st.follows, me.uid).size(),
                        "follow_me_num", followers(st, me.uid).size(), "follow_me_add", newFollowers(st, followTms, me.uid, m.fansReadTms).size(),
                        "fans_club_num", clubs, "visitor_add", visitorAdd, "hide_id_list", new ArrayList<>(), "version_url", "",
                        "bind_des", me.phone.isEmpty() ? "绑定手机号，保障账号安全" : "",
                        "is_default_name", String.valueOf(p.get("name")).startsWith("用户") || String.valueOf(p.get("name")).startsWith("游客"),
                        "is_default_head", String.valueOf(p.getOrDefault("head", "")).isEmpty(),
                        "auth_state", 0, "vip_status", false, "vip_level", 0, "hide_wealth", p.getOrDefault("hide_wealth", false));
                return out;
            }
        });
        s.route("profile/get_edit_profile", r -> {
            State.Account me = r.me();
            synchronized (st) {
                Map<String, Object> p = me.profile;
                List<Object> album = new ArrayList<>();
                Object urls = p.get("album");
                if (urls instanceof List) {
                    for (Object u : (List<?>) urls) album.add(Json.obj("url", u, "state", 1));
                }
                return Json.obj("name", p.get("name"), "head", p.get("head"), "gender", p.get("gender"),
                        "birthday", p.get("birthday"), "note", p.getOrDefault("note", ""), "album", album,
                        "qk_auth_des", "", "name_review", false, "gender_toast", "", "birthday_toast", "");
            }
        });

        // The preset covers are served from the stand-in's own files.
        for (int i = 1; i <= COVER_NAMES.length; i++) {
            st.files.put("cover_" + i + ".png", java.util.Base64.getDecoder().decode(PIXEL_PNG));
        }
        s.route("profile/get_profile_cover_list", r -> {
            State.Account me = r.me();
            synchronized (st) {
                Map<String, Object> p = me.profile;
                long select = p.get("cover") instanceof Number ? ((Number) p.get("cover")).longValue() : 0;
                List<Object> list = new ArrayList<>();
                for (int i = 1; i <= COVER_NAMES.length; i++) {
                    list.add(Json.obj("id", i, "url", s.baseUrl() + "files/cover_" + i + ".png", "tag_url", "", "tms", 0, "name", COVER_NAMES[i - 1]));
                }
                return Json.obj("custom_url", select == 0 ? p.getOrDefault("cover_url", "") : "", "select_id", select,
                        "diy", false, "diy_level", 1, "undiy_title", "设置个性化封面", "undiy_msg", "开通会员即可上传自己的封面",
                        "undiy_btn_txt", "开通会员", "vip_status", false, "vip_level", 0, "list", list);
            }
        });

        s.route("useraction/follow", r -> {
            State.Account me = r.me();
            long des = r.lng("des_uid");
            long type = r.lng("type");
            if (type != 3 && type != 4) throw new ApiError(0, "不支持的操作");
            ProfileApi.account(st, des);
            if (des == me.uid) throw new ApiError(0, "不能关注自己");
            synchronized (st) {
                if (type == 3) {
                    if (st.set(st.blacklists, des).contains(me.uid)) throw new ApiError(0, "对方已将你拉黑，无法关注");
                    if (!st.set(st.follows, me.uid).contains(des)) ImApi.newFan(s, des, me.uid);
                    if (st.set(st.follows, me.uid).add(des)) followTms.put(me.uid + ">" + des, System.currentTimeMillis());
                    st.set(st.blacklists, me.uid).remove(des);
                } else {
                    st.set(st.follows, me.uid).remove(des);
                    followTms.remove(me.uid + ">" + des);
                }
                return Json.obj("both", st.set(st.follows, des).contains(me.uid) && st.set(st.follows, me.uid).contains(des));
            }
        });
        s.route("profile/get_fans_list", r -> {
            State.Account me = r.me();
            long uid = r.lng("des_uid") > 0 ? ProfileApi.account(st, r.lng("des_uid")).uid : me.uid;
            long type = r.lng("type");
            long before = r.lng("tms");
            synchronized (st) {
                Mine m = mine(mine, uid);
                List<Long> fans = followers(st, uid);
                List<Object> list = new ArrayList<>();
                List<Object> fresh = new ArrayList<>();
                if (uid == me.uid) {
                    List<Long> added = newFollowers(st, followTms, uid, m.fansReadTms);
                    fresh = page(st, followTms, added, uid, type == 1 ? before : 0, me.uid, true);
                    if (type != 1 && before == 0) m.fansReadTms = System.currentTimeMillis();
                }
                // list holds the fans that new_list does not (the fans page shows new_list first)
                List<Long> rest = new ArrayList<>(fans);
                for (Object f : fresh) rest.remove(((Map<?, ?>) f).get("uid"));
                if (type != 1) list = page(st, followTms, rest, uid, before, me.uid, true);
                return Json.obj("num", fans.size(), "tms2", m.fansReadTms, "list", list, "new_list", fresh);
            }
        });
        s.route("setting/get_privacy_info", r -> {
            State.Account me = r.me();
            synchronized (st) {
                Mine m = mine(mine, r.lng("uid") > 0 ? ProfileApi.account(st, r.lng("uid")).uid : me.uid);
                return Json.obj("follow_status", m.followPrivacy, "fans_status", m.fansPrivacy);
            }
        });
        s.route("setting/set_follow_list_privacy", r -> {
            State.Account me = r.me();
            synchronized (st) {
                mine(mine, me.uid).followPrivacy = privacy(r.lng("type"));
            }
            return null;
        });
        s.route("setting/set_fans_list_privacy", r -> {
            State.Account me = r.me();
            synchronized (st) {
                mine(mine, me.uid).fansPrivacy = privacy(r.lng("type"));
            }
            return null;
        });

        s.route("pay/get_my_wallet", r -> {
            State.Account me = r.me();
            synchronized (st) {
                Mine m = mine(mine, me.uid);
                return Json.obj("gold", String.valueOf(gold(room, me.uid)), "diamond", m.diamond, "coupon", m.coupons, "points", m.points,
                        "money", "0", "has_recharge_today", false, "points_url", "", "banner_list", new ArrayList<>());
            }
        });
        s.route("pay/get_gold_charge_list", r -> {
            State.Account me = r.me();
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < OFFER_PRICES.length; i++) {
                list.add(Json.obj("id", i + 1, "name", OFFER_PRICES[i] * 10 + "金豆", "price", OFFER_PRICES[i] * 100, "icon", "",
                        "note", "", "respect_info", ""));
            }
            synchronized (st) {
                long gold = gold(room, me.uid);
                return Json.obj("remain_gold", gold, "remain_gold_new", String.valueOf(gold), "list", list,
                        "pay_type", java.util.Arrays.asList(Json.obj("id", 2), Json.obj("id", 3)));
            }
        });
        StubServer.Handler order = r -> {
            State.Account me = r.me();
            long offer = r.lng("content");
            // The charge screen names its offer or gift pack in content (ChargeBean.id); its price is the offer's.
            long price = r.lng("operation_id") == 0 && offer >= 1 && offer <= OFFER_PRICES.length ? OFFER_PRICES[(int) offer - 1] * 100L
                    : GiftPackApi.price(s, offer) > 0 ? GiftPackApi.price(s, offer) : r.has("price") ? r.lng("price") : r.lng("amount");
            long payType = r.lng("pay_type");
            if (price <= 0) throw new ApiError(0, "金额有误");
            if (payType != 1 && payType != 2) throw new ApiError(0, "不支持的支付方式");
            String id = "QK" + System.currentTimeMillis() + st.randomHex(3);
            synchronized (st) {
                orders.put(id, new Order(me.uid, price));
            }
            StubServer.log("order " + id + " for uid " + me.uid + ": " + price + " fen, unpaid");
            if (payType == 1) return Json.obj("order_id", id, "order_str", "order_id=" + id, "alipay_params", "order_id=" + id);
            return Json.obj("order_id", id, "weixin", Json.obj("time_stamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "nonce_str", st.randomHex(8), "package", "Sign=WXPay", "pkg", "Sign=WXPay", "pay_sign", st.randomHex(16), "prepay_id", id, "partner_id", "0"));
        };
        s.route("pay/generate_order_id", order);
        s.route("pay/trade_pay", order);
        s.route("pay/get_after_pay_popup", r -> {
            State.Account me = r.me();
            synchronized (st) {
                Order o = orders.get(r.str("order_id"));
                if (o == null || o.uid != me.uid) throw new ApiError(0, "订单不存在");
            }
            throw new ApiError(0, "订单未支付");
        });
        s.route("pay/get_pay_tip", r -> {
            r.me();
            return Json.obj("zfb_tip", "", "wx_tip", "");
        });

        // Coupons come only with purchases, which never complete here.
        s.route("pay/get_coupon_list", r -> {
            r.me();
            return Json.obj("list", new ArrayList<>());
        });
        s.route("pay/get_dhfan_buy_info", r -> {
            State.Account me = r.me();
            State.Account anchor = ProfileApi.account(st, r.lng("author_id"));
            synchronized (st) {
                Mine m = mine(mine, me.uid);
                List<Object> t1 = new ArrayList<>(), t2 = new ArrayList<>(), t3 = new ArrayList<>();
                for (int i = 0; i < DHFAN_OFFERS.length; i++) {
                    long[] o = DHFAN_OFFERS[i];
                    (o[1] == 1 ? t1 : o[1] == 2 ? t2 : t3).add(Json.obj("id", o[0], "name", o[2] + "天", "des", "", "price", o[3], "up_price", -1, "disable", false));
                }
                return Json.obj("head", anchor.profile.get("head"), "name", anchor.profile.get("name"), "up_des", "",
                        "dhfan_level", 0, "gold", String.valueOf(gold(room, me.uid)), "t1_list", t1, "t2_list", t2, "t3_list", t3,
                        "auto_buy", false, "state_des", "");
            }
        });
        s.route("pay/buy_dhfan", r -> {
            State.Account me = r.me();
            ProfileApi.account(st, r.lng("author_id"));
            long id = r.lng("pay_way");
            long[] offer = null;
            for (long[] o : DHFAN_OFFERS) {
                if (o[0] == id) offer = o;
            }
            if (offer == null) throw new ApiError(0, "商品不存在");
            synchronized (room) {
                if (gold(room, me.uid) < offer[3]) throw new ApiError(-7, "金豆不足，请先充值");
                room.gold.put(me.uid, gold(room, me.uid) - offer[3]);
            }
            return null;
        });

        // Iron fans: an anchor opens them; being one is paid (pay/buy_dhfan), which records none here.
        s.route("profile/open_dhfan", r -> {
            State.Account me = r.me();
            synchronized (st) {
                boolean anchor = Boolean.TRUE.equals(me.profile.get("is_anchor"));
                if (anchor) mine(mine, me.uid).dhfanOpen = true;
                return Json.obj("name", anchor ? fansName(me, "的铁杆粉丝") : "");
            }
        });
        s.route("profile/get_my_dhfan", r -> {
            State.Account me = r.me();
            synchronized (st) {
                return Json.obj("open", mine(mine, me.uid).dhfanOpen, "name", fansName(me, "的铁杆粉丝"),
                        "medal_list", new ArrayList<>(), "dhfan_list", new ArrayList<>());
            }
        });
        // Nothing here earns a medal.
        s.route("profile/get_honor_medal_info", r -> {
            r.me();
            return Json.obj("total", 0, "achv_point", false, "active_point", false,
                    "achv_list", new ArrayList<>(), "active_list", new ArrayList<>(), "cur_list", new ArrayList<>());
        });

        s.route("profile/set_fans_name", r -> {
            State.Account me = r.me();
            String name = r.str("name").trim();
            if (name.isEmpty()) throw new ApiError(0, "请填写名称");
            synchronized (st) {
                me.profile.put("fans_name", name);
            }
            return null;
        });

        s.route("call/get_call_cost", r -> {
            State.Account me = r.me();
            int count = 0, scored = 0;
            long ms = 0, scores = 0;
            for (long[] c : ImApi.of(s).callsTo(me.uid)) {
                if (c[4] == 0) continue;
                count++;
                ms += Math.max(0, (c[5] == 0 ? System.currentTimeMillis() : c[5]) - c[4]);
                if (c[3] > 0) {
                    scored++;
                    scores += c[3];
                }
            }
            synchronized (st) {
                Mine m = mine(mine, me.uid);
                return Json.obj("callCount", count, "totalMinutes", (ms + 59999) / 60000, "callsBeforeScore", scored == 0 ? 1 : 0,
                        "score", scored == 0 ? 0 : Math.round(scores * 10.0 / scored) / 10.0, "state", m.callState, "startTime", m.callStart,
                        "endTime", m.callEnd, "cost", m.callCost, "intro", m.callIntro, "promptType", 0);
            }
        });
        s.route("call/set_call_cost", r -> {
            State.Account me = r.me();
            long state = r.lng("state");
            if (state < 0 || state > 2 || r.lng("cost") < 0) throw new ApiError(0, "参数有误");
            if (r.lng("cost") > 0 && r.str("intro").trim().isEmpty()) throw new ApiError(0, "通话说明未填写");
            if (state == 2 && !(r.str("start_time").matches("\\d{2}:\\d{2}") && r.str("end_time").matches("\\d{2}:\\d{2}"))) throw new ApiError(0, "接听时间有误");
            synchronized (st) {
                Mine m = mine(mine, me.uid);
                m.callState = (int) state;
                m.callCost = (int) r.lng("cost");
                m.callStart = state == 2 ? r.str("start_time") : "";
                m.callEnd = state == 2 ? r.str("end_time") : "";
                m.callIntro = r.str("intro");
            }
            return null;
        });

        s.route("home/get_after_join_guild_recommend", r -> {
            r.me();
            return Json.obj("list", guilds(""));
        });
        s.route("search/search_guild", r -> {
            r.me();
            if (r.str("key_word").trim().isEmpty()) throw new ApiError(0, "搜索内容不能为空");
            return Json.obj("list", guilds(r.str("key_word").trim()));
        });
        s.route("profile/get_auth_over_page", r -> {
            r.me();
            throw new ApiError(0, "尚未完成实名认证");
        });
        s.route("profile/join_anchor_growing_camp", r -> {
            r.me();
            throw new ApiError(0, "请先完成实名认证");
        });
        s.route("profile/apply_shop_jump", r -> {
            r.me();
            return Json.obj("applet_id", "", "applet_path", "", "apply_url", s.baseUrl() + "qklive/app/my_store/apply.html");
        });

        s.route("setting/get_account_bind_info", r -> {
            State.Account me = r.me();
            synchronized (st) {
                return Json.obj("phone", mask(me.phone), "email", mine(mine, me.uid).email, "wechat", "", "sina", "", "qq", "");
            }
        });
        s.route("setting/get_my_mobile", r -> {
            State.Account me = r.me();
            if (me.phone.isEmpty()) throw new ApiError(0, "未绑定手机号");
            return Json.obj("number", mask(me.phone), "actul_phone", me.phone);
        });
        s.route("setting/bind_mobile", r -> {
            State.Account me = r.me();
            String phone = r.str("code");
            if (!phone.matches("1\\d{10}")) throw new ApiError(0, "请输入正确的手机号");
            synchronized (st) {
                State.Account other = st.byPhone(phone);
                if (other == me) throw new ApiError(0, "已绑定该手机号");
                if (other != null && r.lng("type") != 1) throw new ApiError(-1008, "该手机号已绑定其他账号，继续绑定将解除原账号的绑定");
                if (!st.takeCode(phone, 4, r.str("pwd"))) throw new ApiError(0, "验证码错误");
                if (other != null) other.phone = "";
                if (!me.phone.isEmpty()) st.uidByPhone.remove(me.phone);
                me.phone = phone;
                st.uidByPhone.put(phone, me.uid);
            }
            return null;
        });
        s.route("setting/send_email_code", r -> {
            String mail = r.str("ua");
            long type = r.lng("code");
            // Only binding (0) is the signed-in user's; a reset by mailbox comes signed out.
            State.Account me = type == 0 ? r.me() : null;
            if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(0, "请输入正确的邮箱");
            synchronized (st) {
                State.Account owner = byEmail(st, mine, mail);
                if (type == 0 && owner != null && owner != me) throw new ApiError(0, "该邮箱已绑定其他账号");
                if (type != 0 && owner == null) throw new ApiError(0, "该邮箱未绑定账号");
            }
            String code = st.issueCode("mail:" + mail, type);
            StubServer.log("mail code for " + mail + " (type " + type + "): " + code);
            return null;
        });
        s.route("setting/check_email_code", r -> {
            String mail = r.str("ua");
            long type = r.lng("code");
            if (!st.takeCode("mail:" + mail, type, r.str("email"))) throw new ApiError(0, "验证码错误");
            if (type == 0) {
                synchronized (st) {
                    mine(mine, r.me().uid).email = mail;
                }
            }
            return null;
        });
        s.route("setting/get_my_email", r -> {
            synchronized (st) {
                State.Account a = st.byPhone(r.str("ua"));
                return Json.obj("actul_email", a == null ? "" : mine(mine, a.uid).email);
            }
        });
        s.route("setting/update_password", r -> {
            State.Account me = r.me();
            String pwd = r.str("pwd");
            if (pwd.length() < 6) throw new ApiError(0, "密码为至少6位数字或字母");
            synchronized (st) {
                if (!me.password.isEmpty() && !me.password.equals(r.str("code"))) throw new ApiError(0, "原密码错误");
                me.password = pwd;
            }
            return null;
        });
        s.route("setting/set_apns", r -> {
            State.Account me = r.me();
            synchronized (st) {
                me.pushApns = r.bool("push_apns");
                me.restTime = r.lng("start_time") + "-" + r.lng("end_time");
            }
            return null;
        });

        s.route("profile/get_auth_state", r -> {
            r.me();
            return Json.obj("is_auth", false, "is_anchor", false);
        });
        s.route("profile/check_voice_auth", r -> {
            r.me();
            return Json.obj("is_notify", false);
        });
        s.route("profile/submit_face_auth", r -> {
            State.Account me = r.me();
            if (r.str("name").isEmpty() || !r.str("id_number").matches("\\d{17}[\\dXx]")) throw new ApiError(0, "请填写正确的姓名和身份证号");
            synchronized (st) {
                Mine m = mine(mine, me.uid);
                m.realName = r.str("name");
                m.idNumber = r.str("id_number");
            }
            return null;
        });
        s.route("profile/get_ali_face_token", r -> {
            r.me();
            return Json.obj("certify_id", st.randomHex(8));
        });
        s.route("profile/get_ali_face_back", r -> {
            r.me();
            throw new ApiError(0, "实名认证未通过");
        });
    }

    /** The guilds whose name holds key, or whose id is key; all for "". */
    static List<Object> guilds(String key) {
        List<Object> list = new ArrayList<>();
        for (Object[] g : GUILDS) {
            if (!((String) g[1]).contains(key) && !String.valueOf(g[0]).equals(key)) continue;
            list.add(Json.obj("s_uid", 0, "guild_id", g[0], "guild_name", g[1], "logo", "", "slogan", g[2], "guild_manager_id", g[0], "guild_manager_name", g[3]));
        }
        return list;
    }

    /** The fans name a set (profile/set_fans_name), else its name and the default suffix. */
    static String fansName(State.Account a, String suffix) {
        Object name = a.profile.get("fans_name");
        return name != null ? name.toString() : a.name() + suffix;
    }

    /** How many fan clubs uid has joined (LiveListApi keeps them). */
    static int joinedClubs(StubServer s, long uid) {
        LiveListApi live = LiveListApi.of(s);
        int n = 0;
        synchronized (live) {
            for (Map<Long, Long> club : live.fansClubs.values()) if (club.containsKey(uid)) n++;
        }
        return n;
    }

    /** How many visits to the caller's profile came after since, read page by page from ProfileApi's visitor list. */
    @SuppressWarnings("unchecked")
    static int newVisitors(StubServer.Handler visitors, Req r, long since) throws Exception {
        int n = 0;
        long before = 0;
        while (true) {
            Map<String, Object> q = Json.obj("des_uid", before);
            List<Object> page = (List<Object>) ((Map<String, Object>) visitors.handle(new Req(r.api, q, r.user, r.sid))).get("list");
            for (Object v : page) {
                before = ((Number) ((Map<String, Object>) v).get("tms")).longValue();
                if (before <= since) return n;
                n++;
            }
            if (page.isEmpty()) return n;
        }
    }

    static Mine mine(Map<Long, Mine> mine, long uid) {
        return mine.computeIfAbsent(uid, k -> new Mine());
    }

    static long gold(LiveRoomApi room, long uid) {
        synchronized (room) {
            return room.gold.getOrDefault(uid, 0L);
        }
    }

    static int privacy(long type) {
        if (type != 0 && type != 1) throw new ApiError(0, "参数有误");
        return (int) type;
    }

    static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    static State.Account byEmail(State st, Map<Long, Mine> mine, String mail) {
        for (Map.Entry<Long, Mine> e : mine.entrySet()) {
            if (e.getValue().email.equalsIgnoreCase(mail)) return st.byUid(e.getKey());
        }
        return null;
    }

    /** Who follows uid. */
    static List<Long> followers(State st, long uid) {
        List<Long> out = new ArrayList<>();
        for (Map.Entry<Long, java.util.LinkedHashSet<Long>> e : st.follows.entrySet()) {
            if (e.getValue().contains(uid)) out.add(e.getKey());
        }
        return out;
    }

    static List<Long> newFollowers(State st, Map<String, Long> followTms, long uid, long since) {
        List<Long> out = new ArrayList<>();
        for (long f : followers(st, uid)) {
            if (followTms.getOrDefault(f + ">" + uid, 0L) > since) out.add(f);
        }
        return out;
    }

    /**
     * One page of users, newest relation first, older than before (0: from the newest). incoming: the
     * listed users follow uid, else uid follows them. is_flw (the fans rows' button): 1 viewer does not follow
 * them, 2 follows, 3 both follow each other.
     */
    static List<Object> page(State st, Map<String, Long> followTms, List<Long> uids, long uid, long before, long viewer, boolean incoming) {
        List<long[]> rows = new ArrayList<>();
        for (long u : uids) {
            rows.add(new long[]{u, followTms.getOrDefault(incoming ? u + ">" + uid : uid + ">" + u, 1L)});
        }
        rows.sort((a, b) -> Long.compare(b[1], a[1]));
        List<Object> out = new ArrayList<>();
        for (long[] row : rows) {
            if (before > 0 && row[1] >= before) continue;
            if (out.size() >= PAGE) break;
            State.Account a = st.byUid(row[0]);
            if (a == null) continue;
            Map<String, Object> p = a.profile;
            out.add(Json.obj("uid", a.uid, "name", p.get("name"), "head", p.get("head"), "gender", p.get("gender"),
                    "note", p.getOrDefault("note", ""), "tms", row[1], "type", 0, "is_flw", !st.set(st.follows, viewer).contains(a.uid) ? 1 : st.set(st.follows, a.uid).contains(viewer) ? 3 : 2,
                    "verify_icon", "", "vip_icon", "", "vip_level", 0, "vip_status", false));
        }
        return out;
    }
}

/*
 * Builds requests from alternating key and value arguments: build walks the pairs two at a time
 * onto the version JSON, and send or sendSigned hands the object on and returns the answer text
 * unchanged. Every wrapper below only fixes a path, the key names and which sender is used, so
 * adding a call means choosing those three. The order of the pairs only sets the order of put
 * calls; a repeated key keeps its last value. Primitive arguments are always present in the body,
 * while a null String, list or JSON argument drops its key. No wrapper checks its values.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's named API calls. Each starts from CommonHttpManager.buildVersionJson(), puts its
 * arguments under the keys given (a list goes as a JSON array, null leaves the key out) and posts
 * to the path: send with the session (CommonHttpManager.buildUrl), sendSigned without one
 * (CommonHttpManager.buildSign), for the sign-in calls that run before a session exists. Callers
 * get the answer text, or "" when building fails.
 */
public class ApiRequests {

    /**
     * Paths that HttpManager.buildDocUrl sends to the debug mock host; none.
     */
    public static final String[] EMPTY_STRINGS = {};

    /**
     * A null from build means a JSONException; CommonHttpManager is then not called and "" comes
     * back.
     */
    public static String send(String api, Object... keyValues) {
        JSONObject json = build(keyValues);
        return json == null ? "" : CommonHttpManager.buildUrl(api, json);
    }

    /**
     * Same flow as send but through buildSign. Only login/ paths use it here, though not every
     * login/ path does.
     */
    public static String sendSigned(String api, Object... keyValues) {
        JSONObject json = build(keyValues);
        return json == null ? "" : CommonHttpManager.buildSign(api, json);
    }

    /**
     * Walks keyValues as key and value pairs: ("uid", 5L, "tags", List.of(1L, 2L)) adds uid 5 and
     * tags [1,2] next to the version fields. A trailing key without a value is dropped, because
     * the loop needs i + 1 in range: ("a", 1, "b") puts only a. With no arguments the version JSON
     * comes back as it is.
     */
    public static JSONObject build(Object... keyValues) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                Object value = keyValues[i + 1];
                // Only Collection values are wrapped; a JSONArray or JSONObject argument is not a
                // Collection and is stored as given, and a null value removes the key.
                json.put((String) keyValues[i], value instanceof Collection ? new JSONArray((Collection) value) : value);
            }
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The short link the server makes for url; url itself when that fails.
     */
    public static String shortenSinaUrl(String url) {
        // optString yields "" when the answer has no url, and the length test then falls back to
        // the input.
        String shortUrl = HttpManager.parseResponse(send("system/get_short_url", "url", url)).optString("url");
        return shortUrl.length() > 0 ? shortUrl : url;
    }

    public static String applyShopJump() {
        // Takes no arguments, so the body holds only the buildVersionJson fields.
        return send("profile/apply_shop_jump");
    }

    public static String bindMobile(long uid, String code, String pwd, String accessToken, String phoneNum, long type) {
        // Session call even though it carries pwd and code; a null accessToken or phoneNum leaves
        // that key out.
        return send("setting/bind_mobile", "uid", uid, "code", code, "pwd", pwd, "access_token", accessToken, "phone_num", phoneNum, "type", type);
    }

    public static String blockUser(long srcUid, long desUid, long type) {
        // type is passed through unchecked and sent as a JSON number.
        return send("useraction/black", "src_uid", srcUid, "des_uid", desUid, "type", type);
    }

    public static String buyDhfan(long operationId, long authorId, String payWay, boolean buyUpper) {
        // buyUpper goes as a JSON boolean, so the server sees true or false, not 1 or 0.
        return send("pay/buy_dhfan", "operation_id", operationId, "author_id", authorId, "pay_way", payWay, "buy_upper", buyUpper);
    }

    public static String buySpecialProgram(long uid, long type, long operationId, long roleId, long role) {
        // All five fields are numbers and always sent, 0 included.
        return send("pay/buy_special_program", "uid", uid, "type", type, "operation_id", operationId, "role_id", roleId, "role", role);
    }

    public static String checkEmailCode(String ua, String email, long code) {
        // code is a long here but a String in checkVcode, so here it is sent as a JSON number.
        return send("setting/check_email_code", "ua", ua, "email", email, "code", code);
    }

    public static String checkProgramDown(long uid, long id) {
        // Both ids are always sent, since they are primitives.
        return send("program/check_program_down", "uid", uid, "id", id);
    }

    public static String checkUpdate() {
        // Only the version fields are sent.
        return send("system/check_update");
    }

    public static String checkVcode(String phone, String code, long type) {
        // Runs with the session through send, unlike getVcode, which is signed.
        return send("login/check_vcode", "phone", phone, "code", code, "type", type);
    }

    public static String checkVoiceAuth(long uid) {
        return send("profile/check_voice_auth", "uid", uid);
    }

    public static String collectContent(long uid, boolean isCollect, long type, long id) {
        // isCollect goes as a JSON boolean beside the numeric type and id.
        return send("useraction/collect", "uid", uid, "is_collect", isCollect, "type", type, "id", id);
    }

    public static String confirmUnregister(long uid, String pwd) {
        // Signed, so no session is attached, and it carries the password under pwd.
        return sendSigned("login/confirm_unregister", "uid", uid, "pwd", pwd);
    }

    public static String contributeMaterial(long uid, long id, String title, String content, String cover, String tags, long contentType, String materialTags, String materialSources, long materialId, List<Long> specialIds) {
        // specialIds is a List, so build turns it into a JSON array; tags, materialTags and
        // materialSources stay plain strings.
        return send("program/contribute_material", "uid", uid, "id", id, "title", title, "content", content, "cover", cover, "tags", tags, "content_type", contentType, "material_tags", materialTags, "material_sources", materialSources, "material_id", materialId, "special_ids", specialIds);
    }

    public static String countProgramNum(int type, int status, boolean isMine) {
        // The int arguments box to Integer and still serialize as plain JSON numbers.
        return send("program/count_program_num", "type", type, "status", status, "is_mine", isMine);
    }

    public static String countSpecialNum(int type, int status, boolean isMine) {
        // Same keys as countProgramNum; only the path differs.
        return send("program/count_special_num", "type", type, "status", status, "is_mine", isMine);
    }

    public static String deleteContent(long uid, long type, long id, long desUid) {
        // Every one of the four numbers is sent, even when 0.
        return send("useraction/delete_content", "uid", uid, "type", type, "id", id, "des_uid", desUid);
    }

    public static String deleteRadio(long uid, long id, String programIds) {
        // programIds is one string, not a list, so it goes without conversion.
        return send("program/delete_radio", "uid", uid, "id", id, "program_ids", programIds);
    }

    public static String deleteRecentListen(long uid, JSONArray list) {
        // list is a JSONArray, not a Collection, so build puts it unchanged.
        return send("program/delete_recent_listen", "uid", uid, "list", list);
    }

    public static String editRadioSpecialInfo(long uid, long id, String title, String des, long type, long position, String cover) {
        // A null title, des or cover drops that key rather than sending null.
        return send("program/edit_radio_special_info", "uid", uid, "id", id, "title", title, "des", des, "type", type, "position", position, "cover", cover);
    }

    public static String editVoice(long id, String content, String voice, String words) {
        // A null content, voice or words string leaves that key out.
        return send("program/edit_voice", "id", id, "content", content, "voice", voice, "words", words);
    }

    public static String followOrLike(long uid, long desUid, String ids, long type, long id) {
        // ids is a string and id a number; both are always keyed, and ids is dropped only when
        // null.
        return send("useraction/follow", "uid", uid, "des_uid", desUid, "ids", ids, "type", type, "id", id);
    }

    public static String generateOrderId(long uid, long operationId, long content, long price, long payType) {
        // price is sent exactly as passed; nothing here converts units.
        return send("pay/generate_order_id", "uid", uid, "operation_id", operationId, "content", content, "price", price, "pay_type", payType);
    }

    public static String getAccountBindInfo(long uid) {
        return send("setting/get_account_bind_info", "uid", uid);
    }

    public static String getActivePopup() {
        // Only the version fields are sent.
        return send("home/get_active_popup");
    }

    public static String getAfterJoinGuildRecommend() {
        // Only the version fields are sent.
        return send("home/get_after_join_guild_recommend");
    }

    public static String getAfterPayPopup(long uid, String orderId) {
        return send("pay/get_after_pay_popup", "uid", uid, "order_id", orderId);
    }

    public static String getAliFaceBack(String certifyId, boolean verify, long certifyType) {
        // verify goes as a JSON boolean.
        return send("profile/get_ali_face_back", "certify_id", certifyId, "verify", verify, "certify_type", certifyType);
    }

    public static String getAliFaceToken(String certifyId, String name, String idNumber, long certifyType, boolean faceToken, long reverifyType) {
        // A null name or idNumber drops its key, while the numbers and faceToken are always
        // present.
        return send("profile/get_ali_face_token", "certify_id", certifyId, "name", name, "id_number", idNumber, "certify_type", certifyType, "face_token", faceToken, "reverify_type", reverifyType);
    }

    public static String getAlipayAuthInfo() {
        // Only the version fields are sent.
        return send("profile/get_alipay_auth_info");
    }

    public static String getAllFirstCategories(long uid) {
        return send("home/get_all_first_categories", "uid", uid);
    }

    public static String getAudiobookPageInfo(long uid, long id) {
        return send("program/get_audiobook_page_info", "uid", uid, "id", id);
    }

    public static String getAudiobookTypeList(long uid, long type, long cat) {
        return send("program/get_audiobook_type_list", "uid", uid, "type", type, "cat", cat);
    }

    public static String getAuthOverPage() {
        // Only the version fields are sent.
        return send("profile/get_auth_over_page");
    }

    public static String getAuthState(long uid) {
        return send("profile/get_auth_state", "uid", uid);
    }

    public static String getBgmList(long uid, long page) {
        // page is passed through as given.
        return send("program/get_bgm_list", "uid", uid, "page", page);
    }

    public static String getBlackList(long uid, long lastUid) {
        // Uses a last_uid key instead of a page key.
        return send("setting/get_black_list", "uid", uid, "last_uid", lastUid);
    }

    public static String getBuySpecialList(long uid, long desUid) {
        return send("pay/get_buy_special_list", "uid", uid, "des_uid", desUid);
    }

    public static String getCouponList(long uid, long specialId, long memberId) {
        // specialId and memberId are both always sent.
        return send("pay/get_coupon_list", "uid", uid, "special_id", specialId, "member_id", memberId);
    }

    public static String getCurrentItemStatus(long id) {
        // Only id is sent besides the version fields; no uid key.
        return send("home/get_current_item_status", "id", id);
    }

    public static String getDailyRecommendDetail(long uid, long id) {
        return send("program/get_daily_recommend_detail", "uid", uid, "id", id);
    }

    public static String getDhfanBuyInfo(long operationId, long authorId) {
        return send("pay/get_dhfan_buy_info", "operation_id", operationId, "author_id", authorId);
    }

    public static String getEditProfile(long uid) {
        return send("profile/get_edit_profile", "uid", uid);
    }

    public static String getFansList(long uid, long desUid, long tms, long type, long lastUid) {
        // tms and last_uid are both sent as given; neither is derived here.
        return send("profile/get_fans_list", "uid", uid, "des_uid", desUid, "tms", tms, "type", type, "last_uid", lastUid);
    }

    public static String getFindPageInfo(long uid, long tabId) {
        return send("home/get_find_page_info", "uid", uid, "tab_id", tabId);
    }

    public static String getFollowAnchorList(long uid, String uids, long page) {
        // uids is one string here, whereas getFollowListByUids takes a JSONArray.
        return send("home/get_follow_anchor_list", "uid", uid, "uids", uids, "page", page);
    }

    public static String getFollowList(long uid, long type, long tms) {
        return send("profile/get_follow_list", "uid", uid, "type", type, "tms", tms);
    }

    public static String getFollowListByUids(long uid, long type, long tms, JSONArray uids) {
        // A JSONArray uids is put as it is, giving a nested JSON array.
        return send("profile/get_follow_list_by_uids", "uid", uid, "type", type, "tms", tms, "uids", uids);
    }

    public static String getFollowPageInfo(long uid, long page) {
        return send("home/get_follow_page_info", "uid", uid, "page", page);
    }

    public static String getFollowPageRecommendInfo(long uid, long cursor) {
        // Uses a cursor key rather than page.
        return send("home/get_follow_page_recommend_info", "uid", uid, "cursor", cursor);
    }

    public static String getFollowState(long uid, long desUid) {
        return send("profile/get_follow_state", "uid", uid, "des_uid", desUid);
    }

    public static String getFollowStateList(long uid, String uids) {
        // uids is a single string here.
        return send("profile/get_follow_state_list", "uid", uid, "uids", uids);
    }

    public static String getGoldChargeList(long uid) {
        return send("pay/get_gold_charge_list", "uid", uid);
    }

    public static String getGoldTabs(long uid, String type) {
        // type is a String here, unlike the numeric type keys elsewhere.
        return send("pay/get_gold_tabs", "uid", uid, "type", type);
    }

    public static String getGoldTypeByKind(long uid, long kind) {
        return send("pay/get_gold_type_by_kind", "uid", uid, "kind", kind);
    }

    public static String getGoldTypeDetail(long uid, long id) {
        return send("pay/get_gold_type_detail", "uid", uid, "id", id);
    }

    public static String getHonorMedalInfo(long uid) {
        return send("profile/get_honor_medal_info", "uid", uid);
    }

    public static String getHotRadioProgramList(long uid) {
        return send("program/get_hot_radio_program_list", "uid", uid);
    }

    public static String getLabelList(long uid) {
        return send("login/get_label_list", "uid", uid);
    }

    public static String getLastProgramOrderFromSpecial(long uid, long specialId, boolean isCache, long type) {
        // Posts to program/get_last_program_order, which does not match the method name; isCache
        // goes as a JSON boolean.
        return send("program/get_last_program_order", "uid", uid, "special_id", specialId, "is_cache", isCache, "type", type);
    }

    public static String getMaterialInfo(long id) {
        return send("program/get_material_info", "id", id);
    }

    public static String getMaterialVoiceList(long seed, long page, long id) {
        // seed and page are sent together, with no uid key.
        return send("program/get_material_voice_list", "seed", seed, "page", page, "id", id);
    }

    public static String getMemberChargeIndex() {
        // Only the version fields are sent.
        return send("pay/get_member_charge_index");
    }

    public static String getMiniRecommendLive(long uid) {
        return send("home/get_mini_recommend_live", "uid", uid);
    }

    public static String getMobileInfo(long uid, long desUid) {
        return send("profile/get_mobile_info", "uid", uid, "des_uid", desUid);
    }

    public static String getMyDhfan(long uid) {
        return send("profile/get_my_dhfan", "uid", uid);
    }

    public static String getMyEmail(String ua) {
        // Keyed by ua instead of uid; a null ua sends only the version fields.
        return send("setting/get_my_email", "ua", ua);
    }

    public static String getMyFansClub(long uid, long type) {
        return send("profile/get_my_fans_club", "uid", uid, "type", type);
    }

    public static String getMyInfo(long uid) {
        return send("profile/get_my_info", "uid", uid);
    }

    public static String getMyJoinFansClubList(long uid) {
        return send("profile/get_my_join_fans_club_list", "uid", uid);
    }

    public static String getMyMobile(long uid) {
        return send("setting/get_my_mobile", "uid", uid);
    }

    public static String getMySpecialList(long type, long seed) {
        // No uid is sent; the session is what buildUrl adds.
        return send("program/get_my_special_list", "type", type, "seed", seed);
    }

    public static String getMyWallet(long uid) {
        return send("pay/get_my_wallet", "uid", uid);
    }

    public static String getNameModifyText(long uid) {
        return send("profile/get_name_modify_text", "uid", uid);
    }

    public static String getOldUserGift() {
        // Only the version fields are sent.
        return send("home/get_old_user_gift");
    }

    public static String getOneFamousAnchorLive(long uid) {
        return send("home/get_one_famous_anchor_live", "uid", uid);
    }

    public static String getOnlineStatus(long desUid) {
        // Only des_uid is sent; the asking user comes from the session.
        return send("profile/get_online_status", "des_uid", desUid);
    }

    public static String getPayRankSpecialList(long uid, long seed) {
        return send("program/get_pay_rank_special_list", "uid", uid, "seed", seed);
    }

    public static String getPayTip(long uid, long desUid) {
        return send("pay/get_pay_tip", "uid", uid, "des_uid", desUid);
    }

    public static String getPrivacyInfo(long uid) {
        return send("setting/get_privacy_info", "uid", uid);
    }

    public static String getProfile(long uid, long desUid, long tms) {
        return send("profile/get_profile", "uid", uid, "des_uid", desUid, "tms", tms);
    }

    public static String getProfileCoverList(long uid) {
        return send("profile/get_profile_cover_list", "uid", uid);
    }

    public static String getProgramInfo(long uid, boolean getSpecial, long specialId, long type, long id) {
        // getSpecial goes as a JSON boolean, and specialId is sent even when getSpecial is false.
        return send("program/get_program_info", "uid", uid, "get_special", getSpecial, "special_id", specialId, "type", type, "id", id);
    }

    public static String getProgramList(long uid, long specialId, long type, long status) {
        return send("program/get_program_list", "uid", uid, "special_id", specialId, "type", type, "status", status);
    }

    public static String getRadioPageInfo(long uid) {
        return send("home/get_radio_page_info", "uid", uid);
    }

    public static String getRadioProgramEdit(long uid) {
        return send("program/get_radio_program_edit", "uid", uid);
    }

    public static String getRadioSpecialEditInfo(long uid, long specialId) {
        return send("program/get_radio_special_edit_info", "uid", uid, "special_id", specialId);
    }

    public static String getRecentListenInfo(long uid, long tms) {
        return send("program/get_recent_listen_info", "uid", uid, "tms", tms);
    }

    public static String getRecommendStream(long uid, long desUid) {
        return send("home/get_recommend_stream", "uid", uid, "des_uid", desUid);
    }

    public static String getRecordMaterialInfo(long id) {
        return send("program/get_record_material_info", "id", id);
    }

    public static String getRedPackFloat() {
        // Only the version fields are sent.
        return send("home/get_red_pack_float");
    }

    public static String getReportStatus(long uid) {
        return send("report/get_report_status", "uid", uid);
    }

    public static String getSearchHotAnchorList(long id) {
        // Posts to search/get_hot_anchor_list; id is sent as given.
        return send("search/get_hot_anchor_list", "id", id);
    }

    public static String getSearchHotList() {
        // Only the version fields are sent.
        return send("search/get_hot_list");
    }

    public static String getSearchKeyList() {
        return send("search/get_key_list");
    }

    public static String getSearchKeysResult(String keyWord) {
        // A null keyWord omits key_word entirely.
        return send("search/get_keys_result", "key_word", keyWord);
    }

    public static String getSelectItemIndex() {
        return send("home/get_select_item_index");
    }

    public static String getShareWatchwordDetail(long uid, String id) {
        // id is a String here, unlike the numeric ids elsewhere.
        return send("home/get_share_watchword_detail", "uid", uid, "id", id);
    }

    public static String getSignHoneyInfo(long uid) {
        return send("home/get_sign_honey_info", "uid", uid);
    }

    public static String getSignInRedPoint() {
        return send("home/get_sign_in_red_point");
    }

    public static String getSimpleProfile(long uid) {
        return send("profile/get_simple_profile", "uid", uid);
    }

    public static String getSimpleUserInfo(long uid) {
        return send("profile/get_simple_user_info", "uid", uid);
    }

    public static String getSleepPageInfo(long uid) {
        return send("program/get_sleep_page_info", "uid", uid);
    }

    public static String getSophixInfo() {
        // Only the version fields are sent.
        return send("system/get_sophix_info");
    }

    public static String getSoundRecordIndex(long classType, long materialTag, long materialProgress) {
        return send("program/get_sound_record_index", "class_type", classType, "material_tag", materialTag, "material_progress", materialProgress);
    }

    public static String getSoundTypeList(long uid) {
        return send("program/get_sound_type_list", "uid", uid);
    }

    public static String getSpecialBuyInfo(long uid, long specialId, long programId, long from) {
        return send("pay/get_special_buy_info", "uid", uid, "special_id", specialId, "program_id", programId, "from", from);
    }

    public static String getSpecialInfo(long uid, long specialId, long from) {
        return send("program/get_special_info", "uid", uid, "special_id", specialId, "from", from);
    }

    public static String getSpecialProgramList(long uid, long specialId, boolean isLive, long order, long type, long tab, boolean isCache) {
        // is_live and is_cache go as JSON booleans beside four numbers.
        return send("program/get_special_program_list", "uid", uid, "special_id", specialId, "is_live", isLive, "order", order, "type", type, "tab", tab, "is_cache", isCache);
    }

    public static String getSureRewardStatus(long uid, long programId) {
        return send("program/get_sure_reward_status", "uid", uid, "program_id", programId);
    }

    public static String getTabContents(long uid, long tabId) {
        return send("home/get_tab_contents", "uid", uid, "tab_id", tabId);
    }

    public static String getTabs() {
        // Only the version fields are sent.
        return send("home/get_tabs");
    }

    public static String getThemePlaybillDetail(long uid, long id) {
        return send("program/get_theme_playbill_detail", "uid", uid, "id", id);
    }

    public static String getTypeSpecialList(long uid, long cat, long seed) {
        return send("program/get_type_special_list", "uid", uid, "cat", cat, "seed", seed);
    }

    public static String getUnregisterInfo(long uid) {
        // Goes through sendSigned, with no session attached.
        return sendSigned("login/get_unregister_info", "uid", uid);
    }

    public static String getUserProgramInfo(long page, long flag, long tabId, long sortType, boolean isId) {
        // No uid key is sent; isId goes as a JSON boolean.
        return send("program/get_user_program_info", "page", page, "flag", flag, "tab_id", tabId, "sort_type", sortType, "is_id", isId);
    }

    public static String getUserRadioProgramInfo(long specialId, long page, long type) {
        return send("program/get_user_radio_program_info", "special_id", specialId, "page", page, "type", type);
    }

    public static String getUserSpecialList(long uid, long page, long id, long type) {
        return send("program/get_user_special_list", "uid", uid, "page", page, "id", id, "type", type);
    }

    public static String getUserSpecialListV540(long uid, long page, long id, long type, boolean issue) {
        // Same keys as getUserSpecialList plus issue, posted under the v540 path.
        return send("program/v540/get_user_special_list", "uid", uid, "page", page, "id", id, "type", type, "issue", issue);
    }

    public static String getUserThemePlaybillList(long uid, long type) {
        return send("program/get_user_theme_playbill_list", "uid", uid, "type", type);
    }

    public static String getVcode(String phone, long type, long uid, long bindType) {
        // Signed; uid and bindType are always sent, even when the caller passes 0.
        return sendSigned("login/get_vcode", "phone", phone, "type", type, "uid", uid, "bind_type", bindType);
    }

    public static String getVisitorRecordList(long uid, long desUid) {
        return send("profile/get_visitor_record_list", "uid", uid, "des_uid", desUid);
    }

    public static String getVoiceDetailFloat() {
        // Only the version fields are sent.
        return send("program/get_voice_detail_float");
    }

    public static String getVoiceTheaterContent(long uid, long tagId) {
        return send("home/get_voice_theater_content", "uid", uid, "tag_id", tagId);
    }

    public static String getWindow() {
        // Only the version fields are sent.
        return send("home/get_window");
    }

    public static String guessSpecial(long uid, long seed) {
        return send("program/guess_special", "uid", uid, "seed", seed);
    }

    public static String joinAnchorGrowingCamp() {
        // Only the version fields are sent.
        return send("profile/join_anchor_growing_camp");
    }

    public static String joinLiveShow(long id) {
        return send("home/join_live_show", "id", id);
    }

    public static String login(long type, long uid, String account, String pwd, String unionid, boolean isAuto) {
        // Signed; isAuto goes as a JSON boolean, and a null account, pwd or unionid drops its key.
        return sendSigned("login/login", "type", type, "uid", uid, "account", account, "pwd", pwd, "unionid", unionid, "is_auto", isAuto);
    }

    public static String logout(long uid) {
        // Uses the session path, unlike login.
        return send("login/logout", "uid", uid);
    }

    public static String openDhfan(long uid) {
        return send("profile/open_dhfan", "uid", uid);
    }

    public static String payMember(long id, long payType) {
        return send("pay/pay_member", "id", id, "pay_type", payType);
    }

    public static String praiseContent(long uid, boolean isPraise, long type, long id, long materialId) {
        // materialId is always present because it is a primitive, so a caller with no material
        // sends whatever number it passes.
        return send("useraction/praise", "uid", uid, "is_praise", isPraise, "type", type, "id", id, "material_id", materialId);
    }

    public static String register(long type, long uid, String account, String pwd, String unionid, String phone, String code, String email, String emailCode, String head, String birthday, long gender, String name, String password, long needPassword) {
        // Signed, with fifteen fields: String ones left null are omitted, while the numeric ones
        // always appear.
        return sendSigned("login/register", "type", type, "uid", uid, "account", account, "pwd", pwd, "unionid", unionid, "phone", phone, "code", code, "email", email, "email_code", emailCode, "head", head, "birthday", birthday, "gender", gender, "name", name, "password", password, "need_password", needPassword);
    }

    public static String releaseVoice(long uid, String content, String voice, String words, long cat, String source, String special, long seed, List<Long> tags, long column) {
        // tags is a List, which becomes a JSON array; special and source stay strings.
        return send("program/release_voice", "uid", uid, "content", content, "voice", voice, "words", words, "cat", cat, "source", source, "special", special, "seed", seed, "tags", tags, "column", column);
    }

    public static String reportContent(long uid, long type, long id, String content) {
        return send("report/report_content", "uid", uid, "type", type, "id", id, "content", content);
    }

    public static String reportExposure(String list) {
        // list is a ready string, unlike deleteRecentListen's JSONArray.
        return send("report/report_exposure", "list", list);
    }

    public static String reportSysMsg(long eventId, long eventType) {
        return send("report/report_sys_msg", "event_id", eventId, "event_type", eventType);
    }

    public static String reportUser(long uid, long desUid, long recordId, long type, String album, String songName, String singer, JSONArray photoUrls, long appVer, long device) {
        // photoUrls is a JSONArray placed as it is; appVer and device come from the caller, not
        // from buildVersionJson.
        return send("report/report_user", "uid", uid, "des_uid", desUid, "record_id", recordId, "type", type, "album", album, "song_name", songName, "singer", singer, "photo_urls", photoUrls, "app_ver", appVer, "device", device);
    }

    public static String reportUserActivity(long uid) {
        return send("report/report_user_activity", "uid", uid);
    }

    public static String resumeUnregister(long uid, String token) {
        // Signed, so it carries no session, only uid and token.
        return sendSigned("login/resume_unregister", "uid", uid, "token", token);
    }

    public static String searchContent(String keyWord, long type, long page) {
        return send("search/search_content", "key_word", keyWord, "type", type, "page", page);
    }

    public static String searchGuild(String keyWord) {
        return send("search/search_guild", "key_word", keyWord);
    }

    public static String sendEmailCode(String ua, long code) {
        return send("setting/send_email_code", "ua", ua, "code", code);
    }

    public static String setApns(long uid, boolean pushApns, long startTime, long endTime) {
        // startTime and endTime are sent as given, without any range check.
        return send("setting/set_apns", "uid", uid, "push_apns", pushApns, "start_time", startTime, "end_time", endTime);
    }

    public static String setFansListPrivacy(long type) {
        return send("setting/set_fans_list_privacy", "type", type);
    }

    public static String setFansName(long id, String name) {
        return send("profile/set_fans_name", "id", id, "name", name);
    }

    public static String setFollowListPrivacy(long type) {
        return send("setting/set_follow_list_privacy", "type", type);
    }

    public static String setProgramAutoBuy(long uid, boolean autoBuy) {
        // autoBuy goes as a JSON boolean.
        return send("pay/set_program_auto_buy", "uid", uid, "auto_buy", autoBuy);
    }

    public static String setProgramDownState(long uid, long cat, long programId) {
        return send("program/set_program_down_state", "uid", uid, "cat", cat, "program_id", programId);
    }

    public static String setThirdAccountBind(long type, String head, String name, String openid, String token, long gender) {
        // A null head, name, openid or token drops that key, while type and gender always go.
        return send("setting/set_third_account_bind", "type", type, "head", head, "name", name, "openid", openid, "token", token, "gender", gender);
    }

    public static String signAgreement(long operationId, long content, long payType, String remark) {
        // remark is a String here but a long in tradePay.
        return send("pay/sign_agreement", "operation_id", operationId, "content", content, "pay_type", payType, "remark", remark);
    }

    public static String submitFaceAuth(long uid, String idNumber, String name, long type) {
        return send("profile/submit_face_auth", "uid", uid, "id_number", idNumber, "name", name, "type", type);
    }

    public static String submitHonorMedalAction(long uid, long desUid, long type) {
        return send("profile/submit_honor_medal_action", "uid", uid, "des_uid", desUid, "type", type);
    }

    public static String submitNewPassword(String account, String code, String pwd) {
        // Signed and keyed by account, since no uid is passed.
        return sendSigned("login/submit_new_password", "account", account, "code", code, "pwd", pwd);
    }

    public static String submitPlayInfo(long cat, long source, long programId, long index, long uid) {
        // uid comes last here; the order of pairs has no effect on the JSON object's keys.
        return send("program/submit_play_info", "cat", cat, "source", source, "program_id", programId, "index", index, "uid", uid);
    }

    public static String submitSearchAction(long type, long id) {
        return send("search/submit_search_action", "type", type, "id", id);
    }

    public static String submitSuperAction(long uid, long desUid, long type, long tms, String content, long start, long end) {
        // start and end are sent as passed, with no check that start precedes end.
        return send("report/submit_super_action", "uid", uid, "des_uid", desUid, "type", type, "tms", tms, "content", content, "start", start, "end", end);
    }

    public static String submitWebAction(long uid, JSONObject data) {
        // data, a JSONObject, is nested under the data key as it is; a null data drops the key.
        return send("report/submit_web_action", "uid", uid, "data", data);
    }

    public static String sureReward(long uid, long cat, long id, boolean isLive) {
        return send("program/sure_reward", "uid", uid, "cat", cat, "id", id, "is_live", isLive);
    }

    public static String syncConfig(long uid) {
        return send("system/sync_config", "uid", uid);
    }

    public static String topContent(long uid, long type, long id, long duration) {
        // duration is sent unchanged.
        return send("useraction/top_content", "uid", uid, "type", type, "id", id, "duration", duration);
    }

    public static String tradePay(long amount, long remark, long payType) {
        // All three are numbers, so remark is numeric here.
        return send("pay/trade_pay", "amount", amount, "remark", remark, "pay_type", payType);
    }

    public static String unbindThirdAccount(long type, String pwd, String accessToken, String code) {
        // No uid key is sent; the session identifies the account.
        return send("setting/unbind_third_account", "type", type, "pwd", pwd, "access_token", accessToken, "code", code);
    }

    public static String unregister(long uid, String pwd, String code) {
        // Session call, unlike confirmUnregister, which is signed.
        return send("setting/unregister", "uid", uid, "pwd", pwd, "code", code);
    }

    public static String updatePassword(long uid, long type, String code, String pwd) {
        return send("setting/update_password", "uid", uid, "type", type, "code", code, "pwd", pwd);
    }

    public static String updateProfile(long uid, JSONObject profile, boolean wait, boolean silent) {
        // profile is a nested JSONObject; wait and silent go only as booleans in the body, so no
        // local waiting or silencing follows from them here.
        return send("profile/update_profile", "uid", uid, "profile", profile, "wait", wait, "silent", silent);
    }

    public static String useRedeemCode(String code) {
        // A null code omits the code key.
        return send("pay/use_redeem_code", "code", code);
    }
}

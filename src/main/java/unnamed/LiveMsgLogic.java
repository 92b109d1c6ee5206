/*
 * Routes live-room chat traffic for one room at a time through a process-wide singleton. init
 * stores the room's anchor uid and a ClickCallback; handleMsg then turns incoming JSON for that
 * anchor into a LiveMessage with parseLiveMsg and hands it to the callback, and reset or clean
 * clears both so later messages and error reports are dropped. sendLiveChat tags each outgoing
 * chat with a cm id kept in sentCmIds and resends it once after ten seconds unless handleChatAck
 * has removed that id first; both sides touch the list under this object's lock.
 * showOfficialNotice posts a NoticeDialogRunnable to the visible activity for notices addressed to
 * the logged-in user.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qk.lib.common.BaseApplication;
import com.qk.live.bean.LiveDiamondRecommendBean;
import com.qk.live.bean.LiveGiftAwardBean;
import com.qk.live.bean.LiveGiftEffectBean;
import com.qk.live.bean.LivePkOverWinBean;
import com.qk.live.bean.LiveRedPacketBean;
import com.qk.live.bean.LiveRoomMoreInfoBean;
import com.qk.live.bean.LiveRoomSeatBean;
import com.qk.live.bean.LiveSpaceMoreLineClass;
import com.qk.live.bean.LiveUserBean;
import com.qk.live.room.active.LiveActiveBean;
import com.qk.live.room.active.LiveBuffBean;
import com.qk.live.room.game.LiveGameBean;
import com.qk.live.room.luckydraw.LiveLuckyAwardBean;
import com.qk.live.room.msg.LiveEffectMsg;
import com.qk.live.room.msg.LiveMsgMedalBean;
import com.qk.live.room.pk.LivePkBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMsgLogic extends ComponentBase {

    /**
     * Created lazily by getInstance and kept for the life of the process; clean and reset clear
     * its fields but never this reference.
     */
    public static LiveMsgLogic instance;
    /**
     * Cm ids of chats sent but not yet acknowledged. Null until the first sendLiveChat, capped at
     * 100 entries with the oldest dropped, and read or changed only inside synchronized blocks on
     * this instance, because the resend task runs on a pool thread while acks arrive separately.
     */
    public List<Long> sentCmIds;

    /**
     * Receiver for parsed messages, chat errors, prompts and red-point refreshes. Null before init
     * and after reset; every call on it is preceded by a null check and any exception it throws is
     * printed and swallowed.
     */
    public ClickCallback callback;
    /**
     * Anchor of the room set by init, 0 after reset. handleMsg drops messages whose anchor_uid
     * differs, and sendMessage ignores this uid.
     */
    public long anchorUid;

    /**
     * Synchronized so two threads calling at once cannot each create an instance; the first call
     * builds it and later calls return the same one.
     */
    synchronized public static LiveMsgLogic getInstance() {
        if (instance == null) {
            instance = new LiveMsgLogic();
        }
        return instance;
    }

    /**
     * Only delegates to reset, so pending cm ids and any scheduled resends survive a clean.
     */
    @Override
    public void clean() {
        reset();
    }

    /**
     * Returns the current callback, which is null when init has not run or reset has cleared it.
     */
    public ClickCallback getCallback() {
        return callback;
    }

    /**
     * Sends nothing over the network: it asks the callback to start a prompt for encryptUid with
     * msg. Skipped when encryptUid equals the anchor uid or no callback is set; an exception from
     * the callback is printed and ignored.
     */
    public void sendMessage(long encryptUid, String msg) {
        if (encryptUid == anchorUid) {
            return;
        }

        if (callback != null) {
            try {
                callback.onStartPrompt(encryptUid, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Entry for room messages pushed from the server. Nothing happens without a callback.
     * anchor_uid is read with getLong, so a message lacking it throws JSONException, which is
     * printed and the message dropped; a mismatch, such as anchor_uid 42 while init stored 7, also
     * drops it. Messages are parsed with defend mode off.
     */
    public void handleMsg(final JSONObject json) {
        try {
            if (callback == null)
                return;
            long anchorUid = json.getLong("anchor_uid");
            if (anchorUid != getInstance().anchorUid) {
                return;
            }

            // parseLiveMsg returns null both for filtered types and for any parse failure, and
            // both cases are silently skipped here.
            final LiveMessage liveMessage = parseLiveMsg(json, false);
            if (liveMessage != null && callback != null) {
                try {
                    callback.onLiveMessage(liveMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a server notice addressed to the logged-in user. des_uid, content, src_uid and type
     * are all read with throwing getters, so a notice missing any of them is dropped by the catch
     * below. Nothing happens unless the main activity is on the stack; then the dialog is posted
     * to the visible activity's UI thread, and if the app is also in the background a system
     * notification is dispatched too, so both can happen for one notice.
     */
    public void showOfficialNotice(JSONObject json) {
        try {
            if (json.getLong("des_uid") != UserSession.getUid())
                return;
            final String msg = json.getString("content");
            final long uid = json.getLong("src_uid");
            // Type 1 is shown even with empty content; any other type needs non-empty content.
            // Example: type 2 with content "" shows nothing, while type 1 with content "" still
            // posts the dialog.
            if (json.getInt("type") == 1 || !TextUtils.isEmpty(msg)) {
                if (ActivityStack.checkMainActivityExist()) {
                    // When getShowActivity gives null no dialog is posted, yet the background
                    // check below still runs.
                    Activity activity = ActivityStack.getShowActivity();
                    if (activity != null)
                        activity.runOnUiThread(new NoticeDialogRunnable(this, activity, msg, uid));
                    if (AppUtils.isAppInBackground(BaseApplication.appContext)) {
                        // Passes 101, the fixed channel title twice and the notice text twice,
                        // with an empty last argument.
                        CommonOtherDispatcher.notifyWithArgs(101, "官方频道", msg, "官方频道", msg, "");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the server's reply to a sendLiveChat. The cm id is removed first, whatever the
     * result, so the pending resend task finds it gone and does not send again. Result 1 ends here
     * with no callback; any other result is reported through onLiveError with chat_tms, which is 0
     * when absent. A reply without cm_id throws before anything is removed, so that chat is still
     * resent.
     */
    public void handleChatAck(int chatRes, JSONObject json) {
        try {
            long cmId = json.getLong("cm_id");
            synchronized (this) {
                if (sentCmIds != null) {
                    // cmId is a primitive long, so Java boxes it and picks remove(Object),
                    // deleting the matching id by value and never treating it as an index.
                    sentCmIds.remove(cmId);
                }
            }
            if (chatRes == 1) {
                return;
            }
            if (callback == null)
                return;
            try {
                long chatTms = json.optLong("chat_tms");
                callback.onLiveError(chatRes, chatTms);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * parse live msg
     */
    public static LiveMessage parseLiveMsg(JSONObject json, boolean isDefendMode) {
        // Returns null when a filter below drops the message or when an exception escapes to the
        // outer catch, for example a missing required key read with getInt, getLong, getJSONObject
        // or getJSONArray; otherwise it fills the fields common to all types and then the switch
        // adds the fields of the specific type.
        try {
            LiveMessage liveMessage = new LiveMessage();
            // type is required for every message; without it getInt throws and the result is null.
            // msg_id and target_id default to 0.
            liveMessage.type = json.getInt("type");
            liveMessage.msgId = json.optLong("msg_id");
            liveMessage.targetId = json.optLong("target_id");

            // Defend mode keeps only types up to 16, and of those still drops 5, 8 and 9. Example:
            // 2004 or 17 gives null, while 16 and 4 pass on to the later checks.
            if (isDefendMode) {
                if (liveMessage.type == 5 || liveMessage.type == 8
                        || liveMessage.type == 9 || liveMessage.type > 16) {
                    return null;
                }
            }

            liveMessage.uid = json.optLong("uid");
            // Type 30 is discarded in every mode and for every sender.
            if (liveMessage.type == 30) {
                return null;
            }
            // Types 31..1000 only reach their own sender, except type 37 in room modes 3 and 100
            if ((liveMessage.type >= 31 && liveMessage.type <= 1000) && liveMessage.uid != UserSession.getUid()) {
                // Example: type 37 from another user survives only while liveMode is 3 or 100;
                // type 40 from another user is always dropped.
                if (liveMessage.type != 37 || (LiveRoomManager.getInstance().liveMode != 3 && LiveRoomManager.getInstance().liveMode != 100)) {
                    return null;
                }
            }

            // The user's own type 5 message is dropped, while type 5 from others continues.
            if (liveMessage.type == 5 && liveMessage.uid == UserSession.getUid()) {
                return null;
            }
            // optInt gives 0 for a missing content_type, so only an explicit 1 drops a type 4
            // message.
            if (liveMessage.type == 4 && json.optInt("content_type") == 1) {
                return null;
            }

            liveMessage.subType = json.optInt("sub_type");
            liveMessage.name = json.optString("name");
            // Colors are parsed only when the key exists; otherwise nameColor keeps whatever
            // LiveMessage starts with. The same pattern holds for content_color and content_color2
            // below.
            if (json.has("name_color"))
                liveMessage.nameColor = AppUtils.parseColorOrDefault(json.optString("name_color"), 0);
            // When ext_data is present but not an object, getJSONObject throws and the whole
            // message becomes null; when absent, age, gender and star stay unset.
            if (json.has("ext_data")) {
                JSONObject extData = json.getJSONObject("ext_data");
                liveMessage.age = extData.optInt("age");
                liveMessage.gender = extData.optInt("gender");
                liveMessage.star = extData.optString("star");
            }
            liveMessage.head = json.optString("head");
            liveMessage.headFrame = json.optString("head_frame");
            liveMessage.level = json.optInt("level");
            liveMessage.anchorLevel360 = json.optInt("anchor_level_360");
            liveMessage.fansClubLevel = json.optInt("fans_club_level");
            liveMessage.dhfanLevel = json.optInt("dhfan_level");
            liveMessage.role = json.optInt("role");
            liveMessage.honor = json.optString("honor");
            liveMessage.time = json.optLong("time");
            liveMessage.reason = json.optInt("reason");
            liveMessage.cover = json.optString("cover");
            liveMessage.synTms = json.optLong("syn_tms");
            liveMessage.forgingTitle = json.optString("forging_title");
            liveMessage.forgingWidth = json.optInt("forging_width");

            liveMessage.state = json.optInt("state");
            liveMessage.busy = json.optBoolean("busy");
            liveMessage.mute = json.optBoolean("mute");
            // Each element must be an object, or getJSONObject throws and the whole message is
            // lost; medalList stays null when the key is missing and is empty for an empty array.
            if (json.has("medal_list")) {
                JSONArray medalArray = json.getJSONArray("medal_list");
                liveMessage.medalList = new ArrayList<>();
                for (int i = 0; i < medalArray.length(); i++) {
                    LiveMsgMedalBean medalBean = new LiveMsgMedalBean();
                    JSONObject object = medalArray.getJSONObject(i);
                    medalBean.readJson(object);
                    liveMessage.medalList.add(medalBean);
                }
            }

            liveMessage.medalWealth = json.optString("medal_wealth");
            // Gift types 1 and 7 prefer content_gift and fall back to content; optString returns
            // an empty string for a missing key, so a message with only content still gets its
            // text.
            if (liveMessage.type == 1 || liveMessage.type == 7) {
                liveMessage.content = json.optString("content_gift");
                if (TextUtils.isEmpty(liveMessage.content)) {
                    liveMessage.content = json.optString("content");
                }
            } else {
                liveMessage.content = json.optString("content");
            }
            if (json.has("content_color"))
                liveMessage.textColor = AppUtils.parseColorOrDefault(json.optString("content_color"), 0);

            if (json.has("content_color2"))
                liveMessage.contentColor2 = AppUtils.parseColorOrDefault(json.optString("content_color2"), 0);

            if (json.has("content2"))
                liveMessage.content2 = json.optString("content2");
            // The pop image is chosen by screen density: below 2.5, as at 2.0, pop_url_android is
            // used; at 2.5 and above, as at 3.0, pop_url_android3.
            if (json.has("pop")) {
                JSONObject popObject = json.getJSONObject("pop");
                if (ScreenUtil.density < 2.5)
                    liveMessage.popUrl = popObject.optString("pop_url_android");
                else
                    liveMessage.popUrl = popObject.optString("pop_url_android3");
                liveMessage.popColor = popObject.optString("color");
                liveMessage.popDecorateUrl = popObject.optString("decorate_url");
            }
            if (json.has("gift_effect")) {
                JSONObject effectObject = json.getJSONObject("gift_effect");
                liveMessage.giftEffect = new LiveGiftEffectBean();
                liveMessage.giftEffect.id = effectObject.optInt("id");
                liveMessage.giftEffect.rewardTime = effectObject.optInt("reward_time");
            }
            // pk, talk and qualifying share one bean type but land in three separate fields,
            // pkBean, linkPkBean and rankPkBean, so more than one can be set on a single message.
            if (json.has("pk")) {
                JSONObject pkObject = json.getJSONObject("pk");
                LivePkBean pkBean = new LivePkBean();
                pkBean.readJson(pkObject);
                liveMessage.pkBean = pkBean;
            }
            if (json.has("talk")) {
                JSONObject pkObject = json.getJSONObject("talk");
                LivePkBean pkBean = new LivePkBean();
                pkBean.readJson(pkObject);
                liveMessage.linkPkBean = pkBean;
            }

            if (json.has("qualifying")) {
                JSONObject pkObject = json.getJSONObject("qualifying");
                LivePkBean pkBean = new LivePkBean();
                pkBean.readJson(pkObject);
                liveMessage.rankPkBean = pkBean;
            }

            // svgaUrl set here is replaced for types 2031 and 2070 by sound_svga, even with an
            // empty string when that key is missing.
            if (json.has("svga")) {
                JSONObject svga = json.getJSONObject("svga");
                liveMessage.svgaUrl = svga.optString("svga_url");
                liveMessage.svgaFillType = svga.optInt("fill_type");
            }

            // Only activity ids accepted by LiveActiveManager.isActiveType are mapped with Gson; a
            // JsonSyntaxException just leaves activityBean unset instead of dropping the message.
            if (json.has("activity")) {
                JSONObject pkObject = json.optJSONObject("activity");
                if (LiveActiveManager.isActiveType(pkObject.optInt("id"))) {
                    try {
                        Gson gson = new Gson();
                        liveMessage.activityBean = gson.fromJson(pkObject.toString(), LiveActiveBean.class);
                    } catch(JsonSyntaxException ex){
                        ex.printStackTrace();
                    }
                }
            }

            if (json.has("beautiful_num")) {
                JSONObject object = json.getJSONObject("beautiful_num");
                liveMessage.beautifulContentColor = object.optString("content_color");
                liveMessage.beautifulImage2x = object.optString("image2x");
                liveMessage.beautifulImagePoint = object.optString("image_point");
                liveMessage.beautifulSmallIcon = object.optString("small_icon");
                liveMessage.beautifulUserId = object.optLong("user_id");
            }
            liveMessage.giftName = json.optString("gift_name");
            liveMessage.nameUrl = json.optString("name_url");
            liveMessage.banner = json.optString("banner");
            liveMessage.tag = json.optString("tag");
            liveMessage.desHead = json.optString("des_head");
            liveMessage.tail = json.optString("tail");
            liveMessage.remark = json.optString("remark");
            liveMessage.adminId = json.optLong("admin_id");
            liveMessage.qid = json.optString("qid");
            liveMessage.levelIcon = json.optString("level_icon");
            liveMessage.wealthIcon = json.optString("wealth_icon");
            liveMessage.nameColors = json.optString("name_colors");
            liveMessage.isMystery = json.optBoolean("is_mystery");

            // Each case reads the extra keys of one type and returns; types without a case leave
            // through default with only the common fields filled.
            switch (liveMessage.type) {
                case 52: {
                    liveMessage.anchorMute = json.optBoolean("anchor_mute");
                    return liveMessage;
                }

                case 2031:
                case 2070: {
                    liveMessage.headDecorate = json.optString("head_decorate");
                    liveMessage.svgaUrl = json.optString("sound_svga");
                    return liveMessage;
                }

                case 2054: {
                    liveMessage.willMode = json.optInt("will_mode");
                    return liveMessage;
                }
                case 2055: {
                    liveMessage.nextUserUid = json.optLong("next_user_uid");
                    return liveMessage;
                }

                // An absent show_num means 1 here, unlike optInt, which would give 0; a value that
                // cannot be read as an int throws and drops the message.
                case 2006: {
                    if (json.has("show_num"))
                        liveMessage.showNum = json.getInt("show_num");
                    else
                        liveMessage.showNum = 1;
                    return liveMessage;
                }
                case 12:
                case 13: {
                    liveMessage.targetUid = json.optLong("target_uid");
                    liveMessage.targetName = json.optString("target_name");
                    liveMessage.targetHead = json.optString("target_head");
                    return liveMessage;
                }
                // Unlike 12 and 13, target_uid is mandatory for type 11: getLong throws when it is
                // missing and the message becomes null.
                case 11: {
                    liveMessage.srcName = json.optString("src_name");
                    liveMessage.srcHead = json.optString("src_head");
                    liveMessage.targetUid = json.getLong("target_uid");
                    liveMessage.targetName = json.optString("target_name");
                    liveMessage.targetHead = json.optString("target_head");
                    return liveMessage;
                }
                case 1:
                case 7: {
                    liveMessage.targetUid = json.optLong("target_uid");
                    liveMessage.targetName = json.optString("target_name");
                    liveMessage.targetHead = json.optString("target_head");
                    // Each gift_list entry becomes a LiveEffectMsg seeded with the sender and
                    // target read above, then refined by readJson; giftEffects stays null when the
                    // list is absent or empty.
                    JSONArray giftEffectInfo = json.optJSONArray("gift_list");
                    if (giftEffectInfo != null && giftEffectInfo.length() > 0) {
                        liveMessage.giftEffects = new ArrayList<>();
                        for (int i = 0; i < giftEffectInfo.length(); i++) {
                            LiveEffectMsg effect = new LiveEffectMsg(0, liveMessage.uid,
                                    liveMessage.name, liveMessage.head, liveMessage.targetUid, liveMessage.targetName,
                                    liveMessage.targetHead);
                            effect.readJson(giftEffectInfo.getJSONObject(i));
                            liveMessage.giftEffects.add(effect);
                        }
                    }
                    return liveMessage;
                }
                case 2032: {
                    liveMessage.rankOrder = json.optString("rank_order");
                    liveMessage.rankValue = json.optString("rank_value");
                    liveMessage.rankUp = json.optString("rank_up");
                    liveMessage.time = json.optLong("time");
                    liveMessage.rank = json.optInt("rank");
                    liveMessage.rankUpPoints = json.optString("rank_up_points");
                    liveMessage.rankType = json.optInt("rank_type");
                    return liveMessage;
                }

                case 2020: {
                    liveMessage.heatLevel = json.optInt("heat_level");
                    liveMessage.heatValue = json.optInt("heat_value");
                    return liveMessage;
                }
                // Both H5 activity arrays are kept as raw JSON text; a missing or non-array key
                // leaves its field unset.
                case 2022: {
                    JSONArray activitys = json.optJSONArray("h5_activitys");
                    if (activitys != null) {
                        liveMessage.h5Activities = activitys.toString();
                    }
                    JSONArray activitys2 = json.optJSONArray("h5_activitys2");
                    if (activitys2 != null) {
                        liveMessage.h5Activities2 = activitys2.toString();
                    }
                    return liveMessage;
                }

                case 2033: {
                    liveMessage.isUpdateNoticeTitle = json.optBoolean("is_update_notice_title");
                    liveMessage.partyNoticeTitle = json.optString("party_notice_title");
                    return liveMessage;
                }
                case 2034: {
                    liveMessage.micOn = json.optBoolean("is_host_switch");
                    liveMessage.micChanged = json.optBoolean("passive");
                    return liveMessage;
                }
                case 2041:
                case 2043: {
                    liveMessage.pkState = json.optInt("status");
                    // pkState is set for both types; the charm and weapon values for the red and
                    // blue sides are filled only when party_pk_charm is present, and it must then
                    // be an object.
                    if (json.has("party_pk_charm")) {
                        JSONObject object = json.getJSONObject("party_pk_charm");
                        liveMessage.redCharm = object.optInt("red_charm");
                        liveMessage.redWeaponsLevel = object.optInt("red_weapons_level");
                        liveMessage.redWeaponsLines = object.optInt("red_weapons_lines");
                        liveMessage.redWeaponsStyle = object.optString("red_weapons_style");
                        liveMessage.blueCharm = object.optInt("blue_charm");
                        liveMessage.blueWeaponsLines = object.optInt("blue_weapons_lines");
                        liveMessage.blueWeaponsLevel = object.optInt("blue_weapons_level");
                        liveMessage.blueWeaponsStyle = object.optString("blue_weapons_style");
                    }
                    return liveMessage;
                }
                case 2042: {
                    liveMessage.punishes = json.optString("punishes");
                    return liveMessage;
                }
                case 2046: {
                    liveMessage.pkResult = json.optInt("party_over_win_status");
                    JSONArray array = json.optJSONArray("part_over_list");
                    // pkWinList is always created, so callers get an empty list rather than null
                    // when part_over_list is missing or empty.
                    liveMessage.pkWinList = new ArrayList<>();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            LivePkOverWinBean overWinBean = new LivePkOverWinBean();
                            overWinBean.readJson(object);
                            liveMessage.pkWinList.add(overWinBean);
                        }
                    }
                    return liveMessage;
                }
                case 2049:
                case 2052: {
                    liveMessage.minePkRank = json.optString("mine_pk_rank");
                    liveMessage.otherPkRank = json.optString("other_pk_rank");
                    liveMessage.minePkRankUids = json.optString("mine_pk_rank_uids");
                    liveMessage.otherPkRankUids = json.optString("other_pk_rank_uids");
                    return liveMessage;
                }
                case 2050:
                case 2058: {
                    if (json.has("mute_info")) {
                        JSONObject object = json.getJSONObject("mute_info");
                        liveMessage.mineMute = object.optInt("mine_mute");
                        liveMessage.mineMutePassivity = object.optInt("mine_mute_passivity");
                        liveMessage.otherMute = object.optInt("other_mute");
                        liveMessage.otherMutePassivity = object.optInt("other_mute_passivity");
                        liveMessage.isPassive = object.optBoolean("is_passive");
                    }
                    return liveMessage;
                }
                case 2057: {
                    liveMessage.heartthrob = json.optString("heartthrob");
                    return liveMessage;
                }
                case 2036: {
                    liveMessage.userNum = json.optInt("user_num");
                    liveMessage.targetUid = json.optLong("target_uid");
                    return liveMessage;
                }
                case 2035: {
                    liveMessage.gameStatus = json.optInt("game_status");
                    return liveMessage;
                }
                case 2037: {
                    liveMessage.remainingChances = json.optInt("game_number");
                    liveMessage.gamingStatus = json.optInt("gaming_status");
                    return liveMessage;
                }
                case 2038: {
                    // angle_list is an array of arrays, each turned into a list of longs. Every
                    // element must itself be an array, otherwise optJSONArray yields null,
                    // subArray.length() throws and the message is dropped.
                    JSONArray array = json.optJSONArray("angle_list");
                    if (array != null && array.length() > 0) {
                        liveMessage.angleList = new ArrayList<>();
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            JSONArray subArray = array.optJSONArray(i);
                            List<Long> values = new ArrayList<>();
                            for (int j = 0; j < subArray.length(); j++) {
                                values.add(subArray.optLong(j));
                            }
                            liveMessage.angleList.add(values);
                        }
                    }
                    return liveMessage;
                }
                case 2039: {
                    liveMessage.gameOutpostTms = json.optLong("game_outpost_tms");
                    liveMessage.gameOutpost = json.optInt("game_outpost");
                    return liveMessage;
                }
                case 57: {
                    liveMessage.userType = json.optInt("user_type");
                    liveMessage.gender = json.optInt("gender");
                    liveMessage.targetUid = json.optLong("target_uid");
                    return liveMessage;
                }
                case 58: {
                    liveMessage.targetUid = json.optLong("target_uid");
                    liveMessage.targetName = json.optString("target_name");
                    liveMessage.targetHead = json.optString("target_head");
                    return liveMessage;
                }
                case 2040: {
                    // award is required. Gson maps the whole object, then result_list is assigned
                    // from JsonArrayUtil.getStringList on the same object, overriding whatever
                    // Gson put there.
                    JSONObject jsonObject = json.getJSONObject("award");
                    Gson gson = new Gson();
                    liveMessage.luckyAward = gson.fromJson(jsonObject.toString(), LiveLuckyAwardBean.class);
                    liveMessage.luckyAward.result_list = JsonArrayUtil.getStringList(jsonObject, "result_list");

                    return liveMessage;
                }
                case 2059: {
                    JSONObject jsonObject = json.getJSONObject("award");
                    // Builds a LiveLuckyAwardBean when none exists and stores the award, mapped as
                    // LiveGiftAwardBean, in its luck_award field alongside result_list.
                    if (liveMessage.luckyAward == null) {
                        liveMessage.luckyAward = new LiveLuckyAwardBean();
                    }
                    liveMessage.luckyAward.luck_award = new Gson().fromJson(jsonObject.toString(), LiveGiftAwardBean.class);
                    liveMessage.luckyAward.result_list = JsonArrayUtil.getStringList(jsonObject, "result_list");
                    return liveMessage;
                }
                case 2019:
                case 2062: {
                    // A missing or non-object new_red_packet leaves redPacket unset but still
                    // returns the message.
                    JSONObject jsonObject = json.optJSONObject("new_red_packet");
                    if (jsonObject != null) {
                        Gson gson = new Gson();
                        liveMessage.redPacket = gson.fromJson(jsonObject.toString(), LiveRedPacketBean.class);
                    }
                    return liveMessage;
                }
                case 4:
                    liveMessage.rankMedalUrl = json.optString("rank_medal_url");
                    return liveMessage;
                case 5: {
                    liveMessage.effect = json.optInt("effect");
                    liveMessage.userNum = json.optInt("user_num");
                    liveMessage.bg = json.optString("bg");
                    liveMessage.bgSvga = json.optString("bg_svga");
                    liveMessage.prefix = json.optString("prefix");
                    liveMessage.suffix = json.optString("suffix");
                    liveMessage.effectContent = json.optString("effect_content");
                    return liveMessage;
                }
                case 15: {
                    // Jump data is read only when jump is an object; otherwise jumpType, jumpUid
                    // and jumpUrl stay unset.
                    if (json.has("jump")) {
                        JSONObject jump = json.optJSONObject("jump");
                        if (jump != null) {
                            liveMessage.jumpType = jump.optInt("type");
                            liveMessage.jumpUid = jump.optLong("uid");
                            liveMessage.jumpUrl = jump.optString("url");
                        }
                    }
                    return liveMessage;
                }

                case 2013: {
                    liveMessage.skinUrl = json.optString("skin_url");
                    liveMessage.skinType = json.optInt("skin_type");
                    // skin_time is read only when skin_urls_android has at least one entry, so a
                    // skin without URLs keeps skinTime unset.
                    JSONArray urls = json.optJSONArray("skin_urls_android");
                    if (urls != null && urls.length() > 0) {
                        liveMessage.skinUrls = new ArrayList<>();
                        int urlsLength = urls.length();
                        for (int i1 = 0; i1 < urlsLength; i1++) {
                            liveMessage.skinUrls.add(urls.optString(i1));
                        }
                        liveMessage.skinTime = json.optInt("skin_time");
                    }
                    return liveMessage;
                }
                case 2009: {
                    // points is mandatory: a missing key throws and the message becomes null.
                    liveMessage.points = json.getInt("points");
                    return liveMessage;
                }

                case 56: {
                    if (json.has("task_popup")) {
                        liveMessage.taskPopup = new Gson().fromJson(json.getJSONObject("task_popup").toString(), LiveRoomMoreInfoBean.LiveTaskPopupBean.class);
                    }
                    return liveMessage;
                }
                case 2068: {
                    liveMessage.anchorName = json.optString("anchor_name");
                    liveMessage.anchorId = json.optLong("anchor_id");
                    liveMessage.url = json.optString("url");
                    liveMessage.endTms = json.optLong("end_tms");
                    return liveMessage;
                }
                case 2021:
                case 2061: {
                    // With an svga object whose svga_url is empty the effect is dropped and null
                    // returned; with no svga object the message is still returned and only logged.
                    JSONObject svga = json.optJSONObject("svga");
                    if (svga != null) {
                        liveMessage.svgaUrl = svga.optString("svga_url");
                        if (TextUtils.isEmpty(liveMessage.svgaUrl)) {
                            LogUtil.info("LiveMsgLogic", liveMessage.type + "特效 svgaUrl == null");
                            return null;
                        }
                        liveMessage.svgaName = svga.optString("name");
                        liveMessage.svgaDes = svga.optString("des");
                        return liveMessage;
                    }
                    LogUtil.info("LiveMsgLogic", "readLiveMsg type " + liveMessage.type + " svga is null");
                    return liveMessage;
                }
                case 54:
                case 2016: {
                    // svga is mandatory here: getJSONObject throws when it is missing and the
                    // message becomes null. The effect entry is built from that object before
                    // svga_url is checked, and an empty svga_url still returns null.
                    LiveEffectMsg liveEffectMsg = new LiveEffectMsg(0, json.getJSONObject("svga"));
                    liveMessage.giftEffects = new ArrayList<>();
                    liveMessage.giftEffects.add(liveEffectMsg);

                    if (json.has("svga")) {
                        JSONObject svga = json.getJSONObject("svga");
                        liveMessage.svgaUrl = svga.optString("svga_url");
                        if (TextUtils.isEmpty(liveMessage.svgaUrl)) {
                            LogUtil.info("LiveMsgLogic", liveMessage.type + "特效 svgaUrl == null");
                            return null;
                        }
                        liveMessage.svgaName = svga.optString("name");
                        liveMessage.svgaDes = svga.optString("des");
                    }
                    return liveMessage;
                }

                // buff and buff2 are independent and optional; the constructor flag is false for
                // buff and true for buff2.
                case 2014: {
                    JSONObject object1 = json.optJSONObject("buff");
                    if (object1 != null) {
                        liveMessage.buff = new LiveBuffBean(false);
                        liveMessage.buff.readJson(object1);
                    }

                    JSONObject object2 = json.optJSONObject("buff2");
                    if (object2 != null) {
                        liveMessage.buff2 = new LiveBuffBean(true);
                        liveMessage.buff2.readJson(object2);
                    }

                    return liveMessage;
                }

                case 22: {
                    // call_list must be an array of objects; a missing key or non-object entry
                    // throws and the message is dropped. Type 25 applies the same rule to
                    // rank_list.
                    final JSONArray jsonArray = json.getJSONArray("call_list");
                    liveMessage.callList = new ArrayList<>();
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        LiveUserBean userBean = new LiveUserBean();
                        userBean.readJson(jsonArray.getJSONObject(i));
                        liveMessage.callList.add(userBean);
                    }
                    return liveMessage;
                }

                case 25: {
                    final JSONArray jsonArray = json.getJSONArray("rank_list");
                    liveMessage.rankList = new ArrayList<>();
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        LiveUserBean userBean = new LiveUserBean();
                        userBean.readJson(jsonArray.getJSONObject(i));
                        liveMessage.rankList.add(userBean);
                    }
                    return liveMessage;
                }

                case 21: {
                    liveMessage.srcUid = json.optLong("src_uid");
                    // show_num and notice_type are required here, unlike src_uid and notice_level.
                    // The two notice color reads pass their own ARGB fallbacks instead of the 0
                    // used for name and content colors.
                    liveMessage.showNum = json.getInt("show_num");
                    liveMessage.noticeType = json.getInt("notice_type");
                    liveMessage.noticeLevel = json.optInt("notice_level");
                    liveMessage.noticeColorLeft = AppUtils.parseColorOrDefault(json.optString("notice_color_left"), 0xFFFF9600);
                    liveMessage.noticeColorRight = AppUtils.parseColorOrDefault(json.optString("notice_color_right"), 0xFFFF1C00);
                    liveMessage.noticeTitle = json.optString("notice_title");
                    // notice_h5 and target_uid are read only when the tail read earlier is
                    // non-empty.
                    if (!TextUtils.isEmpty(liveMessage.tail)) {
                        liveMessage.noticeH5 = json.optString("notice_h5");
                        liveMessage.targetUid = json.optLong("target_uid");
                    }
                    liveMessage.mode = json.optInt("mode");
                    return liveMessage;
                }

                case 2004: {
                    final JSONArray jsonArray;
                    // chair_list wins when present; otherwise seat_list must exist. Each seat
                    // needs order, and its index is order minus 1, so order 1 becomes index 0;
                    // seatBean ends up holding the last seat in the list.
                    if (json.has("chair_list")) {
                        jsonArray = json.getJSONArray("chair_list");
                    } else {
                        jsonArray = json.getJSONArray("seat_list");
                    }
                    liveMessage.seats = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject object = jsonArray.getJSONObject(i);
                        liveMessage.seatBean = new LiveRoomSeatBean(object.getInt("order") - 1);
                        liveMessage.seatBean.readJson(object);
                        liveMessage.seats.add(liveMessage.seatBean);
                    }

                    return liveMessage;
                }

                case 16: {
                    // game is required; after building the bean control falls through to the
                    // return after the block.
                    liveMessage.gameBean = new LiveGameBean(json.getJSONObject("game"));
                }

                return liveMessage;

                case 2064: {
                    liveMessage.roomMode = json.optInt("room_mode");
                    liveMessage.miniIcon = json.optString("mini_icon");
                    // Newer room modes fall back to the matching older ones
                    switch (liveMessage.roomMode) {
                        // Example: room_mode 102 is stored as 5, while any mode other than 101,
                        // 102 and 103 is kept unchanged.
                        case 101:
                            liveMessage.roomMode = 2;
                            break;
                        case 102:
                            liveMessage.roomMode = 5;
                            break;
                        case 103:
                            liveMessage.roomMode = 8;
                            break;
                    }
                    if (json.has("chair_list")) {
                        final JSONArray jsonArray = json.getJSONArray("chair_list");
                        liveMessage.seats = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject object = jsonArray.getJSONObject(i);
                            liveMessage.seatBean = new LiveRoomSeatBean(object.getInt("order") - 1);
                            // Seats of this type get mIsSpace set before readJson runs; chair_list
                            // is optional here, so seats may stay null.
                            liveMessage.seatBean.mIsSpace = true;
                            liveMessage.seatBean.readJson(object);
                            liveMessage.seats.add(liveMessage.seatBean);
                        }
                    }
                }
                return liveMessage;

                case 2065: {
                    if (json.has("list")) {
                        final JSONArray jsonArray = json.getJSONArray("list");
                        liveMessage.onlineUsers = new ArrayList<>();
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            final JSONObject object = jsonArray.getJSONObject(i);
                            final LiveSpaceMoreLineClass entity = new LiveSpaceMoreLineClass();
                            entity.head = object.optString("head");
                            // uid is read with optInt here, not optLong, and is 0 when missing.
                            entity.uid = object.optInt("uid");
                            liveMessage.onlineUsers.add(entity);
                        }
                    }

                    return liveMessage;
                }
                case 2067: {
                    liveMessage.passwordStatus = json.optBoolean("password_status");
                }
                return liveMessage;

                case 55:
                    liveMessage.rankIcon = json.optString("rank_icon");
                    liveMessage.receiveIcon = json.optString("receive_icon");
                    return liveMessage;

                case 10: {
                    liveMessage.partyOrder = json.optInt("party_order");
                    return liveMessage;
                }
                case 24:
                case 37: {
                    // user_num is required and copied into count, callApplyCount and userNum at
                    // once.
                    liveMessage.count = liveMessage.callApplyCount = liveMessage.userNum = json.getInt("user_num");
                    return liveMessage;
                }
                case 26: {
                    liveMessage.isPass = json.optBoolean("is_pass");
                    return liveMessage;
                }
                case 29: {
                    liveMessage.userNum = json.optInt("user_num");
                    liveMessage.headDecorate = json.optString("head_decorate");
                    return liveMessage;
                }
                case 31: {
                    // For type 31 time holds chat_tms, overwriting the time read among the common
                    // fields.
                    liveMessage.time = json.optLong("chat_tms");
                    return liveMessage;
                }
                case 41: {
                    // invite_uid is required for type 41 but optional for 48, 49 and 50.
                    liveMessage.inviteUid = json.getLong("invite_uid");
                    return liveMessage;
                }
                case 47: {
                    liveMessage.isHost = json.optBoolean("is_host");
                    return liveMessage;
                }
                case 48: {
                    liveMessage.inviteEndTms = json.optLong("invite_end_tms");
                    liveMessage.inviteUid = json.optLong("invite_uid");
                    liveMessage.pkId = json.optLong("pk_id");
                    // The PK mute flag goes to pkMute; the same mute key was already stored in
                    // mute among the common fields.
                    liveMessage.pkMute = json.optBoolean("mute");
                    liveMessage.segmentLevel = json.optInt("segment_level");
                    liveMessage.segmentName = json.optString("segment_name");
                    liveMessage.segmentUrl = json.optString("segment_url");
                    return liveMessage;
                }
                case 49:
                case 50: {
                    liveMessage.inviteUid = json.optLong("invite_uid");
                    liveMessage.pkId = json.optLong("pk_id");
                    return liveMessage;
                }
                case 2030: {
                    JSONObject jsonObject = json.getJSONObject("diamond_recommend");
                    liveMessage.diamondRecommend = new Gson().fromJson(jsonObject.toString(), LiveDiamondRecommendBean.class);
                    return liveMessage;
                }
                case 2063: {
                    // user_num wins over num; with neither key userNum stays unset.
                    if (json.has("user_num")) {
                        liveMessage.userNum = json.optInt("user_num");
                    } else if (json.has("num")) {
                        liveMessage.userNum = json.optInt("num");
                    }
                    return liveMessage;
                }
                case 2071: {
                    liveMessage.targetUid = json.optLong("target_uid");
                    return liveMessage;
                }
                case 2072: {
                    liveMessage.id = json.optInt("id");
                    liveMessage.lastId = json.optInt("last_id");
                    liveMessage.beginAnimation = json.optString("begin_animation");
                    liveMessage.aid = json.optInt("aid");
                    liveMessage.selectedAid = json.optInt("selected_aid");
                    liveMessage.correct = json.optInt("correct");
                    return liveMessage;
                }
                default:
                    break;
            }
            return liveMessage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

  /**
   * Sends a chat and schedules one retry. The locked section records the id before the pool task
   * starts, so an ack arriving right after the first send can already remove it.
   */
  public void sendLiveChat(final long encryptUid, final String msg) {
    // The millisecond clock value serves as the cm id, matched later against cm_id in
    // handleChatAck.
    final long cmId = System.currentTimeMillis();

    synchronized (this) {
      if (sentCmIds == null) {
        sentCmIds = new ArrayList<>();
      }
      sentCmIds.add(cmId);

      // Once 101 ids are pending, the oldest is removed by index; its retry task then finds it
      // missing and never resends.
      if (sentCmIds.size() > 100) {
        sentCmIds.remove(0);
      }
    }

    // On a pool thread: send, wait 10 seconds, then resend with the same cm id only if the id is
    // still pending, removing it first so a chat is sent at most twice.
    ThreadPoolUtil.execute(new Runnable() {
      @Override
      public void run() {
        LiveTcpManager.sendMessage(cmId, encryptUid, msg);
        LogUtil.info("LiveMsgLogic", "sendLiveChat cmId:" + cmId + " count:1");
        try {
          // If the sleep is interrupted the task goes straight to the pending check, possibly
          // resending early.
          Thread.sleep(10 * 1000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // Resend once if no ack has removed the id in the meantime
        synchronized (LiveMsgLogic.this) {
          if (sentCmIds == null || !sentCmIds.contains(cmId))
            return;
          sentCmIds.remove(cmId);
        }
        // The second send runs after the synchronized block, so it never holds this object's lock.
        LiveTcpManager.sendMessage(cmId, encryptUid, msg);
        LogUtil.info("LiveMsgLogic", "sendLiveChat cmId:" + cmId + " count:2");
      }
    });
  }

    /**
     * Detaches from the room: clears callback and anchor uid but leaves sentCmIds and any pending
     * resends as they are.
     */
    public void reset() {
        callback = null;
        anchorUid = 0L;
    }

    /**
     * Must run before messages are delivered; example: after init(7, cb), handleMsg passes only
     * messages with anchor_uid 7 to cb.
     */
    public void init(long anchorUid, ClickCallback callback) {
        this.anchorUid = anchorUid;
        this.callback = callback;
    }

    /**
     * Asks the callback to refresh the message red point and leaves the callback registered.
     */
    public void stopCallback() {
        if (callback != null) {
            try {
                callback.refreshMsgRedPoint();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

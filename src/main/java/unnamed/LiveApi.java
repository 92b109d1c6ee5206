/*
 * Builds request URLs for live-room, party, gift, skin, note and room-show endpoints; nothing here
 * sends a request or reads a response. Every method takes the same path:
 * CommonHttpManager.buildVersionJson() supplies a base JSONObject, the method adds its own keys,
 * and CommonHttpManager.buildUrl(path, json) turns the endpoint path and that object into the
 * returned string. Endpoints under live/, flag/, profile/ and similar paths get snake_case keys,
 * while those under api/ get camelCase keys such as roomOwnerId and roomShowId. A few methods
 * choose the endpoint at call time from source, roomShowId or AppInfo.isFlagApp(). The class keeps
 * no mutable state, so its methods need no call order. When an exception is caught, its stack
 * trace is printed and "" is returned, so callers must treat an empty result as a failed build.
 */
package unnamed;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static. Parameter names often differ from the keys they fill, so the key given
 * to each put call, not the parameter name, decides what goes into the URL. Methods that catch
 * only JSONException let any other runtime exception from the two CommonHttpManager helpers reach
 * the caller instead of returning "".
 */
public class LiveApi {

    /**
     * Relative page path with no scheme or host. AppInfo.isQingkaApp() picks it: true gives the
     * my_level page, false gives the task_center page.
     */
    public static final String levelPageUrl = AppInfo.isQingkaApp() ? "app/level/my_level.html" :
            "app/level/task_center.html";
    /**
     * Evaluated once at class initialisation, like levelPageUrl. Any AppInfo.isFlagApp() state set
     * after LiveApi is first touched has no effect here. getWatchword, by contrast, checks
     * the flag on every call.
     */
    public static final String authPageUrl = AppInfo.isFlagApp() ? "app/qk_information/myauthentication.html" : "app/qk_information/index.html";


    /**
     * myuid goes out as anchor_uid and anchorId as uid. getFansClubPage, getCoverDecorate,
     * getGameData, getDanmaku and getPartyRank use the same pairing, so swapping the two arguments
     * at a call site changes which id lands under anchor_uid.
     */
    public static String getFansClubDetail(long myuid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("uid", anchorId);
            return CommonHttpManager.buildUrl("live/fans_club_sign", json);
        } catch (Exception ignore) {
            // Catching Exception rather than only JSONException means any Exception thrown while
            // building, including one from buildVersionJson or buildUrl, ends in "" here.
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * myuid fills anchor_uid, anchorId fills src_uid and targetId fills des_uid. gift_id,
     * gift_num, is_hit and is_all are always present. giveGift builds the same body under
     * camelCase keys for api/gift/liveGiveGift.
     */
    public static String giveLiveGift(long myuid, long anchorId, long targetId, int giftId,
                                      int count, boolean isHit, boolean isAll, long id,
                                      String targetUids) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("src_uid", anchorId);
            json.put("des_uid", targetId);
            json.put("gift_id", giftId);
            json.put("gift_num", count);
            json.put("is_hit", isHit);
            json.put("is_all", isAll);
            // Only null suppresses uids. An empty string still goes out as uids:"", because the
            // check is not TextUtils.isEmpty.
            if (targetUids != null) {
                json.put("uids", targetUids);
            }
            // A coupon id of zero or less means no coupon key at all. For example, id 0 leaves
            // coupon_user_id out, while id 42 adds coupon_user_id 42.
            if (id > 0) {
                json.put("coupon_user_id", id);
            }
            return CommonHttpManager.buildUrl("live/live_give", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * roomId fills roomOwnerId for the api/room/show/heartBeat endpoint. getUserHeartBean is the
     * snake_case heartbeat for live/live_heartbeat. Only JSONException is caught here.
     */
    public static String getHeartBean(long roomId, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomOwnerId", roomId);
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("api/room/show/heartBeat", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills src_uid and uid fills room_id. isFollow is passed unchanged as type, so any
     * int the caller supplies goes out, with no mapping to two values.
     */
    public static String setUserState(long anchorId, long uid, int isFollow) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("src_uid", anchorId);
            json.put("room_id", uid);
            json.put("type", isFollow);
            return CommonHttpManager.buildUrl("live/follow_room", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * uid fills anchor_uid, anchorId fills uid and id is sent as id. The v421 path segment is
     * shared with the other red packet builders: send_red_packet, get_red_packet_record,
     * get_red_packet_skin and get_red_packet_type.
     */
    public static String grabRedPacket(long uid, long anchorId, long id) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", uid);
            json.put("uid", anchorId);
            json.put("id", id);
            return CommonHttpManager.buildUrl("live/v421/grab_red_packet", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * uid is sent as uid, roomId as roomOwnerId and id as roomShowId. The argument order (roomId,
     * uid, id) differs from the order in which the keys are added.
     */
    public static String getSpaceOver(long roomId, long uid, long id) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            json.put("roomOwnerId", roomId);
            json.put("roomShowId", id);
            return CommonHttpManager.buildUrl("api/room/show/getRoomOverPage", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills anchor_uid, uid fills src_uid and adminId fills des_uid. handleRoomUser uses
     * the same keys but takes its arguments as (anchorId, uid, admin) and targets
     * live/manager_action instead of live/fun_manager_action.
     */
    public static String setUserRole(long anchorId, long adminId, long uid, int action) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("src_uid", uid);
            json.put("des_uid", adminId);
            json.put("type", action);
            return CommonHttpManager.buildUrl("live/fun_manager_action", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * uid is sent as liveFlowId and roomId as uid. getGuideAward uses the same mapping.
     */
    public static String receiveGuideAward(long roomId, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("liveFlowId", uid);
            json.put("uid", roomId);
            // Only this path, api/room/guide/award, separates the URL from the one getGuideAward
            // builds.
            return CommonHttpManager.buildUrl("api/room/guide/award", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * id fills roomShowId, uid fills uid and roomId fills roomOwnerId. Callers pass the show id
     * first and the owner id last.
     */
    public static String getSpaceUserList(long id, long uid, long roomId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomShowId", id);
            json.put("uid", uid);
            json.put("roomOwnerId", roomId);
            return CommonHttpManager.buildUrl("api/room/show/getUserList", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * myuid fills uid, anchorId fills id and liveId fills live_flow_id for flag/live/game_action.
     */
    public static String inviteUser(long myuid, long anchorId, long liveId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", myuid);
            json.put("id", anchorId);
            json.put("live_flow_id", liveId);
            return CommonHttpManager.buildUrl("flag/live/game_action", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Same field mapping as receiveGuideAward: uid goes out as liveFlowId and roomId as uid.
     */
    public static String getGuideAward(long roomId, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("liveFlowId", uid);
            json.put("uid", roomId);
            return CommonHttpManager.buildUrl("api/room/guide/gift", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * myuid fills live_flow_id and anchorId fills uid. Unlike getBackpackPage, tms comes from the
     * caller, so repeating a call with the same tms gives the same body.
     */
    public static String getSpaceOnline(long myuid, long anchorId, long tms) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("live_flow_id", myuid);
            json.put("uid", anchorId);
            json.put("tms", tms);
            return CommonHttpManager.buildUrl("flag/live/room_user_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Sends only the uid on top of the version fields.
     */
    public static String getActivePlay(long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("live/get_active_play_info", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Follows the guide mapping, with uid as liveFlowId and roomId as uid, then shifts the rest:
     * pkInfo to desUid, selectInfo to giftId and giftId to giftNum. For example,
     * sendRoomRequest(1, 2, 3, 4, 5) gives uid 1, liveFlowId 2, desUid 3, giftId 4 and giftNum 5.
     */
    public static String sendRoomRequest(long roomId, long uid, long pkInfo, int selectInfo, int giftId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("liveFlowId", uid);
            json.put("uid", roomId);
            json.put("desUid", pkInfo);
            json.put("giftId", selectInfo);
            json.put("giftNum", giftId);
            return CommonHttpManager.buildUrl("api/room/guide/pai", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * selectCardId goes out as frame_id and roomMark as mark_id. Both are sent every time, so a
     * value of 0 is sent as 0 rather than being left out.
     */
    public static String sendRoomCommand(long anchorId, long uid, int selectCardId, int roomMark) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            json.put("frame_id", selectCardId);
            json.put("mark_id", roomMark);
            return CommonHttpManager.buildUrl("live/set_cover_decorate", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills src_uid and uid fills des_uid. This is the reverse of the argument order,
     * which puts uid first.
     */
    public static String getLiveAllActivity(long uid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("src_uid", anchorId);
            json.put("des_uid", uid);
            return CommonHttpManager.buildUrl("live/get_live_all_activity", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * id fills uid and uid fills id. pk_id is added only when pkId is positive, so pkId 0 leaves
     * the key out and pkId 7 sends pk_id 7.
     */
    public static String getUserHeartBean(long id, long uid, long pkId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", id);
            json.put("id", uid);
            if (pkId > 0) {
                json.put("pk_id", pkId);
            }
            return CommonHttpManager.buildUrl("live/live_heartbeat", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * uid is sent as uid and anchorId as des_uid for live/send_gravitation_call.
     */
    public static String markUser(long uid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            json.put("des_uid", anchorId);
            return CommonHttpManager.buildUrl("live/send_gravitation_call", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Takes no arguments. uid comes from UserIdProvider.getUserId() at each call, so the URL
     * reflects whatever id that returns at that moment. exchangeLuckyAward,
     * getLuckyAwardExchangeInfo, getLuckyAwardProgress and getLuckyAwardRecords read the id the
     * same way.
     */
    public static String getLuckyAward() {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", UserIdProvider.getUserId());
            return CommonHttpManager.buildUrl("live/get_award_info", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Sends only uid, for live/live_history_msg.
     */
    public static String getMsgHistory(long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("live/live_history_msg", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * money goes out as gold. All seven values are always sent, with no positive checks, so zero
     * counts or times are passed through as 0.
     */
    public static String submitAction(long anchorId, long uid, int money, int count, long skinId, int typeId, int time) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            json.put("gold", money);
            json.put("count", count);
            json.put("skin_id", skinId);
            json.put("type_id", typeId);
            json.put("time", time);
            return CommonHttpManager.buildUrl("live/v421/send_red_packet", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * tms is the current time in milliseconds, taken when the URL is built rather than supplied by
     * the caller. getSpaceBackpackPage does the same.
     */
    public static String getBackpackPage(long anchorId, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            // Because the clock is read here, two builds made in the same millisecond carry the
            // same tms.
            json.put("tms", System.currentTimeMillis());
            return CommonHttpManager.buildUrl("live/get_bag_panel", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * uid fills anchor_id and anchorId fills uid on the flag/light endpoint. getRoomMoreInfo and
     * getMoreInfoPanel also use anchor_id.
     */
    public static String getLightGiftInfo(long uid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_id", uid);
            json.put("uid", anchorId);
            return CommonHttpManager.buildUrl("flag/light/light_gift_info", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills uid, imgUrl fills skin_url and roomType fills room_type. With org.json, a
     * null imgUrl removes skin_url instead of sending a JSON null.
     */
    public static String setCustomSkin(long anchorId, String imgUrl, int roomType) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", anchorId);
            json.put("skin_url", imgUrl);
            json.put("room_type", roomType);
            return CommonHttpManager.buildUrl("api/style/skin/custom", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills anchor_uid and myuid fills uid. This is the plain pairing, not the swapped
     * one used by getFansClubDetail, even though the path is live/get_live_base_info.
     */
    public static String getRoomSkinList(long myuid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", myuid);
            return CommonHttpManager.buildUrl("live/get_live_base_info", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * selectInfo, a long, goes out as gift_id, giftId as light_index and pos as mask_status. All
     * are sent every time.
     */
    public static String setUserPermission(long anchorId, long selectInfo, long uid, int giftId, int pos) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_id", anchorId);
            json.put("gift_id", selectInfo);
            json.put("uid", uid);
            json.put("light_index", giftId);
            json.put("mask_status", pos);
            return CommonHttpManager.buildUrl("flag/light/light_gift_mask", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * typeId fills room_type. The same key is used by setCustomSkin, removeSkin and useSkin.
     */
    public static String getSkinListByType(long uid, int typeId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            json.put("room_type", typeId);
            return CommonHttpManager.buildUrl("api/style/skin/list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * type is sent under the key mode.
     */
    public static String getBoxPage(long anchorId, long uid, int type) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            json.put("mode", type);
            return CommonHttpManager.buildUrl("live/get_live_box_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * giftId is sent as light_index, next to anchor_id and uid. lightGiftWall uses the same three
     * keys for flag/light/light_award_receive.
     */
    public static String getGiftWall(long anchorId, int giftId, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_id", anchorId);
            json.put("light_index", giftId);
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("flag/light/LightGiftPanel", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills uid, uid fills skin_id and typeId fills room_type. useSkin sends the same
     * three keys to api/style/skin/wear, so the two calls differ only by path.
     */
    public static String removeSkin(long anchorId, long uid, int typeId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", anchorId);
            json.put("skin_id", uid);
            json.put("room_type", typeId);
            return CommonHttpManager.buildUrl("api/style/skin/remove", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Same swap as getFansClubDetail: myuid becomes anchor_uid and anchorId becomes uid.
     */
    public static String getCoverDecorate(long myuid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("uid", anchorId);
            return CommonHttpManager.buildUrl("live/get_cover_decorate_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * myuid fills anchor_id, the int anchorId fills light_index and uid fills uid. This is the
     * same key set as getGiftWall.
     */
    public static String lightGiftWall(long myuid, int anchorId, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_id", myuid);
            json.put("light_index", anchorId);
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("flag/light/light_award_receive", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Keys match the parameter names: uid, skin_id from skinId and room_type from typeId.
     */
    public static String useSkin(long uid, long skinId, int typeId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            json.put("skin_id", skinId);
            json.put("room_type", typeId);
            return CommonHttpManager.buildUrl("api/style/skin/wear", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * mode is passed straight through. getBoxPage and getWorkshopDetail send the same key for
     * their own lists.
     */
    public static String getPkgList(long anchorId, long uid, int mode) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            json.put("mode", mode);
            return CommonHttpManager.buildUrl("live/get_emoji_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * text fills content. With org.json, a null text removes content rather than sending null.
     */
    public static String sendLoadSpeaker(long uid, long anchorId, int type, String text) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            json.put("anchor_uid", anchorId);
            json.put("type", type);
            json.put("content", text);
            return CommonHttpManager.buildUrl("live/loudspeaker_action", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * id fills roomShowId and the parameter named roomShowId fills roomOwnerId. For example,
     * spaceFollow(5, 6, 7, 8, 1) gives desUid 5, roomShowId 6, uid 7, roomOwnerId 8 and type 1.
     */
    public static String spaceFollow(long desUid, long id, long uid, long roomShowId, int type) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("desUid", desUid);
            json.put("roomShowId", id);
            json.put("roomOwnerId", roomShowId);
            json.put("uid", uid);
            json.put("type", type);
            return CommonHttpManager.buildUrl("api/room/action/pinchit", json);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same pairing as getFansClubDetail, on live/get_fans_club_page.
     */
    public static String getFansClubPage(long myuid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("uid", anchorId);
            return CommonHttpManager.buildUrl("live/get_fans_club_page", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills anchor_uid, uid fills src_uid, admin fills des_uid and action fills type.
     */
    public static String handleRoomUser(long anchorId, long uid, long admin, int action) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("src_uid", uid);
            json.put("des_uid", admin);
            json.put("type", action);
            return CommonHttpManager.buildUrl("live/manager_action", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * hitAll fills content and id fills roomShowId. No roomOwnerId is sent, unlike most api/room
     * builders.
     */
    public static String spaceSendText(String hitAll, long id, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("content", hitAll);
            json.put("roomShowId", id);
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("api/room/chat/speak", json);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sends only uid to flag/live/get_follow_live_flag. Only JSONException is caught.
     */
    public static String getFollowLiveFlag(long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("flag/live/get_follow_live_flag", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sends only uid to api/style/note/close. getNote lists notes on the same path prefix, and
     * sendText posts to note/wear.
     */
    public static String readNote(long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("api/style/note/close", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Camel-case counterpart of getBackpackPage on the api/gift path, with anchorUid instead of
     * anchor_uid. tms is again the current time in milliseconds.
     */
    public static String getSpaceBackpackPage(long anchorId, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchorUid", anchorId);
            json.put("uid", uid);
            json.put("tms", System.currentTimeMillis());
            return CommonHttpManager.buildUrl("api/gift/getBagPanel", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Sends only uid, for live/get_gift_center.
     */
    public static String getGiftCenter(long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("live/get_gift_center", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Sends only uid, for api/style/note/list.
     */
    public static String getNote(long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("api/style/note/list", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * higherPro goes out as typeId. getGiftPage sends the same values under snake_case keys
     * to live/v529/get_gift_panel.
     */
    public static String getSpaceGiftPage(long anchorId, long uid, long higherPro, long giftId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchorUid", anchorId);
            json.put("uid", uid);
            json.put("typeId", higherPro);
            json.put("giftId", giftId);
            return CommonHttpManager.buildUrl("api/gift/getGiftPanel", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Same arguments as getSpaceGiftPage, but keys are anchor_uid, type_id and gift_id.
     */
    public static String getGiftPage(long anchorId, long uid, long higherPro, long giftId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            json.put("type_id", higherPro);
            json.put("gift_id", giftId);
            return CommonHttpManager.buildUrl("live/v529/get_gift_panel", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * content is sent as note and noteId as noteId. With org.json, a null content removes note.
     */
    public static String sendText(long uid, String content, int noteId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            json.put("note", content);
            json.put("noteId", noteId);
            return CommonHttpManager.buildUrl("api/style/note/wear", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * id fills roomShowId and the parameter named roomShowId fills roomOwnerId. getSpaceMsgHistory,
     * getSpaceMore and the owner/user mike methods below use the same pattern.
     */
    public static String getSpaceMoreLine(long id, long uid, long roomShowId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomShowId", id);
            json.put("roomOwnerId", roomShowId);
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("api/room/show/getTitleNotice", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Keys follow the parameter names: anchorId becomes anchor_uid and uid becomes uid.
     */
    public static String getHeadFrame(long anchorId, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("live/get_head_frame_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * myuid fills anchor_uid, uid fills src_uid, liveFlowId fills des_uid, boxId fills id, way
     * fills mode and isPkAll fills agree_use_gold. pkUids is put without a check, so with org.json
     * a null value removes uids.
     */
    public static String openBox(long myuid, long uid, long liveFlowId, int boxId, int num, int way, boolean isPkAll, String pkUids) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("src_uid", uid);
            json.put("des_uid", liveFlowId);
            json.put("id", boxId);
            json.put("num", num);
            json.put("mode", way);
            json.put("agree_use_gold", isPkAll);
            json.put("uids", pkUids);
            return CommonHttpManager.buildUrl("live/live_open_box", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Camel-case counterpart of giveLiveGift: uid fills anchorUid, anchorId fills srcUid and
     * targetId fills desUid. The same null check on targetUids and positive check on id decide
     * uids and couponUserId.
     */
    public static String giveGift(long uid, long anchorId, long targetId, int giftId,
                                        int count, boolean isHit, boolean isAll, long id,
                                        String targetUids) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchorUid", uid);
            json.put("srcUid", anchorId);
            json.put("desUid", targetId);
            json.put("giftId", giftId);
            json.put("giftNum", count);
            json.put("isHit", isHit);
            json.put("isAll", isAll);
            if (targetUids != null) {
                json.put("uids", targetUids);
            }
            if (id > 0) {
                json.put("couponUserId", id);
            }
            return CommonHttpManager.buildUrl("api/gift/liveGiveGift", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * myuid fills anchor_uid and anchorId fills src_uid. No uid key is sent.
     */
    public static String getHeartRank(long myuid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("src_uid", anchorId);
            return CommonHttpManager.buildUrl("live/get_heart_rank", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills uid, uid fills anchor_uid and micState fills mike_status.
     */
    public static String setViewerOption(long anchorId, long uid, int micState) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", anchorId);
            json.put("anchor_uid", uid);
            json.put("mike_status", micState);
            return CommonHttpManager.buildUrl("live/party/change_boss_mike", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    public static String getSpaceMsgHistory(long id, long uid, long roomShowId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomShowId", id);
            json.put("roomOwnerId", roomShowId);
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("api/room/show/getHistoryMsg", json);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * uid fills anchor_uid and desUid fills uid for live/get_live_hot_recommended.
     */
    public static String getHotMore(long uid, long desUid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", uid);
            json.put("uid", desUid);
            return CommonHttpManager.buildUrl("live/get_live_hot_recommended", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * roomPwd is a long sent as room_id. setPartyOption and setPartyNotice use the same mapping.
     */
    public static String getPartyRankList(long anchorId, long uid, long roomPwd) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            json.put("room_id", roomPwd);
            return CommonHttpManager.buildUrl("live/party_pk_best_user", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * id fills roomOwnerId and uid fills uid. No roomShowId is sent, and the argument order (uid,
     * id) is the reverse of the key roles.
     */
    public static String getSpaceSecretState(long uid, long id) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomOwnerId", id);
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("api/room/show/isSecret", json);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * uid fills anchor_uid and desUid fills uid, the same pairing as getHotMore, for
     * live/get_hotline_user_list.
     */
    public static String getRoomUsers(long uid, long desUid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", uid);
            json.put("uid", desUid);
            return CommonHttpManager.buildUrl("live/get_hotline_user_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * isClick is an int sent as type, alongside anchor_uid, uid and the long room_id.
     */
    public static String setPartyOption(long anchorId, long uid, long roomPwd, int isClick) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            json.put("room_id", roomPwd);
            json.put("type", isClick);
            return CommonHttpManager.buildUrl("live/party_pk_open_close", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * id fills roomShowId and the parameter named roomShowId fills roomOwnerId. The int named
     * roomId is sent as shareType.
     */
    public static String spaceSetOption(long id, long uid, long roomShowId, int roomId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomShowId", id);
            json.put("roomOwnerId", roomShowId);
            json.put("uid", uid);
            json.put("shareType", roomId);
            return CommonHttpManager.buildUrl("api/room/show/submitShare", json);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sends only uid, for flag/live/get_live_auth.
     */
    public static String getAuthInfo(long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("flag/live/get_live_auth", json);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * jsonString is stored as a JSON string value under punishes, so its text is escaped inside
     * the body rather than merged in as a nested object.
     */
    public static String setPartyNotice(long anchorId, long uid, long roomPwd, String jsonString) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            json.put("room_id", roomPwd);
            json.put("punishes", jsonString);
            return CommonHttpManager.buildUrl("live/party_pk_open_melee", json);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The parameter named roomShowId fills roomOwnerId, roomId fills roomShowId and isSmartJoin
     * fills busy. getCallState sends busy to the live/ counterpart.
     */
    public static String updateCallState(long roomShowId, long uid, long roomId, boolean isSmartJoin) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomOwnerId", roomShowId);
            json.put("uid", uid);
            json.put("roomShowId", roomId);
            json.put("busy", isSmartJoin);
            return CommonHttpManager.buildUrl("api/room/show/roomUpdateHotlineState", json);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same pairing as getFansClubDetail: myuid becomes anchor_uid and anchorId becomes uid.
     */
    public static String getDanmaku(long myuid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("uid", anchorId);
            return CommonHttpManager.buildUrl("live/get_live_danmaku_info", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills anchor_uid, uid fills uid and pwd is put as given under password. With
     * org.json, a null pwd removes the key.
     */
    public static String setSecret(long uid, long anchorId, String pwd) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            json.put("password", pwd);
            return CommonHttpManager.buildUrl("live/party/set_party_password", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Parameter names match their keys here. Each string is put directly, so a null notice or
     * title drops that key, while an empty string is sent.
     */
    public static String spaceUpdateInfo(String notice, long roomShowId, long uid, long roomOwnerId, String title) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("notice", notice);
            json.put("roomShowId", roomShowId);
            json.put("roomOwnerId", roomOwnerId);
            json.put("uid", uid);
            json.put("title", title);
            return CommonHttpManager.buildUrl("api/room/show/updateTitleNotice", json);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills src_uid, uid fills des_uid and id is sent as id. getMoreInfo uses the same
     * three keys for live/get_live_more_info.
     */
    public static String getMoreToolInfo(long anchorId, long uid, long id) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("src_uid", anchorId);
            json.put("des_uid", uid);
            json.put("id", id);
            return CommonHttpManager.buildUrl("live/get_live_fans_info", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * uid fills anchor_uid and id fills uid. The parameter order (id, uid) is the reverse of the
     * keys they feed.
     */
    public static String getSecretInfo(long id, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", uid);
            json.put("uid", id);
            return CommonHttpManager.buildUrl("live/party/is_party_secret", json);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * qId fills id and aid is sent as aid, for community/submit_new_answer.
     */
    public static String answerQuestion(long uid, int qId, int aid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            json.put("id", qId);
            json.put("aid", aid);
            return CommonHttpManager.buildUrl("community/submit_new_answer", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * isNeedList is sent as the boolean is_load_more, together with type and uid.
     */
    public static String getLiveList(long uid, int type, boolean isNeedList) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            json.put("type", type);
            json.put("is_load_more", isNeedList);
            return CommonHttpManager.buildUrl("live/flag120/get_live_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Same key mapping as setSecret.
     */
    public static String sendRoomText(long uid, long anchorId, String pwd) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            json.put("password", pwd);
            return CommonHttpManager.buildUrl("live/party/verify_party_password", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * myuid fills anchor_uid, anchorId fills uid, type fills mode, roomId fills id, giftId fills
     * forging_num and isSend fills is_show_forging.
     */
    public static String submitForging(long myuid, long anchorId, int type, long roomId,
                                       int giftId, boolean isSend) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("uid", anchorId);
            json.put("mode", type);
            json.put("id", roomId);
            json.put("forging_num", giftId);
            json.put("is_show_forging", isSend);
            return CommonHttpManager.buildUrl("live/submit_forging", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Sends only uid, for live/get_live_manager.
     */
    public static String getManagerList(long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("live/get_live_manager", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * The keys depend on action. des_uid is added only for a positive desUid, time and punish only
     * for action 6, and pk_id only for a positive pkId. For example, action 6 with desUid 0,
     * pkTime 300 and pkId 0 sends type 6, time 300 and punish, while action 1 with pkId 9 sends
     * type 1 and pk_id 9.
     */
    public static String pkConfigAction(long myuid, long anchorId, int action, long desUid, long pkTime,
                                  long pkId, String punishJson) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("src_uid", anchorId);
            json.put("type", action);
            if (desUid > 0) {
                json.put("des_uid", desUid);
            }
            // For any action other than 6, pkTime and punishJson are not read.
            if (action == 6) {
                json.put("time", pkTime);
                // Same as setPartyNotice, punish holds the caller's JSON as text, not a nested
                // object.
                json.put("punish", punishJson);
            }
            if (pkId > 0) {
                json.put("pk_id", pkId);
            }
            return CommonHttpManager.buildUrl("live/v527/pk_action", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * The values shift across keys: duration fills id, time fills notice_level and id fills time.
     * myuid, anchorId and desUid fill anchor_uid, src_uid and des_uid.
     */
    public static String sendGiftToUser(long myuid, long anchorId, long desUid, int action,
                                     long duration, String reason, int time, int id) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("src_uid", anchorId);
            json.put("des_uid", desUid);
            json.put("type", action);
            json.put("id", duration);
            // A null or empty reason leaves out both content and notice_level. The time key,
            // filled from id, is sent either way.
            if (!TextUtils.isEmpty(reason)) {
                json.put("content", reason);
                json.put("notice_level", time);
            }
            json.put("time", id);
            return CommonHttpManager.buildUrl("live/super_action", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills src_uid, uid fills des_uid and desUid fills id.
     */
    public static String getMoreInfo(long anchorId, long uid, long desUid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("src_uid", anchorId);
            json.put("des_uid", uid);
            json.put("id", desUid);
            return CommonHttpManager.buildUrl("live/get_live_more_info", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * action is always 0. isLocationHide fills wealth_hide, isLocationMystery fills open_mystery
     * and cityId fills type.
     */
    public static String getLoadSpeakers(long uid, boolean isLocationHide, boolean isLocationMystery, int cityId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            json.put("action", 0);
            json.put("wealth_hide", isLocationHide);
            json.put("open_mystery", isLocationMystery);
            json.put("type", cityId);
            return CommonHttpManager.buildUrl("live/privacy_control", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Base keys are anchor_uid from myuid, src_uid from anchorId and type from action. des_uid is
     * added only when desUid is positive.
     */
    public static String pkAction(long myuid, long anchorId, int action, long desUid, int randomType, boolean isTalkFree, String randomVoiceId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("src_uid", anchorId);
            json.put("type", action);
            if (desUid > 0) {
                json.put("des_uid", desUid);
            }
            // match_rule is added only for action 6. Other actions do not read randomType.
            if (action == 6) {
                json.put("match_rule", randomType);
            }
            // talk_switch is added only for actions 2 and 3. For example, action 3 with isTalkFree
            // true adds talk_switch true.
            if (action == 2 || action == 3) {
                json.put("talk_switch", isTalkFree);
            }
            // search is added only for action 4 with a non-empty randomVoiceId. Action 4 with ""
            // or null sends no search key.
            if (action == 4 && !TextUtils.isEmpty(randomVoiceId)) {
                json.put("search", randomVoiceId);
            }
            return CommonHttpManager.buildUrl("live/talking_action", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * giftCount fills type. payType is added as order_id only when it is neither null nor empty.
     */
    public static String couponAction(long uid, int giftCount, String payType) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            json.put("type", giftCount);
            if (!TextUtils.isEmpty(payType)) {
                json.put("order_id", payType);
            }
            return CommonHttpManager.buildUrl("activity/coupon_action", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * uid fills anchor_uid, anchorId fills uid and qid fills type, for live/get_live_my_msg.
     */
    public static String sendLiveEvent(long uid, long anchorId, int qid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", uid);
            json.put("uid",anchorId);
            json.put("type", qid);
            return CommonHttpManager.buildUrl("live/get_live_my_msg", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * id fills profile_card_id for api/style/profile_card/wear. getProfileCard lists cards from
     * the sibling path.
     */
    public static String setUserOption(long uid, int id) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            json.put("profile_card_id", id);
            return CommonHttpManager.buildUrl("api/style/profile_card/wear", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills uid and uid fills anchor_id. Only JSONException is caught.
     */
    public static String getMoreInfoPanel(long anchorId, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", anchorId);
            json.put("anchor_id", uid);
            return CommonHttpManager.buildUrl("flag/task/task_anchor_popup", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Like getLuckyAward, this takes the uid from UserIdProvider.getUserId() at call time and has
     * no parameters.
     */
    public static String exchangeLuckyAward() {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", UserIdProvider.getUserId());
            return CommonHttpManager.buildUrl("live/progress_award_exchange", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * id fills anchor_uid, anchorId fills uid and roomId fills id, for
     * live/v320/get_live_over_info.
     */
    public static String getLiveOver(long id, long anchorId, long roomId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", id);
            json.put("uid", anchorId);
            json.put("id", roomId);
            return CommonHttpManager.buildUrl("live/v320/get_live_over_info", json);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * uid comes from UserIdProvider.getUserId(). The int parameter named uid is sent as count and
     * anchorId as tms. For example, getLuckyAwardProgress(3, 1000) sends count 3 and tms 1000.
     */
    public static String getLuckyAwardProgress(int uid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", UserIdProvider.getUserId());
            json.put("count", uid);
            json.put("tms", anchorId);
            return CommonHttpManager.buildUrl("live/progress_award", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * pkId fills id and isBoss fills busy, next to anchor_uid and uid.
     */
    public static String getCallState(long anchorId, long uid, long pkId, boolean isBoss) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            json.put("id", pkId);
            json.put("busy", isBoss);
            return CommonHttpManager.buildUrl("live/update_hotline_state", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Again the uid comes from UserIdProvider.getUserId(), with no other keys added.
     */
    public static String getLuckyAwardExchangeInfo() {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", UserIdProvider.getUserId());
            return CommonHttpManager.buildUrl("live/get_award_exchange_info", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * uid fills anchor_uid, anchorId fills uid, recommendId fills id and tms is passed through
     * from the caller.
     */
    public static String getOverRecommend(long uid, long anchorId, long recommendId, long tms) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", uid);
            json.put("uid", anchorId);
            json.put("id", recommendId);
            json.put("tms", tms);
            return CommonHttpManager.buildUrl("live/get_live_over_recommend_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId, myUid and desUid fill anchor_uid, src_uid and des_uid, and action fills type.
     * target_id comes from uid and is added only when uid is positive.
     */
    public static String submitLuckyAward(long anchorId, long myUid, long desUid, int action, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("src_uid", myUid);
            json.put("des_uid", desUid);
            json.put("type", action);
            if (uid > 0) {
                json.put("target_id", uid);
            }
            return CommonHttpManager.buildUrl("live/qk_action", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills anchor_uid and uid fills src_uid. No uid key is sent.
     */
    public static String getRemainNum(long anchorId, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("src_uid", uid);
            return CommonHttpManager.buildUrl("live/update_my_vote", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * uid comes from UserIdProvider.getUserId(). The int parameter named uid is sent as page.
     */
    public static String getLuckyAwardRecords(int uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", UserIdProvider.getUserId());
            json.put("page", uid);
            return CommonHttpManager.buildUrl("live/get_award_record", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId is the only value, sent as uid.
     */
    public static String getPrepareInfo(long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", anchorId);
            return CommonHttpManager.buildUrl("live/get_live_prepare_info", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * id is added only for action 9. For example, action 9 with match_id 55 sends id 55, while
     * action 3 sends no id.
     */
    public static String qualifyingAction(long myuid, long anchorId, long desUid, int action, long match_id) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("src_uid", anchorId);
            json.put("des_uid", desUid);
            json.put("type", action);
            if (action == 9) {
                json.put("id", match_id);
            }
            return CommonHttpManager.buildUrl("live/qualifying_action", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * myuid fills anchor_uid, anchorId fills src_uid and action fills type, for
     * live/update_qualify_user_mute.
     */
    public static String updateRoomSetting(long myuid, long anchorId, int action) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("src_uid", anchorId);
            json.put("type", action);
            return CommonHttpManager.buildUrl("live/update_qualify_user_mute", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Same pairing as getFansClubDetail, for live/get_game_data.
     */
    public static String getGameData(long myuid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("uid", anchorId);
            return CommonHttpManager.buildUrl("live/get_game_data", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * uid fills src_uid, anchorId fills des_uid and id is sent as id.
     */
    public static String getRedPacketList(long uid, long anchorId, long id) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("src_uid", uid);
            json.put("des_uid", anchorId);
            json.put("id", id);
            return CommonHttpManager.buildUrl("live/get_live_red_packet_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * myuid fills anchor_uid and anchorId fills src_uid, the same as getHeartRank.
     */
    public static String getQualifyingRecord(long myuid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("src_uid", anchorId);
            return CommonHttpManager.buildUrl("live/qualifying_record", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * myuid fills anchor_uid, anchorId fills src_uid and id fills id, for
     * live/update_talk_pk_state.
     */
    public static String getTalkSync(long myuid, long anchorId, long id) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("src_uid", anchorId);
            json.put("id", id);
            return CommonHttpManager.buildUrl("live/update_talk_pk_state", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Same pairing as getFansClubDetail, for live/get_game_pass_rank. getPartyRankInfo builds the
     * same body for live/game_user_list.
     */
    public static String getPartyRank(long myuid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("uid", anchorId);
            return CommonHttpManager.buildUrl("live/get_game_pass_rank", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Here myuid fills uid and anchorId fills anchor_uid. This is the reverse of the
     * getFansClubDetail pairing.
     */
    public static String getRoomRecommend(long myuid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", myuid);
            json.put("anchor_uid", anchorId);
            return CommonHttpManager.buildUrl("live/get_live_room_info", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * id fills roomShowId and the parameter named roomShowId fills roomOwnerId, for
     * api/room/action/getApplyMikeList.
     */
    public static String getOnlineUsers(long id, long roomShowId, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomShowId", id);
            json.put("uid", uid);
            json.put("roomOwnerId", roomShowId);
            return CommonHttpManager.buildUrl("api/room/action/getApplyMikeList", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * cannotSpeak is sent as mode. title and notice are skipped only when null, so an empty title
     * still goes out as title:"".
     */
    public static String updateLiveInfo(long anchorId, long uid, String title, String notice, int cannotSpeak) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            json.put("mode", cannotSpeak);
            if (title != null) {
                json.put("title", title);
            }
            if (notice != null) {
                json.put("notice", notice);
            }
            return CommonHttpManager.buildUrl("live/update_live_title_and_notice", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * rightPro fills id, with the getFansClubDetail pairing for the two ids. getListenReward reads
     * from the matching info path.
     */
    public static String getRoomBaseInfo(long myuid, long anchorId, int rightPro) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("uid", anchorId);
            json.put("id", rightPro);
            return CommonHttpManager.buildUrl("live/accept_live_listen_reward", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * id fills src_uid, uid fills des_uid and the parameter named roomShowId fills id.
     */
    public static String getMoreActionInfo(long id, long uid, long roomShowId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("src_uid", id);
            json.put("des_uid", uid);
            json.put("id", roomShowId);
            return CommonHttpManager.buildUrl("live/get_live_top_hour_info", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * position, a long, fills desUid. id and roomShowId fill roomShowId and roomOwnerId, for
     * api/room/action/ownerAgreeMike.
     */
    public static String spaceInviteMic(long id, long roomShowId, long uid, long position) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("desUid", position);
            json.put("roomShowId", id);
            json.put("uid", uid);
            json.put("roomOwnerId", roomShowId);
            return CommonHttpManager.buildUrl("api/room/action/ownerAgreeMike", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills uid and uid fills skin_id, for live/v421/use_red_packet_skin.
     */
    public static String getUserRelation(long anchorId, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", anchorId);
            json.put("skin_id", uid);
            return CommonHttpManager.buildUrl("live/v421/use_red_packet_skin", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Same pairing as getPartyRank, for live/game_user_list.
     */
    public static String getPartyRankInfo(long myuid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("uid", anchorId);
            return CommonHttpManager.buildUrl("live/game_user_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId is sent as uid, for live/get_mystery_info.
     */
    public static String getLoadSpeakersList(long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", anchorId);
            return CommonHttpManager.buildUrl("live/get_mystery_info", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * position fills desUid and bearerType fills order, next to the usual roomShowId/roomOwnerId
     * pair, for api/room/action/ownerInviteMike.
     */
    public static String spaceHandleMic(long id, long roomShowId, long uid, long position, int bearerType) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("desUid", position);
            json.put("order", bearerType);
            json.put("roomShowId", id);
            json.put("uid", uid);
            json.put("roomOwnerId", roomShowId);
            return CommonHttpManager.buildUrl("api/room/action/ownerInviteMike", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * myuid, anchorId and desUid fill anchor_uid, src_uid and des_uid, and action fills type. uid
     * fills id and curOrderId fills id2. Both are always sent, even when zero.
     */
    public static String userAction(long myuid, long anchorId, long desUid, int action,
                                    int type, String targetId, long uid, long curOrderId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("src_uid", anchorId);
            json.put("des_uid", desUid);
            json.put("type", action);
            json.put("id", uid);
            json.put("id2", curOrderId);
            // report is added only when type is positive, so type 0 leaves it out and type 2 sends
            // report 2.
            if (type > 0) {
                json.put("report", type);
            }
            // content is added only when targetId is neither null nor empty.
            if (!TextUtils.isEmpty(targetId)) {
                json.put("content", targetId);
            }
            return CommonHttpManager.buildUrl("live/user_action", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Same pairing as getFansClubDetail, for live/get_live_listen_reward_info.
     */
    public static String getListenReward(long myuid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("uid", anchorId);
            return CommonHttpManager.buildUrl("live/get_live_listen_reward_info", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * qId fills id. getQuestionNoCache sends the same two keys to
     * community/get_new_question_answer.
     */
    public static String getQuestion(long uid, int qId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            json.put("id", qId);
            return CommonHttpManager.buildUrl("community/get_new_question", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * position fills desUid, for api/room/action/ownerKickout, next to the usual
     * roomShowId/roomOwnerId pair.
     */
    public static String spaceKickMic(long id, long roomShowId, long uid, long position) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("desUid", position);
            json.put("roomShowId", id);
            json.put("uid", uid);
            json.put("roomOwnerId", roomShowId);
            return CommonHttpManager.buildUrl("api/room/action/ownerKickout", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds the same body as userAction for the same live/user_action path, plus order from the
     * last int argument. report and content follow the same conditions.
     */
    public static String userActionWithOrder(long myuid, long anchorId, long desUid, int action,
                                             int type, String targetId, long uid, long curOrderId, int id) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("src_uid", anchorId);
            json.put("des_uid", desUid);
            json.put("type", action);
            json.put("id", uid);
            json.put("id2", curOrderId);
            json.put("order", id);
            if (type > 0) {
                json.put("report", type);
            }
            if (!TextUtils.isEmpty(targetId)) {
                json.put("content", targetId);
            }
            return CommonHttpManager.buildUrl("live/user_action", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * uid fills anchor_uid, roomId fills uid and typeId fills room_type.
     */
    public static String getTagList(long uid, long roomId, int typeId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", uid);
            json.put("uid", roomId);
            json.put("room_type", typeId);
            return CommonHttpManager.buildUrl("flag/live/get_tag_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * qId is sent as mode, for live/get_live_perform_guests_list.
     */
    public static String getPerformGuests(long anchorId, long uid, int qId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            json.put("mode", qId);
            return CommonHttpManager.buildUrl("live/get_live_perform_guests_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * position fills order and bearerType fills type, for api/room/action/ownerMikeOper.
     * spaceMoveSeat sends the same keys to userMikeOper.
     */
    public static String spaceSetSeatState(long id, long roomShowId, long uid, int position, int bearerType) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomShowId", id);
            json.put("uid", uid);
            json.put("roomOwnerId", roomShowId);
            json.put("order", position);
            json.put("type", bearerType);
            return CommonHttpManager.buildUrl("api/room/action/ownerMikeOper", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * source picks both the endpoint and the key style. source is sent in both branches, while uid
     * appears as uid in one branch and as src_uid in the other.
     */
    public static String willEnterRoom(long uid, long anchorId, boolean isEnableAnimation,
                                       int startIndex, int source) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            // Only source 10001 takes the camelCase api/room/show/willEnter route: anchorId
            // becomes roomOwnerId, and the slide flag and index become slide and slideIndex. Any
            // other value, including 0, builds the live/will_enter_live body with src_uid and
            // des_uid.
            if (source == 10001) {
                json.put("roomOwnerId", anchorId);
                json.put("slide", isEnableAnimation);
                json.put("slideIndex", startIndex);
                json.put("source", source);
                json.put("uid", uid);
                return CommonHttpManager.buildUrl("api/room/show/willEnter", json);
            } else {
                json.put("src_uid", uid);
                json.put("des_uid", anchorId);
                json.put("is_slide", isEnableAnimation);
                json.put("slide_index", startIndex);
                json.put("source", source);
                return CommonHttpManager.buildUrl("live/will_enter_live", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills anchor_uid and uid fills uid, for live/release_notice.
     */
    public static String checkRoom(long anchorId, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("live/release_notice", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * uid fills des_uid and desUid fills src_uid. Callers passing (anchorId, uid, desUid) get the
     * two user keys crossed relative to the parameter names.
     */
    public static String getUserPartyRank(long anchorId, long uid, long desUid, int type) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("des_uid", uid);
            json.put("src_uid", desUid);
            json.put("type", type);
            return CommonHttpManager.buildUrl("live/get_live_pk_rank", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * position fills order, for api/room/action/ownerUpMike. No desUid is sent.
     */
    public static String spaceLockSeat(long id, long roomShowId, long uid, int position) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("order", position);
            json.put("roomShowId", id);
            json.put("uid", uid);
            json.put("roomOwnerId", roomShowId);
            return CommonHttpManager.buildUrl("api/room/action/ownerUpMike", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * uid fills src_uid and anchorId fills uid. keys is wrapped in a JSONArray, so key_list goes
     * out as a JSON array with one element per list entry, not as a string.
     */
    public static String getUserCard(long uid, long anchorId, List<String> keys) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("src_uid", uid);
            json.put("uid", anchorId);
            json.put("key_list", new JSONArray(keys));
            return CommonHttpManager.buildUrl("profile/get_custom_profile", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * qId fills type and roomId fills room_id, for live/about_room_list.
     */
    public static String getPerformGuestsByType(long anchorId, long uid, int qId, long roomId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            json.put("type", qId);
            json.put("room_id", roomId);
            return CommonHttpManager.buildUrl("live/about_room_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * id fills anchor_uid and uid fills uid, for live/get_pop_list.
     */
    public static String getChatPop(long id, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", id);
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("live/get_pop_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * bearerType fills type and position fills desUid. The argument order is (bearerType,
     * position), the reverse of spaceHandleMic.
     */
    public static String spaceSetSeatUser(long id, long roomShowId, long uid, int bearerType, long position) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomShowId", id);
            json.put("uid", uid);
            json.put("roomOwnerId", roomShowId);
            json.put("desUid", position);
            json.put("type", bearerType);
            return CommonHttpManager.buildUrl("api/room/action/ownerForbidSpeech", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * uid fills src_uid and anchorId fills des_uid, for profile/get_follow_state.
     */
    public static String getUserState(long uid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("src_uid", uid);
            json.put("des_uid", anchorId);
            return CommonHttpManager.buildUrl("profile/get_follow_state", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * action fills type and desUid fills des_uid. des_uid is always sent, even when zero.
     */
    public static String sendRoomAction(long anchorId, long uid, int action, long desUid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            json.put("type", action);
            json.put("des_uid", desUid);
            return CommonHttpManager.buildUrl("live/about_game_handle", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Sends only uid, for api/style/profile_card/list.
     */
    public static String getProfileCard(long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("api/style/profile_card/list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Parameter names match the keys here. reason fills content, for api/room/action/closeRoom.
     */
    public static String spaceSetTitle(long roomShowId, long roomOwnerId, long uid, String reason) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomShowId", roomShowId);
            json.put("uid", uid);
            json.put("roomOwnerId", roomOwnerId);
            json.put("content", reason);
            return CommonHttpManager.buildUrl("api/room/action/closeRoom", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * myuid fills uid, anchorId fills des_uid, uid fills live_flow_id and position fills type.
     */
    public static String getUserInfo(long myuid, long anchorId, long uid, int position) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", myuid);
            json.put("des_uid", anchorId);
            json.put("live_flow_id", uid);
            json.put("type", position);
            return CommonHttpManager.buildUrl("flag/user/profile_card", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * uid fills des_uid and myuid fills src_uid, for live/invite_user_seat. handleUserAction uses
     * the same key layout.
     */
    public static String inviteUserToSeat(long anchorId, long uid, long myuid, int type) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("des_uid", uid);
            json.put("src_uid", myuid);
            json.put("type", type);
            return CommonHttpManager.buildUrl("live/invite_user_seat", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * The int giftLastCTime is sent as type, with the same user keys as inviteUserToSeat.
     */
    public static String handleUserAction(long anchorId, long uid, long myuid, int giftLastCTime) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("des_uid", uid);
            json.put("src_uid", myuid);
            json.put("type", giftLastCTime);
            return CommonHttpManager.buildUrl("live/about_talk_user_mute", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * giftLastCTime fills type, tms is passed through and maxId fills id. Callers supply the
     * paging values, and nothing here reads the clock.
     */
    public static String getProfit(long id, long uid, int giftLastCTime, long tms, long maxId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", id);
            json.put("uid", uid);
            json.put("type", giftLastCTime);
            json.put("tms", tms);
            json.put("id", maxId);
            return CommonHttpManager.buildUrl("live/get_profit_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * title fills content, for api/room/action/superWarnRoomOwner.
     */
    public static String spaceSetNotice(long id, long roomShowId, long uid, String title) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomShowId", id);
            json.put("uid", uid);
            json.put("roomOwnerId", roomShowId);
            json.put("content", title);
            return CommonHttpManager.buildUrl("api/room/action/superWarnRoomOwner", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * myuid fills src_uid and anchorId fills des_uid, for profile/get_mobile_info.
     */
    public static String getUserDeviceInfo(long myuid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("src_uid", myuid);
            json.put("des_uid", anchorId);
            return CommonHttpManager.buildUrl("profile/get_mobile_info", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * roomId fills room_id and pkTime fills time, for live/party_pk_add_time.
     */
    public static String partyInviteUser(long myuid, long anchorId, long roomId, long pkTime) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("uid", anchorId);
            json.put("room_id", roomId);
            json.put("time", pkTime);
            return CommonHttpManager.buildUrl("live/party_pk_add_time", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Sends only uid, for live/get_qk_program_list.
     */
    public static String getProgramList(long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("live/get_qk_program_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * position fills desUid, for api/room/action/superKickout.
     */
    public static String spaceRemoveManager(long id, long roomShowId, long uid, long position) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomShowId", id);
            json.put("uid", uid);
            json.put("roomOwnerId", roomShowId);
            json.put("desUid", position);
            return CommonHttpManager.buildUrl("api/room/action/superKickout", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sends only uid, for profile/get_simple_profile.
     */
    public static String getUserBrief(long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("profile/get_simple_profile", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * des_uid, title and id are each optional. They are added only for a positive desUid, a
     * non-empty title and a positive id. For example, desUid 0, title "" and id 5 sends just
     * anchor_uid, src_uid, type and id 5.
     */
    public static String anchorAction(long anchorId, long uid, long desUid, int action, String title, long id) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("src_uid", uid);
            if (desUid > 0) {
                json.put("des_uid", desUid);
            }
            json.put("type", action);
            if (!TextUtils.isEmpty(title)) {
                json.put("title", title);
            }
            if (id > 0) {
                json.put("id", id);
            }
            return CommonHttpManager.buildUrl("live/anchor_action", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Same keys as getQuestion, with id from the int parameter.
     */
    public static String getQuestionNoCache(long uid, int id) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            json.put("id", id);
            return CommonHttpManager.buildUrl("community/get_new_question_answer", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Sends only roomShowId, uid and roomOwnerId, with no seat order or target, for
     * api/room/action/userAgreeMike.
     */
    public static String spaceApplyMic(long id, long roomShowId, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomShowId", id);
            json.put("uid", uid);
            json.put("roomOwnerId", roomShowId);
            return CommonHttpManager.buildUrl("api/room/action/userAgreeMike", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * qId fills page. Only JSONException is caught.
     */
    public static String getBgmList(long uid, int qId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            json.put("page", qId);
            return CommonHttpManager.buildUrl("program/get_bgm_list", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills admin_id, for live/anchor_on_hook_punish. checkUser sends only uid to
     * live/anchor_onHook_submit.
     */
    public static String getOnHookState(long uid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            json.put("admin_id", anchorId);
            return CommonHttpManager.buildUrl("live/anchor_on_hook_punish", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * uid fills anchor_uid, anchorId fills uid and cTime fills id.
     */
    public static String getRedPacketRecord(long uid, long anchorId, long cTime) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", uid);
            json.put("uid", anchorId);
            json.put("id", cTime);
            return CommonHttpManager.buildUrl("live/v421/get_red_packet_record", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * position is sent as "order". spaceSetMode uses the same mapping.
     */
    public static String spaceMuteSeat(long id, long roomShowId, long uid, int position) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomShowId", id);
            json.put("uid", uid);
            json.put("roomOwnerId", roomShowId);
            json.put("order", position);
            return CommonHttpManager.buildUrl("api/room/action/userApplyMike", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * type is sent as type, for live/game_begin_and_end.
     */
    public static String setRoomOption(long anchorId, long uid, int type) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            json.put("type", type);
            return CommonHttpManager.buildUrl("live/game_begin_and_end", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Sends only uid.
     */
    public static String checkUser(long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("live/anchor_onHook_submit", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId is sent as uid, for live/v421/get_red_packet_skin.
     */
    public static String getRedPacketSkin(long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", anchorId);
            return CommonHttpManager.buildUrl("live/v421/get_red_packet_skin", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    public static String spaceSetMode(long id, long roomShowId, long uid, int position) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomShowId", id);
            json.put("uid", uid);
            json.put("roomOwnerId", roomShowId);
            json.put("order", position);
            return CommonHttpManager.buildUrl("api/room/action/userLeaveMike", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills uid, uid fills tms and minImTime fills anchor_uid, for
     * setting/get_black_list.
     */
    public static String getUserPerformGuests(long anchorId, long uid, long minImTime) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", anchorId);
            json.put("tms",uid);
            json.put("anchor_uid", minImTime);
            return CommonHttpManager.buildUrl("setting/get_black_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills id, for live/confirm_live.
     */
    public static String confirmLive(long uid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            json.put("id", anchorId);
            return CommonHttpManager.buildUrl("live/confirm_live", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills uid and qId fills mode.
     */
    public static String getRedPacketTypes(long anchorId, int qId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", anchorId);
            json.put("mode", qId);
            return CommonHttpManager.buildUrl("live/v421/get_red_packet_type", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * position fills order and bearerType fills type, for api/room/action/userMikeOper.
     */
    public static String spaceMoveSeat(long id, long roomShowId, long uid, int position, int bearerType) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomShowId", id);
            json.put("uid", uid);
            json.put("roomOwnerId", roomShowId);
            json.put("order", position);
            json.put("type", bearerType);
            return CommonHttpManager.buildUrl("api/room/action/userMikeOper", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * pk_times is a String sent as times, and init_num is sent as outpost.
     */
    public static String sendRoomMessage(long myuid, long anchorId, String pk_times, int init_num) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("uid", anchorId);
            json.put("times", pk_times);
            json.put("outpost", init_num);
            return CommonHttpManager.buildUrl("live/submit_game_angle", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Several values shift keys: circleId fills notice, price fills tag_id, shareChannel fills
     * honor and position fills price. type fills mode, roomCover fills cover and roomTitle fills
     * title.
     */
    public static String createLive(int type, long uid, String roomCover, String roomTitle,
                                         String circleId, long price, int shareChannel, int position,
                                         long preId, int isPrivate) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("mode", type);
            json.put("uid", uid);
            json.put("cover", roomCover);
            json.put("title", roomTitle);
            json.put("notice", circleId);
            json.put("tag_id", price);
            json.put("honor", shareChannel);
            json.put("price", position);
            // id is added only for a positive preId, so 0 builds a body without an id.
            if (preId > 0) {
                json.put("id", preId);
            }
            // share_type is added only for a positive isPrivate, so 0 leaves it out.
            if (isPrivate > 0) {
                json.put("share_type", isPrivate);
            }
            return CommonHttpManager.buildUrl("live/create_live_index", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Sends only uid, for live/get_skin_list.
     */
    public static String getSkinList(long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("live/get_skin_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * Parameter names match the keys. password goes out as given, and with org.json a null
     * password removes it. The path is api/room/show/changeMode.
     */
    public static String spaceReport(long uid, long roomOwnerId, long roomShowId, int roomMode, String password) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomShowId", roomShowId);
            json.put("uid", uid);
            json.put("roomOwnerId", roomOwnerId);
            json.put("roomMode", roomMode);
            json.put("password", password);
            return CommonHttpManager.buildUrl("api/room/show/changeMode", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * type is sent as type, for live/submit_host_switch.
     */
    public static String changeRoomMode(long anchorId, long uid, int type) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            json.put("type", type);
            return CommonHttpManager.buildUrl("live/submit_host_switch", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills uid, roomSubTitle fills title, types fills tag_id and roomName fills
     * tag_name. share_type is added only when roomType is positive.
     */
    public static String createLiveSimple(long anchorId, String cover, String roomSubTitle, int roomType, long types, String roomName) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", anchorId);
            json.put("cover", cover);
            json.put("title", roomSubTitle);
            json.put("tag_id", types);
            json.put("tag_name", roomName);
            if (roomType > 0) {
                json.put("share_type", roomType);
            }
            return CommonHttpManager.buildUrl("live/create_party_room_flow", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * The int parameter named uid is sent as type, and no uid key is added.
     */
    public static String getTextList(int uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("type", uid);
            return CommonHttpManager.buildUrl("live/get_quict_notice", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * id fills roomId, the parameter named roomShowId fills roomOwnerId and the int named roomId
     * fills type.
     */
    public static String operateUserInRoom(long id, long uid, long roomShowId, int roomId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomId", id);
            json.put("uid", uid);
            json.put("roomOwnerId", roomShowId);
            json.put("type", roomId);
            return CommonHttpManager.buildUrl("api/room/relation/follow", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * wheelInfo fills outpost and id fills tms, for live/submit_outpost.
     */
    public static String setRoomUserState(long myuid, long anchorId, int wheelInfo, long id) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("uid", anchorId);
            json.put("outpost", wheelInfo);
            json.put("tms", id);
            return CommonHttpManager.buildUrl("live/submit_outpost", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    public static String enterRoom(long uid, long anchorId, boolean isEnter, boolean isSmartJoin,
                                   int smartJoinIndex, int source, String animeAwaress, String imId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            // source 10001 builds the camelCase api/room/show/enter body with roomOwnerId,
            // reenter, source and uid. This branch adds no password, index or invisible keys.
            if (source == 10001) {
                // entrySource is added only when animeAwaress is non-empty. The other branch uses
                // entry_source for the same value.
                if (!TextUtils.isEmpty(animeAwaress)) {
                    json.put("entrySource", animeAwaress);
                }
                json.put("roomOwnerId", anchorId);
                json.put("reenter", isEnter);
                json.put("source", source);
                json.put("uid", uid);
                return CommonHttpManager.buildUrl("api/room/show/enter", json);
            } else {
                // Any source other than 10001 builds the flag/live/enter_live body. Here uid fills
                // src_uid and anchorId fills des_uid, and reenter and invisible are always sent.
                json.put("src_uid", uid);
                json.put("des_uid", anchorId);
                json.put("reenter", isEnter);
                json.put("invisible", isSmartJoin);
                // index and source are added only when positive. For example, source 0 with
                // smartJoinIndex 0 sends neither key.
                if (smartJoinIndex > 0) {
                    json.put("index", smartJoinIndex);
                }
                if (source > 0) {
                    json.put("source", source);
                }
                if (!TextUtils.isEmpty(animeAwaress)) {
                    json.put("entry_source", animeAwaress);
                }
                // imId fills password only when it is non-empty.
                if (!TextUtils.isEmpty(imId)) {
                    json.put("password", imId);
                }
                return CommonHttpManager.buildUrl("flag/live/enter_live", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * uid fills anchor_uid and anchorId fills uid, for live/get_live_title_and_notice.
     */
    public static String getRoomNotice(long uid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", uid);
            json.put("uid", anchorId);
            return CommonHttpManager.buildUrl("live/get_live_title_and_notice", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * roomShowId fills uid and uid fills ownerId, for api/gift/getInteractionGiftPanel.
     */
    public static String getGiftPanel(long roomShowId, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", roomShowId);
            json.put("ownerId", uid);
            return CommonHttpManager.buildUrl("api/gift/getInteractionGiftPanel", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * position fills status, for live/switch_game.
     */
    public static String switchRoomFunction(long myuid, long anchorId, int position) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", myuid);
            json.put("uid", anchorId);
            json.put("status", position);
            return CommonHttpManager.buildUrl("live/switch_game", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * roomShowId picks the route. gamePageId is sent as reason either way.
     */
    public static String exitRoom(long anchorId, long uid, int gamePageId, long roomShowId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            // A positive roomShowId selects api/room/show/exit, with anchorId as uid and uid as
            // roomOwnerId. Zero or a negative value selects live/exit_live, with anchorId as
            // src_uid and uid as des_uid. For example, roomShowId 0 builds the live/ URL.
            if (roomShowId > 0) {
                json.put("reason", gamePageId);
                json.put("roomOwnerId", uid);
                json.put("roomShowId", roomShowId);
                json.put("uid", anchorId);
                return CommonHttpManager.buildUrl("api/room/show/exit", json);
            } else {
                json.put("src_uid", anchorId);
                json.put("des_uid", uid);
                json.put("reason", gamePageId);
                return CommonHttpManager.buildUrl("live/exit_live", json);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * The keys shift from the parameter names: id fills uid, the int uid fills type, the int
     * roomShowId fills mode, roomId fills src_uid, match_id fills room_id and typeId fills cat.
     */
    public static String getPartyRankPage(long id, int uid, int roomShowId, long roomId, long match_id, int typeId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", id);
            json.put("type", uid);
            json.put("mode", roomShowId);
            json.put("src_uid", roomId);
            json.put("room_id", match_id);
            json.put("cat", typeId);
            return CommonHttpManager.buildUrl("live/v528/get_rank_list", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * pwd fills password, for api/room/show/judgePassword, next to the usual
     * roomShowId/roomOwnerId pair.
     */
    public static String spaceSendMessage(long id, long uid, long roomShowId, String pwd) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("password", pwd);
            json.put("roomShowId", id);
            json.put("uid", uid);
            json.put("roomOwnerId", roomShowId);
            return CommonHttpManager.buildUrl("api/room/show/judgePassword", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * roomImgs fills cover_url, notice fills title and openclean fills notice.
     */
    public static String updateRoomInfo(long id, long uid, String roomImgs, String notice, String openclean) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", id);
            json.put("uid", uid);
            json.put("cover_url", roomImgs);
            json.put("title", notice);
            json.put("notice", openclean);
            return CommonHttpManager.buildUrl("live/update_room_title_cover", json);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * id fills anchor_uid and uid fills uid, for live/fans_club_get_ball.
     */
    public static String getLiveState(long id, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", id);
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("live/fans_club_get_ball", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills anchor_uid, uid fills src_uid and liveNums fills type.
     */
    public static String getWatchword(long anchorId, long uid, int liveNums) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("src_uid", uid);
            json.put("type", liveNums);
            // Unlike authPageUrl, the flag is read on every call, so a change to
            // AppInfo.isFlagApp() after class load switches the path between flag/live and live.
            return CommonHttpManager.buildUrl(AppInfo.isFlagApp() ?
                    "flag/live/get_share_watchword" : "live/get_share_watchword", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    public static String getSpaceMore(long id, long uid, long roomShowId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomShowId", id);
            json.put("uid", uid);
            json.put("roomOwnerId", roomShowId);
            return CommonHttpManager.buildUrl("api/room/show/roomMoreInfo", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * id fills src_uid, uid fills des_uid and anchorId fills anchor_uid, for useraction/black.
     */
    public static String operateUser(long id, long anchorId, long uid, int type) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("src_uid", id);
            json.put("des_uid", uid);
            json.put("type", type);
            json.put("anchor_uid", anchorId);
            return CommonHttpManager.buildUrl("useraction/black", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * price fills index, for live/fans_club_get_sweet_task_reward.
     */
    public static String getLiveStateByType(long anchorId, long uid, int price) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", uid);
            json.put("index", price);
            return CommonHttpManager.buildUrl("live/fans_club_get_sweet_task_reward", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * anchorId fills uid and uid fills des_uid, for live/get_wealth_info.
     */
    public static String getUserLoadSpeakers(long anchorId, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", anchorId);
            json.put("des_uid", uid);
            return CommonHttpManager.buildUrl("live/get_wealth_info", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * myuid fills uid and anchorId fills anchor_id. Only JSONException is caught.
     */
    public static String getRoomMoreInfo(long myuid, long anchorId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("uid", myuid);
            json.put("anchor_id", anchorId);
            return CommonHttpManager.buildUrl("flag/live/room_more_info", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * id fills anchor_uid and uid fills uid, for live/fans_club_join.
     */
    public static String getFansClubInfo(long id, long uid) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", id);
            json.put("uid", uid);
            return CommonHttpManager.buildUrl("live/fans_club_join", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * pwd fills uid and typeId fills mode.
     */
    public static String getWorkshopDetail(long anchorId, long pwd, int typeId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("anchor_uid", anchorId);
            json.put("uid", pwd);
            json.put("mode", typeId);
            return CommonHttpManager.buildUrl("live/get_workshop_detail", json);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * The parameter named roomShowId fills roomId and the int named roomId fills page, for
     * api/room/show/getRecommendRoomList.
     */
    public static String getSpaceRecommend(long roomShowId, long uid, long roomOwnerId, int roomId) {
        try {
            JSONObject json = CommonHttpManager.buildVersionJson();
            json.put("roomId", roomShowId);
            json.put("uid", uid);
            json.put("roomOwnerId", roomOwnerId);
            json.put("page", roomId);
            return CommonHttpManager.buildUrl("api/room/show/getRecommendRoomList", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}

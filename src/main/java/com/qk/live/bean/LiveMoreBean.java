/*
 * Parses the room's more-features response in readJson, filling skin, fans club, share, guide,
 * rank, heat, shop, workshop and several pop-up fields from flat keys and nested objects. Most
 * keys are read with opt getters, so a missing key leaves an empty string, 0 or false. The list
 * fields skinUrlList, redPacketList and fansList stay null unless their array is present and
 * non-empty. The nested objects room_note, flag_no1, flip_happy and interstellar_pass are read
 * only when their key exists, and some JSON keys differ from the field names they feed.
 */
package com.qk.live.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qk.lib.common.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ScreenUtil;

/**
 * Description:更多功能列表
 */

public class LiveMoreBean extends BaseBean {
    public String shareContent;
    public int anchorLevel;
    public long userCount;
    public boolean isJoinFansClub;
    public boolean isDiceOpen;
    public String shareHeatText;
    public int shareHeatNum;
    public int fansClubNum;
    public String shareTitle;
    public int dhfanLevel;
    public String fansTipText;
    public String fansTipButton;
    public int fansTipType;
    public boolean isFromRecommend;
    public boolean isQualifyingOpen;
    public String interstellarPassPic;
    public String interstellarPassName;
    public String interstellarPassUrl;

    public String popContent;
    public String popUrl;
    public String popColor;
    public String anchorName;
    public long anchorId;
    public String url;
    public long endTms;
    public String rankOrder;
    public String rankValue;
    public String rankUp;
    public long time;
    public int rankType;
    public int rank;
    public int heatLevel;
    public int heatValue;
    public String rankUpPoints;
    public LiveDiamondRecommendBean diamondRecommend;
    public String flipHappyPic;
    public String flipHappyName;
    public String flipHappyUrl;
    public int freeGiftGuild;
    public String guideIcon;
    public String guideWebp;
    public long guideEnd;
    public List<LiveRedPacketBean> redPacketList;
    public List<LiveFansClubPageBean.FansBean> fansList;
    public List<String> skinUrlList;
    public String skinUrl;
    public int skinTime;
    public int skinType;
    public int guideType;

    public String littleShopUrl;
    public String littleShopId;
    public boolean flipHappySwitch;
    public String littleShopPath;
    public int chargeShow;
    public boolean isShowWorkshop;
    public String workshopName;
    public String workshopUrl;

    public int visitorLoginTime;
    public int lightGuide;//点亮礼物墙游客
    public int lightGuideAnchor;//点亮礼物墙主播
    public LiveListenRewardBean.RewardBean listenReward;

    @Override
    public void readJson(JSONObject json) throws JSONException {
        skinUrl = json.optString("skin_url");
        skinType = json.optInt("skin_type");
        JSONArray skinArray = json.optJSONArray("skin_urls_android");

        // skin_time is read only when at least one Android skin URL is present; otherwise skinTime
        // stays 0 and skinUrlList stays null.
        if (skinArray != null && skinArray.length() > 0) {
            skinUrlList = new ArrayList<>();
            int len = skinArray.length();
            for (int i = 0; i < len; i++) {
                // The list keeps one entry per array slot, in the same order as the array.
                skinUrlList.add(skinArray.optString(i));
            }
            skinTime = json.optInt("skin_time");
        }
        fansClubNum = json.optInt("fans_club_num");
        isJoinFansClub = json.optBoolean("join_fans_club");
        dhfanLevel = json.optInt("dhfan_level");
        fansTipText = json.optString("fans_tip_text");
        isFromRecommend = json.optBoolean("is_from_recommend");
        isQualifyingOpen = json.optBoolean("is_qualifying_open");

        // The keys read here are share_heart_text and share_heart_num, and their values go
        // unchanged into shareHeatText and shareHeatNum.
        shareHeatText = json.optString("share_heart_text");
        shareHeatNum = json.optInt("share_heart_num");
        shareTitle = json.optString("share_title");
        shareContent = json.optString("share_content");

        userCount = json.optLong("user_count");
        isDiceOpen = json.optBoolean("is_dice_open");
        guideType = json.optInt("guide_type");
        guideIcon = json.optString("guide_icon");
        guideEnd = json.optLong("guide_end");
        guideWebp = json.optString("guide_webp");
        lightGuide = json.optInt("light_guide");
        lightGuideAnchor = json.optInt("light_guide_anchor");
        freeGiftGuild = json.optInt("free_gift_guild");

        // fans_tip_button and fans_tip_type are read only when fans_tip_text is non-empty;
        // otherwise fansTipButton stays null and fansTipType stays 0.
        if (!TextUtils.isEmpty(fansTipText)) {
            fansTipButton = json.optString("fans_tip_button");
            fansTipType = json.optInt("fans_tip_type");
        }

        JSONArray arrayPacket = json.optJSONArray("red_packet_list");
        if (arrayPacket != null && arrayPacket.length() > 0) {
            redPacketList = new ArrayList<>();
            int len = arrayPacket.length();
            for (int i = 0; i < len; i++) {
                try {
                    // Each element is mapped by a new Gson instance. A JSONException from get(i)
                    // is logged and that element is skipped, but a Gson parse error is not caught
                    // and leaves readJson.
                    LiveRedPacketBean bean = new Gson().fromJson(arrayPacket.get(i).toString(), LiveRedPacketBean.class);
                    redPacketList.add(bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONArray arrayFans = json.optJSONArray("fans_list");
        if (arrayFans != null && arrayFans.length() > 0) {
            fansList = new ArrayList<>();
            int len = arrayFans.length();
            for (int i = 0; i < len; i++) {
                try {
                    // The same per-element Gson mapping as the red packet list, here producing
                    // LiveFansClubPageBean.FansBean items.
                    LiveFansClubPageBean.FansBean bean = new Gson().fromJson(arrayFans.get(i).toString(), LiveFansClubPageBean.FansBean.class);
                    fansList.add(bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        anchorLevel = json.optInt("anchor_level");
        rankOrder = json.optString("rank_order");
        rankValue = json.optString("rank_value");
        rankUp = json.optString("rank_up");
        time = json.optLong("time");
        rankType = json.optInt("rank_type");
        rank = json.optInt("rank");
        rankUpPoints = json.optString("rank_up_points");
        heatLevel = json.optInt("heat_level");
        heatValue = json.optInt("heat_value");
        // diamond_recommend and listen_reward are mapped with Gson only when they are JSON
        // objects; otherwise their fields stay null.
        JSONObject obj = json.optJSONObject("diamond_recommend");
        if (obj != null) {
            diamondRecommend = new Gson().fromJson(obj.toString(), LiveDiamondRecommendBean.class);
        }
        JSONObject objRward = json.optJSONObject("listen_reward");
        if (objRward != null) {
            listenReward = new Gson().fromJson(objRward.toString(), LiveListenRewardBean.RewardBean.class);
        }
        visitorLoginTime = json.optInt("visitor_login_time");

        isShowWorkshop = json.optBoolean("is_show_workshop");
        workshopName = json.optString("workshop_name");
        workshopUrl = json.optString("workshop_url");
        littleShopUrl = json.optString("little_shop_url");
        flipHappySwitch = json.optBoolean("flip_happy_switch");
        littleShopId = json.optString("little_shop_id");
        littleShopPath = json.optString("little_shop_path");
        chargeShow = json.optInt("charge_show");
        // room_note is read with has plus getJSONObject, so a present key whose value is not an
        // object throws JSONException out of readJson. In that case every field after this point
        // stays unread.
        if (json.has("room_note")) {
            JSONObject noteObject = json.getJSONObject("room_note");
            popContent = noteObject.optString("content");
            if (noteObject.has("pop")) {
                JSONObject popObject = noteObject.getJSONObject("pop");
                // The image key depends on screen density: below 2.5 it reads pop_url_android,
                // otherwise pop_url_android3. For example, density 2.0 picks the first key and
                // density 3.0 the second.
                popUrl = popObject.optString(ScreenUtil.density < 2.5 ? "pop_url_android" : "pop_url_android3");
                popColor = popObject.optString("color");
            }
        }

        // The fields filled from flag_no1, flip_happy and interstellar_pass stay null or 0 when
        // their key is absent.
        if (json.has("flag_no1")) {
            JSONObject flag = json.getJSONObject("flag_no1");
            anchorName = flag.optString("anchor_name");
            anchorId = flag.optLong("anchor_id");
            url = flag.optString("url");
            endTms = flag.optLong("end_tms");
        }

        if (json.has("flip_happy")) {
            JSONObject flag = json.getJSONObject("flip_happy");
            flipHappyPic = flag.optString("pic");
            flipHappyName = flag.optString("name");
            flipHappyUrl = flag.optString("url");
        }

        if (json.has("interstellar_pass")) {
            JSONObject flag = json.getJSONObject("interstellar_pass");
            interstellarPassPic = flag.optString("pic");
            interstellarPassName = flag.optString("name");
            interstellarPassUrl = flag.optString("url");
        }
    }
}

/*
 * Describes one user in the live module, filled from a JSON object by readJson. readJson requires
 * uid, and every other key is optional. It copies flat keys into the public fields and builds the
 * list fields from JSON arrays. A nested beautiful_num object, when present, overrides suid and
 * fills the suid* fields and userId. Some keys are read into two fields, in the same or a
 * different form, so callers may use either field. Any field that readJson does not assign in a
 * given call keeps its earlier value.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ScreenUtil;

public class LiveUserBean extends BaseBean {
    public long fansNum;
    public String name;
    public long uid;
    /**
     * Filled only from beautiful_num.user_id, so it keeps its previous value (0 on a fresh bean)
     * when that object is absent.
     */
    public long userId;
    /**
     * First read from the top-level suid key, then replaced by beautiful_num.suid whenever that
     * object exists.
     */
    public long suid;
    public String suidContentColor;
    public String suidSmallIcon;
    /**
     * Holds either the image2x or the android3x entry of beautiful_num, chosen by screen density
     * in readJson.
     */
    public String suidImage2x;
    public String suidImagePoint;
    public String head;
    public String headFrame;//头像框
    public List<String> rank_head_list;
    public String wealthFrame;
    public String headDecorate;//头像饰品
    public String soundSvga;//语音SVGA
    public boolean isMystery;
    public String wealthIcon;
    public String levelIcon;
    public String nameColors;
    public String qid;
    public String sign;
    public String birthday;
    public String voiceUrl;
    public String voiceTone;
    public long voiceTime;
    public String honor;
    public String star;
    /**
     * Parsed from the gender key.
     */
    public int sex;
    public int age;
    /**
     * Parsed from the mem_type key.
     */
    public int vipType;
    public int svipType;
    public int level;
    /**
     * The order key read as a string; index8 reads the same key as an int.
     */
    public String mSpaceOrder;
    public long flag;
    public int anchorLevel;
    public List<String> tags;
    public boolean isGag;
    public boolean isMute;
    public boolean isBusy;
    public String qkAuthDes;
    public String verifyIcon;
    public int flwState;
    public String activeMedal1;
    public String activeMedal2;
    public String activeMedal3;

    public long love_uid;

    public boolean is_anchor;
    public String signTypeUrl;
    public List<String> markList;

    /**
     * Read from the same head_frame key as headFrame, so both hold the same string after readJson.
     */
    public String head_frame; //头像框
    /**
     * Read from the same head_decorate key as headDecorate.
     */
    public String head_decorate;//头像装饰
    public String bgUrl;//用户背景
    public String bgFrameUrl;//用户背景框
    public int gold;
    public int gold_used;
    public long points;
    public int wealth;//财富值

    public int follow_me_num;

    /**
     * Parsed from the can_chat key.
     */
    public boolean is_can_chat;
    public String no_chat_des;//不可聊原因

    public int role;
    public int index8;

    @Override
    public void readJson(JSONObject jsonObject) throws JSONException {
        // getLong throws JSONException when uid is missing or cannot be read as a number, and this
        // ends the parse before any other field is set. Every other key uses an opt* call, which
        // falls back to 0, false or an empty string.
        uid = jsonObject.getLong("uid");
        suid = jsonObject.optLong("suid");
        flag = jsonObject.optLong("flag");
        age = jsonObject.optInt("age");
        sign = jsonObject.optString("sign");
        star = jsonObject.optString("star");
        voiceUrl = jsonObject.optString("voice_url");
        voiceTime = jsonObject.optLong("voice_time");
        voiceTone = jsonObject.optString("voice_tone");

        qid = jsonObject.optString("qid");
        name = jsonObject.optString("name");
        head = jsonObject.optString("head");
        headFrame = jsonObject.optString("head_frame");
        wealthFrame = jsonObject.optString("wealth_frame");
        headDecorate = jsonObject.optString("head_decorate");
        soundSvga = jsonObject.optString("sound_svga");
        honor = jsonObject.optString("honor");

        sex = jsonObject.optInt("gender");
        birthday = jsonObject.optString("birthday");
        vipType = jsonObject.optInt("mem_type");
        svipType = jsonObject.optInt("svip_type");
        level = jsonObject.optInt("level");
        mSpaceOrder = jsonObject.optString("order");

        fansNum = jsonObject.optLong("fans_num");
        anchorLevel = jsonObject.optInt("anchor_level");
        // flw_state wins whenever the key exists, and follow_state is used only when it is absent.
        // If both are missing, flwState becomes 0.
        if (jsonObject.has("flw_state")) {
            flwState = jsonObject.optInt("flw_state");
        } else {
            flwState = jsonObject.optInt("follow_state");
        }
        role = jsonObject.optInt("role");
        isMute = jsonObject.optBoolean("mute");
        isBusy = jsonObject.optBoolean("busy");

        isGag = jsonObject.optBoolean("gag");
        gold = jsonObject.optInt("gold");

        activeMedal1 = jsonObject.optString("activity_medal_1");
        activeMedal2 = jsonObject.optString("activity_medal_2");
        activeMedal3 = jsonObject.optString("activity_medal_3");

        bgUrl = jsonObject.optString("bg_url");
        bgFrameUrl = jsonObject.optString("bg_frame_url");

        love_uid = jsonObject.optLong("love_uid");

        is_anchor = jsonObject.optBoolean("is_anchor");
        signTypeUrl = jsonObject.optString("sign_type_url");

        head_frame = jsonObject.optString("head_frame");
        head_decorate = jsonObject.optString("head_decorate");

        gold_used = jsonObject.optInt("gold_used");

        points = jsonObject.optLong("points");

        wealth = jsonObject.optInt("wealth");

        follow_me_num = jsonObject.optInt("follow_me_num");

        is_can_chat = jsonObject.optBoolean("can_chat");
        no_chat_des = jsonObject.optString("no_chat_des");

        isMystery = jsonObject.optBoolean("is_mystery");
        wealthIcon = jsonObject.optString("wealth_icon");
        levelIcon = jsonObject.optString("level_icon");
        nameColors = jsonObject.optString("name_colors");

        // The list is created only for a non-empty array. A missing or empty rank_head_list
        // therefore leaves the field as it was, for example still null on a fresh bean.
        JSONArray rankArray = jsonObject.optJSONArray("rank_head_list");
        if (rankArray != null && rankArray.length() > 0) {
            rank_head_list = new ArrayList<>();
            int size = rankArray.length();
            for (int i = 0; i < size; i++) {
                rank_head_list.add(rankArray.optString(i));
            }
        }


        // getJSONArray throws if tags exists but is not an array. An empty array creates no list,
        // and the loop then runs zero times, so tags is left unchanged.
        if (jsonObject.has("tags")) {
            JSONArray ja = jsonObject.getJSONArray("tags");
            int length = ja.length();
            if (length > 0) {
                tags = new ArrayList<>();
            }
            for (int i = 0; i < length; i++) {
                tags.add(ja.getString(i));
            }
        }

        verifyIcon = jsonObject.optString("verify_icon");
        qkAuthDes = jsonObject.optString("qk_auth_des");

        // getJSONObject throws when beautiful_num is present but is not an object.
        if(jsonObject.has("beautiful_num")){
            JSONObject beautifulObject = jsonObject.getJSONObject("beautiful_num");
            suidContentColor = beautifulObject.optString("content_color");
            // A density below 2.5 selects image2x, and anything else selects android3x. For
            // example, 2.0 reads image2x, while 2.5 and 3.0 read android3x.
            suidImage2x = beautifulObject.optString(ScreenUtil.density < 2.5 ? "image2x" : "android3x");
            suidImagePoint = beautifulObject.optString("image_point");
            suidSmallIcon = beautifulObject.optString("small_icon");

            // Overwrites the top-level suid read earlier, so the nested value wins when both are
            // given.
            suid = beautifulObject.optLong("suid");
            userId = beautifulObject.optLong("user_id");
        }

        // markList is non-null after every successful parse. It is an empty list when mark_list is
        // absent or empty, and otherwise holds one string per array element.
        if (jsonObject.has("mark_list")) {
            JSONArray ja = jsonObject.getJSONArray("mark_list");
            int length = ja.length();

            markList = new ArrayList<>();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    markList.add(ja.getString(i));
                }
            }
        } else {
            markList = new ArrayList<>();
        }

        // The same order key as mSpaceOrder, read as an int; a missing key or a non-numeric string
        // gives 0.
        index8 = jsonObject.optInt("order");
    }
}

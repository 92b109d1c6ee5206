/*
 * Holds a user's profile on top of UserBean, fills it from a server JSON object, and writes it
 * back out as JSON for the network or for ProfileCache. getProfile reads a different block
 * depending on isAnchor, then a shared block, using opt getters so absent keys yield defaults
 * rather than exceptions. toJson emits a full or a reduced set of keys depending on netSave, while
 * saveProfile caches yet another subset. Some values are derived on demand: hobbies are split into
 * a list and the star sign is computed from birthday and kept in starSign. The save helpers for
 * name and head update the field first, then the cache entry keyed by uid.
 */
package com.qk.qingka.module.profile;

import android.text.TextUtils;

import com.qk.lib.common.bean.ShareBean;
import com.qk.qingka.bean.UserBean;
import com.qk.qingka.main.account.MyInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonUtils;
import unnamed.ProfileCache;
import unnamed.ZodiacUtils;

public class ProfileInfo extends UserBean {

    /** 基本信息 */
    public String signTypeUrl;
    public long liveUid;
    public long loveUid;
    public int coverId, tradeId;
    public List<String> picUrlList;
    public String des;
    public String job;
    public String city;
    public String birthday;
    public String hobbies;
    public List<String> achvList;
    public String coverUrl, voiceUrl;
    public long suid;
    public int height;
    public int emotionState;
    public String wechat, qq;
    private String starSign;
    public int callCost;
    public String birthday_toast, gender_toast;
    public int anchorSignType;
    public int level;
    public int anchorLevel;
    public boolean isAnchor, isCanChat;
    public boolean isJoinFansClub;
    public String fansName;
    public int albumNum;
    public int programNum;
    public int fansClubNum;
    public int likeNum;
    public String noChatDes;
    public int myFollowNum;
    public int followMeNum;
    public String qkAuthDes;

    /**认证标识**/
    public String verifyIcon;

    /** 设置 */
    public int blackState;

    /** 交友 */
    public int flwState;

    // 约会勋章
    public String activityMedal1;
    public String activityMedal2;
    public String activityMedal3;

    public ShareBean share;

    //主播信息
    public boolean isBan;
    public boolean isUnregister;
    public String violation;//违规词信息

    public int liveState;

    public String headDecorate;//头像框
    public String headFrame;
    public String shopUrl;
    public String shopAppletId;

    public int bookMemberStatus;
    public String bookMemberBtnText;
    public String showBookMemberText;

    public boolean isOpenDHFan;

    public List<String> rankHeadList;

    /**
     * 解析个人资料
     * @param isAnchor : 主播 or not
     * @param baseJson profile json  */
    public void getProfile(boolean isAnchor,JSONObject baseJson) {
        // When isAnchor is false, identity, birthday, job and membership fields are read; when
        // true, only the ban, unregister and violation flags are, and the other identity fields
        // keep their previous values.
        if(!isAnchor){
            /*基础信息*/
            uid = baseJson.optLong("uid");
            name = baseJson.optString("name");
            sex = baseJson.optInt("gender");
            head = baseJson.optString("head");
            birthday = baseJson.optString("birthday");

            tradeId = baseJson.optInt("trade_id");
            job = baseJson.optString("job");
            city = baseJson.optString("city");
            hobbies = baseJson.optString("hobbies");

            // Membership data is read only when the key exists and holds an object; status 0
            // labels the button "立即开通", any other status "立即查看".
            if (baseJson.has("book_member_info")) {
                JSONObject book_member_info = baseJson.optJSONObject("book_member_info");
                if (book_member_info != null) {
                    bookMemberStatus = book_member_info.optInt("book_member_status");
                    showBookMemberText = book_member_info.optString("show_text");
                    if (bookMemberStatus == 0) {
                        bookMemberBtnText = "立即开通";
                    } else {
                        bookMemberBtnText = "立即查看";
                    }
                }
            }
            tms = baseJson.optLong("tms");
        }else{
            isUnregister = baseJson.optBoolean("is_unregister");
            violation = baseJson.optString("violation");
            isBan = baseJson.optBoolean("is_ban");
        }
        type = baseJson.optInt("type");
        suid = baseJson.optLong("suid");
        loveUid = baseJson.optLong("love_uid");
        coverId = baseJson.optInt("cover");
        coverUrl = baseJson.optString("cover_url");
        picUrlList = JsonUtils.getStringList(baseJson,"album");
        voiceUrl = baseJson.optString("voice");
        note = baseJson.optString("note");
        height = baseJson.optInt("height");
        emotionState = baseJson.optInt("emo_state");
        qq = baseJson.optString("qq");
        wechat = baseJson.optString("wechat");
        callCost = baseJson.optInt("call_cost");
        anchorSignType = baseJson.optInt("sign_type");
        level = baseJson.optInt("level");
        anchorLevel = baseJson.optInt("anchor_level");
        // In the anchor branch uid is not re-read here, so this compares whatever uid was already
        // set; a match copies level into the global MyInfo.level.
        if (uid == MyInfo.getUid()){
            MyInfo.level = level;
        }
        vipLevel = baseJson.optInt("vip_level");
        vipIcon = baseJson.optString("vip_icon");
        vipStatus = baseJson.optBoolean("vip_status");
        des = baseJson.optString("des");
    }

    /**
     * Splits hobbies on single spaces, keeping empty pieces: "a b" gives ["a","b"], "a  b" gives
     * ["a","","b"], "a " gives ["a",""]; null or empty hobbies give an empty list.
     */
    public List<String> getHobbiesList(){
        List<String> dataList = new ArrayList<>();
        if(!TextUtils.isEmpty(hobbies)){
            int index = 0;
            int end = hobbies.indexOf(" ");
            if(end < 0) end = hobbies.length();
            // end is never negative after the fallbacks, so the loop exits only through the break
            // once the last piece is taken.
            while(end >= 0){
                dataList.add(hobbies.substring(index, end));
                if(end >= hobbies.length()){
                    break;
                }
                index = end + 1;
                end = hobbies.indexOf(" ", index);
                if(end < 0) end = hobbies.length();
            }
        }
        return dataList;
    }

    /**
     * With netSave true, identity, level, VIP and membership keys are left out and album entries
     * are cut at the first "##", e.g. "abc.jpg##x" becomes "abc.jpg"; with false all keys are
     * written and album entries kept whole.
     */
    public JSONObject toJson(boolean netSave) {
        JSONObject profileJson;
        try {
            profileJson = new JSONObject();
            if(!netSave){
                profileJson.put("uid", uid);
                profileJson.put("head", head);
                profileJson.put("sign_type", anchorSignType);
                profileJson.put("type", type);
                profileJson.put("tms", tms);
                profileJson.put("suid", suid);
                profileJson.put("love_uid", loveUid);
                profileJson.put("call_cost", callCost);
                profileJson.put("level", level);
                profileJson.put("anchor_level", anchorLevel);
                profileJson.put("birthday", birthday);
                profileJson.put("gender", sex);
                profileJson.put("vip_level",vipLevel);
                profileJson.put("vip_status",vipStatus);
                profileJson.put("vip_icon",vipIcon);
                JSONObject book_member_info = new JSONObject();
                book_member_info.put("book_member_status",bookMemberStatus);
                book_member_info.put("show_text",showBookMemberText);
                profileJson.put("book_member_info",book_member_info);
            }
            profileJson.put("name", name);
            profileJson.put("trade_id", tradeId);
            profileJson.put("job", job);
            profileJson.put("city", city);
            profileJson.put("hobbies", hobbies);

            profileJson.put("cover", coverId);
            profileJson.put("cover_url", coverUrl);
            JSONArray albumArray = new JSONArray();
            if(picUrlList != null && picUrlList.size() > 0){
                for(String url : picUrlList){
                    // Null or empty album entries are skipped in both modes, so the array can be
                    // shorter than picUrlList.
                    if(TextUtils.isEmpty(url)) continue;
                    if(!netSave){
                        albumArray.put(url);
                    } else {
                        albumArray.put(url.split("##")[0]);
                    }
                }
            }
            profileJson.put("album", albumArray);
            profileJson.put("voice", voiceUrl);
            profileJson.put("note", note);
            /*拓展信息*/
            profileJson.put("height", height);
            profileJson.put("emo_state", emotionState);
            profileJson.put("qq", qq);
            profileJson.put("wechat", wechat);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure makes the method return null, so callers must check the result.
            profileJson = null;
        }
        return profileJson;
    }

    public String getStarSign() {
        // The sign is computed only for a 10-character birthday, reading month from characters 5–6
        // and day from 8–9, e.g. "1995-08-23" gives month 8, day 23. Non-digits there throw
        // NumberFormatException. A non-empty result is kept, so later calls skip the parse.
        if (TextUtils.isEmpty(starSign) && birthday != null && birthday.length() == 10) {
            starSign = ZodiacUtils.getZodiac(Integer.parseInt(birthday.substring(5, 7)),
                    Integer.parseInt(birthday.substring(8, 10)));
        }
        // Callers always get a string, never null, even when no sign could be computed.
        return starSign == null ? "" : starSign;
    }

    /**
     * Caches the anchor flags and the shared fields, but not uid, name, head, birthday, gender,
     * job, hobbies, trade or membership data; album entries stay whole, unlike toJson with netSave
     * true.
     */
    public void saveProfile() {
        JSONObject profileJson = new JSONObject();
        try {
            profileJson.put("is_unregister", isUnregister);
            profileJson.put("violation", violation);
            profileJson.put("is_ban", isBan);

            profileJson.put("suid", suid);
            profileJson.put("love_uid", loveUid);
            profileJson.put("cover", coverId);
            profileJson.put("cover_url", coverUrl);
            profileJson.put("voice", voiceUrl);
            profileJson.put("note", note);
            JSONArray albumArray = new JSONArray();
            if(picUrlList != null
                    && picUrlList.size() > 0){
                for(String url : picUrlList){
                    if(TextUtils.isEmpty(url)) continue;
                    albumArray.put(url);
                }
            }
            profileJson.put("album", albumArray);
            /*拓展信息*/
            profileJson.put("height", height);
            profileJson.put("emo_state", emotionState);
            profileJson.put("qq", qq);
            profileJson.put("wechat", wechat);
            profileJson.put("call_cost", callCost);
            profileJson.put("city", city);
            profileJson.put("level", level);
            profileJson.put("anchor_level", anchorLevel);
            profileJson.put("sign_type", anchorSignType);
            profileJson.put("vip_level",vipLevel);
            profileJson.put("vip_icon",vipIcon);
            profileJson.put("vip_status",vipStatus);
        } catch (JSONException e) {
            // If a put fails, the partly filled object is still handed to ProfileCache below.
            e.printStackTrace();
        }
        ProfileCache.saveProfile(this, profileJson.toString());
    }

    public void saveProfileBaseInfo(String name, String head) {
        this.name = name;
        this.head = head;
        // The field is updated before the cache write, so this object reflects the new values even
        // if the cache call does not.
        ProfileCache.saveBaseInfo(uid, name, head);
    }

    public void saveProfileHead(String head) {
        this.head = head;
        ProfileCache.saveHead(uid, head);
    }

    public void saveProfileName(String name) {
        this.name = name;
        ProfileCache.saveName(uid, name);
    }
}

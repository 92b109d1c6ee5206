/*
 * Extends the user bean with a full profile: getProfile fills it from a server JSON object,
 * saveProfile and the save helpers write parts of it to the local database through DbHelper, and
 * toJson turns it back into JSON. getProfile reads different key sets depending on whether the
 * profile is the caller's own, and it updates the shared MyInfo.level when the uid matches.
 * getHobbiesList and getStarSign derive values from the hobbies and birthday strings. The star
 * sign is cached in a private field after its first successful computation.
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

import unnamed.DbHelper;
import unnamed.JsonArrayUtil;
import unnamed.AppUtils;
import unnamed.ZodiacUtil;

public class ProfileBean extends UserBean {
    public boolean isBan;
    public String violation;
    public boolean isUnregister; // 是否注销ID

    public long suid;
    public long loveUid;
    public long userId;

    public long liveUid;
    public int liveState;
    public int flwState; // 关注状态
    public int blackState;
    public boolean isAnchor;
    public int fansClubNum;  // 俱乐部人数
    public boolean isJoinFansClub;  //是否加入俱乐部
    public String fansName;  // 俱乐部名字
    public boolean isOpenDHFan;
    public String qkAuthDes;

    public int emotionState; // 情感状态
    public int height; // 身高
    public int programNum;
    public int albumNum;
    public String job;
    public String city;
    public String hobbies; // 兴趣爱好，空格分隔
    public String qq;
    public String wechat;
    public String des;
    public boolean hideWealth;  //是否隐藏财富等级
    public List<String> achvList;    //成就勋章
    public String activityMedal1, activityMedal2, activityMedal3;

    public int tradeId;

    public int coverId;
    public String coverUrl;
    public List<String> picUrlList;
    public String voiceUrl;
    public int callCost; // 每次通话消费币
    public int anchorSignType; // 主播星级等级
    public int level;// 财富等级

    public int anchorLevel;
    public int likeNum;
    public int myFollowNum;
    public int followMeNum;

    public String birthday; // 生日，空字符串表示为空
    private String starSign;
    public String birthday_toast; //生日说明
    public String gender_toast;   //性别说明
    public String wealthIcon; //财富等级图标
    public String levelIcon;
    public String nameColors; //昵称颜色
    public String headDecorate;
    public String headFrame;
    public String verifyIcon;
    public String suidContentColor;
    public String suidImage2x;
    public String suidImagePoint;
    public String suidSmallIcon;
    public boolean isCanChat;
    public String noChatDes;
    public String shopAppletId;
    public String shopUrl;
    public List<String> rankHeadList;
    public String signTypeUrl;

    public int bookMemberStatus;         //0：未开通，1：已开通
    public String bookMemberBtnText;
    public String showBookMemberText;

    public ShareBean share;

    /**
     * Splits hobbies on single spaces by walking indexOf; the loop ends only through the break
     * once end reaches the string length. Example: "read swim" gives end=4 and adds "read", then
     * n=5; no further space, so end=9, "swim" is added and the loop stops. Adjacent spaces or a
     * trailing space produce empty entries, and null or empty hobbies give an empty list.
     */
    public List<String> getHobbiesList() {
        List<String> hobbiesList = new ArrayList<>();
        if (!TextUtils.isEmpty(hobbies)) {
            int n = 0;
            int end = hobbies.indexOf(" ");
            // With no space at all, the whole string becomes the single entry.
            if (end < 0) end = hobbies.length();
            while (end >= 0) {
                hobbiesList.add(hobbies.substring(n, end));
                if (end >= hobbies.length()) break;
                n = end + 1;
                end = hobbies.indexOf(" ", n);
                if (end < 0) end = hobbies.length();
            }
        }
        return hobbiesList;
    }

    /**
     * When isMySelf is false, identity, birthday, job, city, hobbies, tms and the book member
     * block are read; when true, only the unregister, violation and ban flags are. Both paths then
     * read the shared fields below, so on the own-profile path uid must already be set before the
     * MyInfo comparison.
     */
    public void getProfile(boolean isMySelf, JSONObject json) {
        if (!isMySelf) {
            uid = json.optLong("uid");
            name = json.optString("name");
            gender = json.optInt("gender");
            head = json.optString("head");
            birthday = json.optString("birthday");
            tradeId = json.optInt("trade_id");
            job = json.optString("job");
            city = json.optString("city");
            hobbies = json.optString("hobbies");
            // optJSONObject returns null if the value is not an object, hence the second check;
            // without the key, the book member fields keep their previous values.
            if (json.has("book_member_info")) {
                JSONObject bookMemberInfo = json.optJSONObject("book_member_info");
                if (bookMemberInfo != null) {
                    bookMemberStatus = bookMemberInfo.optInt("book_member_status");
                    showBookMemberText = bookMemberInfo.optString("show_text");
                    // Status 0 means not opened, per the field comment, so the button offers to
                    // open; any other status offers to view.
                    if (bookMemberStatus == 0) {
                        bookMemberBtnText = "立即开通";
                    } else {
                        bookMemberBtnText = "立即查看";
                    }
                }
            }

            tms = json.optLong("tms");
        } else {
            isUnregister = json.optBoolean("is_unregister");
            violation = json.optString("violation");
            isBan = json.optBoolean("is_ban");
        }
        type = json.optInt("type");
        suid = json.optLong("suid");
        loveUid = json.optLong("love_uid");
        coverId = json.optInt("cover");
        coverUrl = json.optString("cover_url");
        picUrlList = JsonArrayUtil.getStringList(json, "album");
        voiceUrl = json.optString("voice");
        note = json.optString("note");
        height = json.optInt("height");
        emotionState = json.optInt("emo_state");
        qq = json.optString("qq");
        wechat = json.optString("wechat");
        callCost = json.optInt("call_cost");
        anchorSignType = json.optInt("sign_type");
        level = json.optInt("level");
        anchorLevel = json.optInt("anchor_level");
        // Keeps the global wealth level in step when this profile belongs to the logged-in user.
        if (uid == MyInfo.getUid()) MyInfo.level = level;
        vipLevel = json.optInt("vip_level");
        vipIcon = json.optString("vip_icon");
        vipStatus = json.optBoolean("vip_status");
        des = json.optString("des");

        wealthIcon = json.optString("wealth_icon");
        levelIcon = json.optString("level_icon");
        nameColors = json.optString("name_colors");
        hideWealth = json.optBoolean("hide_wealth");
    }

    /**
     * Computes once from a 10-character birthday, taking the month from positions 5-6 and the day
     * from 8-9: "1995-03-21" gives getZodiac(3, 21). The result is cached in starSign. Any other
     * length leaves it unset and returns "", and non-digits in those positions make parseInt throw
     * NumberFormatException.
     */
    public String getStarSign() {
        if (TextUtils.isEmpty(starSign)) {
            if (birthday != null && birthday.length() == 10)
                starSign = ZodiacUtil.getZodiac(Integer.parseInt(birthday.substring(5, 7)), Integer.parseInt(birthday.substring(8, 10)));
        }
        return starSign == null ? "" : starSign;
    }

    // 缓存必要的资料数据
    public void saveProfile() {
        // Only a subset of fields is written; name, head, birthday, job and hobbies are not among
        // these keys. The org.json put with a null value removes the key, so null strings are
        // simply absent.
        JSONObject out = new JSONObject();
        try {
            out.put("is_unregister", isUnregister);
            out.put("violation", violation);
            out.put("is_ban", isBan);
            out.put("suid", suid);
            out.put("love_uid", loveUid);
            out.put("cover", coverId);
            out.put("cover_url", coverUrl);
            out.put("voice", voiceUrl);
            out.put("note", note);
            JSONArray album_arr = new JSONArray();
            // Empty or null URLs are dropped, so the stored album can be shorter than picUrlList.
            if (picUrlList != null && picUrlList.size() > 0) {
                for (String url : picUrlList) {
                    if (!TextUtils.isEmpty(url)) {
                        album_arr.put(url);
                    }
                }
            }
            out.put("album", album_arr);
            out.put("height", height);
            out.put("emo_state", emotionState);
            out.put("qq", qq);
            out.put("wechat", wechat);
            out.put("call_cost", callCost);
            out.put("city", city);
            out.put("level", level);
            out.put("anchor_level", anchorLevel);
            out.put("sign_type", anchorSignType);
            out.put("vip_level", vipLevel);
            out.put("vip_icon", vipIcon);
            out.put("vip_status", vipStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DbHelper.saveProfile(ProfileBean.this, out.toString());
    }

    /**
     * Updates the in-memory name and head, then the stored row for this uid, so uid must be set
     * first.
     */
    public void saveProfileBaseInfo(String name, String headBase64) {
        this.name = name;
        this.head = headBase64;
        DbHelper.updateProfileNameAndPic(uid, name, headBase64);
    }

    /**
     * Same pattern as saveProfileBaseInfo, but for the head only.
     */
    public void saveProfileHead(String headBase64x2) {
        this.head = headBase64x2;
        DbHelper.updateProfilePic(uid, headBase64x2);
    }

    /**
     * Same pattern as saveProfileBaseInfo, but for the name only.
     */
    public void saveProfileName(String name) {
        this.name = name;
        DbHelper.updateProfileName(uid, name);
    }

    /**
     * Builds JSON from the profile. When isNeedScreenshot is true it keeps only the descriptive
     * fields from name downward, leaving out uid, head, the levels, the VIP data and the book
     * member data. Returns null if any put throws JSONException.
     */
    public JSONObject toJson(boolean isNeedScreenshot) {
        try {
            JSONObject json = new JSONObject();
            if (!isNeedScreenshot) {
                json.put("uid", uid);
                json.put("head", head);
                json.put("sign_type", anchorSignType);
                json.put("type", type);
                json.put("tms", tms);

                json.put("suid", suid);
                json.put("love_uid", loveUid);
                json.put("call_cost", callCost);

                json.put("level", level);   //财富等级
                json.put("anchor_level", anchorLevel); //魅力等级

                json.put("birthday", birthday);
                json.put("gender", gender);

                json.put("vip_level", vipLevel);
                json.put("vip_status", vipStatus);
                json.put("vip_icon", vipIcon);

                // Nested under book_member_info to match the shape getProfile reads back.
                JSONObject bookMemberInfo = new JSONObject();
                bookMemberInfo.put("book_member_status", bookMemberStatus);
                bookMemberInfo.put("show_text", showBookMemberText);
                json.put("book_member_info", bookMemberInfo);
            }
            json.put("name", name);

            json.put("trade_id", tradeId);
            json.put("job", job);
            json.put("city", city);
            json.put("hobbies", hobbies);

            json.put("cover", coverId);
            json.put("cover_url", coverUrl);

            JSONArray album_arr = new JSONArray();
            if (picUrlList != null && picUrlList.size() > 0) {
                for (String url : picUrlList) {
                    if (!TextUtils.isEmpty(url)) {
                        // For the screenshot form, each album URL is passed through
                        // AppUtils.removeUrlParam with "review_state" before being added.
                        if (!isNeedScreenshot) {
                            album_arr.put(url);
                        } else {
                            album_arr.put(AppUtils.removeUrlParam(url, "review_state"));
                        }
                    }
                }
            }
            json.put("album", album_arr);
            json.put("voice", voiceUrl);
            json.put("note", note);
            json.put("height", height);
            json.put("emo_state", emotionState);
            json.put("qq", qq);
            json.put("wechat", wechat);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}

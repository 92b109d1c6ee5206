/*
 * A contact entry that adds live, push, author and verify-icon flags to the user fields; getInfo
 * parses it from one JSON object.
 */
package com.qk.qingka.module.contact;

import com.qk.qingka.bean.UserBean;

import org.json.JSONObject;

public class ContactBean extends UserBean {
    public boolean isAuthor;
    public boolean live;
    public boolean isFollowed = true;
    public String timeDes;
    public int type;
    public boolean closeLivePush;
    public boolean isLivePush;
    public String verifyIcon;

    /**
     * Returns true only when uid is positive and tms is not negative, so uid 0 marks the entry as
     * invalid; isFollowed is not read here and keeps its default of true.
     */
    public boolean getInfo(JSONObject json) {
        getBaseInfo(json);
        isAuthor = json.optBoolean("is_author");
        live = json.optBoolean("live");
        timeDes = json.optString("time_des");
        type = json.optInt("type");
        closeLivePush = json.optBoolean("close_live_push");
        isLivePush = json.optBoolean("is_live_push");
        verifyIcon = json.optString("verify_icon");
        return uid > 0 && tms >= 0;
    }
}

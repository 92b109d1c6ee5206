/*
 * Describes one mic seat, extending the user bean with index, state, points, sound and PK flags.
 * readJson fills user details only for an occupied seat, and reset clears the occupant. isMySeat
 * compares uid with the session user.
 */
package com.qk.live.bean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UserSession;

/**
 * 直播间麦位信息封装
 */

public class LiveRoomSeatBean extends LiveUserBean {
    public int index;       //麦位Id：0->7
    public int state;       //麦位状态：0空麦 1闭麦，不显示 2被使用
    public boolean isOpen;      //麦上用户是否开麦。主要解决用户开关麦使得左侧对应状态变化
    public boolean isChecked;   //麦上用户是否红包选中多人专用，本地用
    public int points;      //麦位打赏地位总数
    public String sound;
    public boolean isPartyPkBest;//是否是pk战最佳嘉宾
    public boolean isPartyPkInjured;//是否是pk战受害人
    public boolean isPartyPkDeath;//是否是pk战枪毙人
    public String partyPkWeapon;//Pk战选中武器类型：1雪球全麦、2蓝晶炸弹、3、混淆弹
    public boolean mIsSpace;//房间类型是否是空间，是的话头像框详情字段不一样

    public LiveRoomSeatBean(int index) {
        super();
        this.index = index;
    }

    /**
     * Turns the zero-based index into a one-based order, so index 0 gives 1.
     */
    public int getOrder() {
        return index + 1;
    }

    /**
     * 判断是否是我的麦位
     */
    public boolean isMySeat() {
        return uid == UserSession.getUid();
    }

    @Override
    public void readJson(final JSONObject object) throws JSONException {
        state = object.optInt("state");
        // Only state 2 carries a user, whose uid is read with getLong and throws if missing; other
        // states read just mute and order, leaving earlier user fields as they were.
        if (state == 2) {
            points = object.optInt("points");
            uid = object.getLong("uid");
            qid = object.optString("qid");
            name = object.optString("name");
            head = object.optString("head");
            // mIsSpace must be set before readJson, since it picks frame/widget over
            // head_frame/head_decorate keys.
            headFrame = object.optString(mIsSpace ? "frame" : "head_frame");
            headDecorate = object.optString(mIsSpace ? "widget" : "head_decorate");
            sound = object.optString("sound");
            isMute = object.optBoolean("mute");
            isBusy = object.optBoolean("busy");
            sex = object.optInt("gender");
            level = object.optInt("level");
            index8 = object.optInt("order");
            partyPkWeapon = object.optString("party_pk_weapon");
            isPartyPkBest = object.optBoolean("is_party_pk_best");
            isPartyPkInjured = object.optBoolean("is_party_pk_injured");
            isPartyPkDeath = object.optBoolean("is_party_pk_death");
        } else {
            isMute = object.optBoolean("mute");
            index8 = object.optInt("order");
        }
    }

    /**
     * 恢复正常默认状态
     */
    public void reset() {
        // Only an occupied seat returns to state 0, so state 1 is kept; name, head, frames and
        // sound are not cleared here.
        if (state == 2) state = 0;
        points = 0;
        uid = 0;
        qid = "";
        isMute = false;
        isBusy = false;
    }
}

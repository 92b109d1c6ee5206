/*
 * Carries one live-room effect notification whose type is one of the five TYPE_ constants. The
 * plain constructors set the type and, optionally, the sending user and a target user. The
 * JSONObject constructor fills only the SVGA animation fields. readJson fills the gift fields,
 * then either the SVGA fields or the full-screen icon fields. Fields a path does not touch keep
 * Java defaults (0, false or null).
 */
package com.qk.live.room.msg;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间消息-特效通知
 */
public class LiveEffectMsg extends BaseBean {
    public static final int TYPE_GIFT = 0;
    public static final int TYPE_PATRON = 1;
    public static final int TYPE_ANCHOR_UP = 2;
    public static final int TYPE_HOUR_RANK = 3;
    public static final int TYPE_USER_UP = 4;

    public int type;
    public long uid;
    public String name;
    public String head;

    public long desUid;
    public String desName;
    public String desHead;

    public int giftId;
    public String giftName;
    public String giftUrl;
    public int giftCount;
    public int giftHitTotal;
    public String screenIcon;
    public int screenDirection;

    public String svgaUrl;
    public int svgaFillType;
    public boolean isOneSvga;
    public String svgaName;
    public String svgaDes;

    public int giftDesIndex;
    public int giftSrcIndex;
    public int giftEffectStart;

    /**
     * svga_url is read with getString, so a missing key throws JSONException and no object is
     * built; the other keys are optional and fall back to 0, false or an empty string.
     */
    public LiveEffectMsg(int type, JSONObject jsonObject) throws JSONException {
        this.type = type;
        svgaUrl = jsonObject.getString("svga_url");
        svgaFillType = jsonObject.optInt("fill_type");
        isOneSvga = jsonObject.optBoolean("is_one");
        svgaName = jsonObject.optString("name");
        svgaDes = jsonObject.optString("des");
    }

    @Override
    public void readJson(JSONObject json) throws JSONException {
        giftId = json.getInt("id");
        giftName = json.optString("name");
        giftUrl = json.optString("image");
        giftCount = json.optInt("count");
        // A missing, zero or negative count becomes 1, so count -3 is stored as 1; hit_total below
        // gets the same floor.
        if (giftCount < 1) {
            giftCount = 1;
        }
        giftHitTotal = json.optInt("hit_total");
        if (giftHitTotal < 1) {
            giftHitTotal = 1;
        }
        // When svga_340 is present its values replace the SVGA fields and the screen icon fields
        // keep their previous values; svgaName and svgaDes are not read on either branch.
        if (json.has("svga_340")) { // 有svga特效
            JSONObject j = json.getJSONObject("svga_340");
            svgaUrl = j.optString("svga_url");
            svgaFillType = j.optInt("fill_type");
            isOneSvga = j.optBoolean("is_one");
        } else {
            screenIcon = json.optString("screen_icon"); // 全屏礼物icon
            screenDirection = json.optInt("screen_direction"); // 全屏礼物方向
        }
    }

    public LiveEffectMsg(int type) {
        this.type = type;
    }

    public LiveEffectMsg(int type, long uid, String name, String head) {
        this.type = type;
        this.uid = uid;
        this.name = name;
        this.head = head;
    }

    public LiveEffectMsg(int type, long uid, String name, String head, long desUid, String desName, String desHead) {
        this.type = type;
        this.uid = uid;
        this.name = name;
        this.head = head;
        this.desUid = desUid;
        this.desName = desName;
        this.desHead = desHead;
    }
}

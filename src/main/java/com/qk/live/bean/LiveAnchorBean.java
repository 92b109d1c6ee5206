/*
 * Summary of an anchor and their live room, filled from a server JSON object by readJson. Every
 * key is read with an opt call, so a missing key yields 0, false or an empty string instead of
 * throwing. getLiveAnchorList builds one bean per element of the array under a given key.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.VipBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间简略信息
 */
public class LiveAnchorBean extends BaseBean {

    public String anchorName;//动态信息 一般用于发现页主播信息

    public long uid;//用户id
    public String name;//用户昵称
    public String head;//用户头像
    public boolean isLive;//1开播，0未开播
    public String note;//直播描述
    public int level;//用户等级
    public int anchorLevel;//主播等级
    public int livePoints;//主播直播积分
    public VipBean vip;//会员信息
    public int gender;//性别
    public boolean live;//用户直播状态true=已开播
    public String timeDes;//直播时间描述
    public String verifyIcon;//认证图标
    public int type;// is_live true 可用
    public boolean closeLivePush;//true关闭直播间推送
    public long heatValue;//热度值
    public long roomId;//直播ID
    public String cover;//封面
    public String tag; //标签
    public String topic; //动态信息 一般用于发现页主播信息
    public boolean isLock; //true 直播间是有密码锁


    /**
     * Leaves every field at its Java default, for callers that assign the public fields directly.
     */
    public LiveAnchorBean() {
    }

    public LiveAnchorBean(JSONObject json) {
        readJson(json);
    }

    @Override
    public void readJson(JSONObject json) {
        uid = json.optLong("uid");
        name = json.optString("name");
        head = json.optString("head");
        // "is_live" and "live" are separate keys, stored in isLive and live respectively, and they
        // are not reconciled with each other.
        isLive = json.optBoolean("is_live");
        note = json.optString("note");
        level = json.optInt("level");
        anchorLevel = json.optInt("anchor_level_360");
        livePoints = json.optInt("live_points");
        // VipBean is built from the same top-level object as uid and name, not from a nested
        // value.
        vip = new VipBean(json);
        gender = json.optInt("gender");
        live = json.optBoolean("live");
        timeDes = json.optString("time_des");
        type = json.optInt("type");
        closeLivePush = json.optBoolean("close_live_push");
        heatValue = json.optLong("heat_value");
        roomId = json.optLong("room_id");
        verifyIcon = json.optString("verify_icon");
        cover = json.optString("cover");
        tag = json.optString("tag");

        //发现页信息
        topic = json.optString("topic");
        isLock = json.optBoolean("is_lock");
        anchorName = json.optString("anchor_name");
    }


    /**
     * Returns an empty list when the key is absent or holds no array. An element that is not a
     * JSON object throws in getJSONObject, is caught and is skipped.
     */
    public static BaseList<LiveAnchorBean> getLiveAnchorList(JSONObject json, String key) {
        BaseList<LiveAnchorBean> list = new BaseList<>();

        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    list.add(new LiveAnchorBean(array.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}

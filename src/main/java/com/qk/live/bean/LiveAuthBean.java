/*
 * Parses live-streaming permission state: a missing "apply_state" throws, the other values default
 * to 0 or false, and isBanLive is true whenever a "ban_info" key exists, whatever its value.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播权限
 */
public class LiveAuthBean extends BaseBean {

    @Override
    public void readJson(JSONObject json) throws JSONException {
        applyState = json.getInt("apply_state");
        authState = json.optInt("auth_state");
        isOpenLive = json.optBoolean("live");
        isBanLive = json.has("ban_info");
        liveStatus = json.optInt("live_status");
    }


    public int applyState;//申请状态值是否显示申请入口用
    public int authState;//认证状态
    public int liveStatus;//直播状态  0 可练习  1可开播

    public boolean isOpenLive;
    public boolean isBanLive;
}

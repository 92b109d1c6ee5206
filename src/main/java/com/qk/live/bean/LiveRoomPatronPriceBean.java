/*
 * One patron price option; getInt makes a missing or non-numeric day or gold throw JSONException.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 守护 -->价格列表
 */

public class LiveRoomPatronPriceBean extends BaseBean {
    public int day;  //购买的天数
    public int gold;

    public LiveRoomPatronPriceBean(JSONObject obj) throws JSONException {
        this.day = obj.getInt("day");
        this.gold = obj.getInt("gold");
    }

}

/*
 * Holds one draw-record entry parsed by readJson. tms and count are plain fields that readJson
 * does not touch.
 */
package com.qk.live.room.luckydraw;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONObject;

public class LiveLuckyAwardRecordBean extends BaseBean {

    public long id;
    public String name;
    public String icon;
    public int num;

    public long tms;//时间
    public int count;//次数

    @Override
    public void readJson(JSONObject json) {
        id = json.optLong("id");
        name = json.optString("name");
        icon = json.optString("icon");
        num = json.optInt("num");
    }
}

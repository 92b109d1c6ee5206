/*
 * Holds one skin entry parsed from JSON. readJson fills only the first six fields: "id" and
 * "status" are required, and the rest fall back to 0 or "" when absent. Fields from isChecked
 * onward are never set by readJson.
 */
package com.qk.live.room.skin;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播--皮肤数据
 */
public class LiveSkinBean extends BaseBean {
    public int id;          // 皮肤分类ID
    public int state;       // 1.已购买-永久 2.已购买-有期限
    public int type;        // 皮肤类型 1.动态皮肤 2.常态皮肤
    public int time;        // 有效期 x天
    public String url;      // 连接
    public String name;     // 皮肤名

    public boolean isChecked;
    public String effect;
    public int select_status;
    public long skin_id;
    public int audit_status;
    public long expire_time;
    public int skin_type;
    public String expire_desc;

    @Override
    public void readJson(JSONObject jsonObj) throws JSONException {
        this.id = jsonObj.getInt("id");
        // The JSON key is "status", not "state". getInt throws JSONException when the key is
        // missing, which aborts the whole parse.
        this.state = jsonObj.getInt("status");
        this.type = jsonObj.optInt("type");
        this.time = jsonObj.optInt("time");
        this.url = jsonObj.optString("url");
        this.name = jsonObj.optString("name");
    }

}

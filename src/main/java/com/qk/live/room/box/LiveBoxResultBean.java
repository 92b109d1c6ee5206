/*
 * Box reward result read from JSON: reward image URL, reward name, reward count and a head value.
 */
package com.qk.live.room.box;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveBoxResultBean extends BaseBean {
    public String url;
    public String name;
    public String head;
    public int num;

    @Override
    public void readJson(JSONObject jsonObject) throws JSONException {
        // Every field uses an opt getter, so missing keys give defaults instead of throwing.
        url = jsonObject.optString("reward_url");
        name = jsonObject.optString("reward_name");
        num = jsonObject.optInt("reward_num");
        head = jsonObject.optString("head");
    }
}

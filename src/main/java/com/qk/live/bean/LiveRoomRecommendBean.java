/*
 * Holds a recommendation window with start and end times and an admin name.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomRecommendBean extends BaseBean {
    public long start_time;//开始时间
    public long end_time;//结束时间
    public String super_name;//超管名字

    @Override
    public void readJson(JSONObject obj) throws JSONException {
        super.readJson(obj);
        // Both times use getLong and throw if absent, while super_name falls back to an empty
        // string.
        start_time = obj.getLong("start_time");
        end_time = obj.getLong("end_time");
        super_name = obj.optString("super_name");
    }
}

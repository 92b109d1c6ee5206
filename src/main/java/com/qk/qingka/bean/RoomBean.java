/*
 * The constructor parses at once, and every read uses an opt getter, so absent keys give 0, "" or
 * false and none of these reads raises the declared JSONException.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomBean extends BaseInfo {
    public long uid;
    public String cover;
    public String title;
    public long room_id;
    public boolean is_live;

    public RoomBean(JSONObject json) throws JSONException {
        readJson(json);
    }

    @Override
    public void readJson(JSONObject json) throws JSONException {
        uid = json.optLong("uid");
        cover = json.optString("cover");
        title = json.optString("title");
        room_id = json.optLong("room_id");
        is_live = json.optBoolean("is_live");
    }
}

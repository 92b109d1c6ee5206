/*
 * Reads whether a user is online and, only if so, the live type and room uid.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserOnlineBean extends BaseBean {
    public boolean isOnline;
    public int liveType;
    public long roomUid;

    @Override
    public void readJson(JSONObject json) throws JSONException {
        // getInt throws JSONException to the caller when online_status is missing or not a number;
        // only the value 1 counts as online.
        isOnline = json.getInt("online_status") == 1;
        if (isOnline) {
            liveType = json.optInt("living_type");
            roomUid = json.optLong("room_uid");
        }
    }
}

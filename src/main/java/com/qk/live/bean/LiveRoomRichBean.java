/*
 * Holds the room's top spender, with isRich telling whether one exists.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomRichBean extends BaseBean {

    public long uid;
    public String name;
    public String head;
    public int gold;
    public String des;

    public boolean isRich() {
        return uid > 0;
    }

    @Override
    public void readJson(JSONObject obj) throws JSONException {
        uid = obj.optLong("uid");
        // Name, head and gold are read only for a positive uid; otherwise they keep earlier
        // values, and isRich returns false.
        if (uid > 0) {//有土豪
            name = obj.optString("name");
            head = obj.optString("head");
            gold = obj.optInt("gold");
        }
        des = obj.optString("des");
    }
}

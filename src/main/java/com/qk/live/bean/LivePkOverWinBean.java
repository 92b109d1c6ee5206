/*
 * Holds the winner of a finished PK, filled by readJson from snake_case keys.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePkOverWinBean extends BaseBean {
    public String overName, overHead;
    public long overUid;
    public boolean isOverC;

    @Override
    public void readJson(JSONObject object) throws JSONException {
        overName = object.optString("over_name");
        overHead = object.optString("over_head");
        overUid = object.optLong("over_uid");
        isOverC = object.optBoolean("is_over_c");
    }

}

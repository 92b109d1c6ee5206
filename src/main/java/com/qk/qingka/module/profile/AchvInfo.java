/*
 * Holds one achievement entry parsed from JSON; opt getters are used, so a missing key leaves
 * zero, or an empty string for text, instead of throwing.
 */
package com.qk.qingka.module.profile;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AchvInfo extends BaseBean {
    public long id;
    public int state;
    public String iconUrl;
    public String picUrl;
    public String name;
    public String des;

    public AchvInfo (JSONObject json) throws JSONException {
        id = json.optLong("id");
        state = json.optInt("state");
        iconUrl = json.optString("icon");
        picUrl = json.optString("pic");
        name = json.optString("name");
        des = json.optString("des");
    }
}

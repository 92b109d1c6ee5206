/*
 * Box entry built directly from a JSON object through its constructor.
 */
package com.qk.live.room.active;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveActiveBoxBean extends BaseBean {
    public String icon;
    public int gold;
    public boolean isGame;

    /**
     * getString and getInt are strict, so a missing icon or gold throws JSONException; isGame is
     * never set here and stays false.
     */
    public LiveActiveBoxBean(JSONObject jsonObject) throws JSONException {
        icon = jsonObject.getString("icon");
        gold = jsonObject.getInt("gold");
    }
}

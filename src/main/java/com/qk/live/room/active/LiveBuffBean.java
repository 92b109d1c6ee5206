/*
 * Buff entry read from JSON and tagged at construction as the first or second slot. readJson
 * requires an integer id and treats the name, end time and the two SVGA fields as optional.
 */
package com.qk.live.room.active;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveBuffBean extends BaseBean {
    public boolean isBuff2;
    public int id;
    public String name;
    public String svgaUrl, svgaMix;
    public long endTms;

    public LiveBuffBean(boolean isBuff2) {
        this.isBuff2 = isBuff2;
    }

    @Override
    public void readJson(JSONObject jsonObject) throws JSONException {
        // getInt throws when id is missing or not numeric; LiveAllActiveBean catches that and
        // drops the whole buff.
        id = jsonObject.getInt("id");
        name = jsonObject.optString("name");
        endTms = jsonObject.optLong("end_tms");
        svgaUrl = jsonObject.optString("svga_url");
        svgaMix = jsonObject.optString("svga_mix");
    }

    @Override
    public String toString() {
        return "LiveBuffBean{" +
                "isBuff2=" + isBuff2 +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", endTms=" + endTms +
                ", svgaUrl='" + svgaUrl + '\'' +
                ", svgaMix='" + svgaMix + '\'' +
                '}';
    }
}

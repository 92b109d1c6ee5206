/*
 * Holds one item of a gift pack's contents, parsed from a JSON object.
 */
package com.qk.qingka.module.pay;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeGiftPackContentBean extends BaseBean {
    public String iconUrl, name, des;

    /**
     * optString yields "" for a missing key, so an absent des ends up as a hidden description row
     * in the adapter.
     */
    public void getInfo(JSONObject object) throws JSONException {
        iconUrl = object.optString("image_url");
        name = object.optString("title");
        des = object.optString("des");
    }
}

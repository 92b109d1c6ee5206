/*
 * Parses a tag image's URL and size from JSON; width defaults to 48 and height to 19 when absent.
 */
package com.qk.qingka.module.pay;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTagInfo extends BaseBean {
    public String imgUrl;
    public int width;
    public int height;

    public void getInfo(JSONObject data) throws JSONException {
        imgUrl = data.optString("img_url");
        width = data.optInt("width",48);
        height = data.optInt("height",19);
    }
}

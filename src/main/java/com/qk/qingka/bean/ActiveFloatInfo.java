/*
 * Reads an image URL and a description with optString, which gives "" for missing keys, and builds
 * a JumpInfo from the same whole object.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseInfo;
import com.qk.qingka.module.jump.JumpInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveFloatInfo extends BaseInfo {
    public String imgUrl;
    public String des;
    public JumpInfo jumpInfo;

    @Override
    public void readJson(JSONObject json) throws JSONException {
        imgUrl = json.optString("img_url");
        des = json.optString("des");
        jumpInfo = new JumpInfo(json);
    }
}

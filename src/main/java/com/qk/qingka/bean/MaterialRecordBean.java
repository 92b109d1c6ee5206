/*
 * Holds a permission flag, a ban message and an optional material. readJson throws JSONException
 * when "auth" is missing or not an int, before any other field is set.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 素材记录bean
 */

public class MaterialRecordBean extends BaseBean {

    public int auth;//有无权限
    public String releasedPrompt;//禁播
    public MaterialBean material;

    @Override
    public void readJson(JSONObject jo) throws JSONException {
        auth = jo.getInt("auth");
        releasedPrompt = jo.optString("released_msg");
        if(jo.has("material")){
            material = new MaterialBean(jo.getJSONObject("material"));
        }
    }
}

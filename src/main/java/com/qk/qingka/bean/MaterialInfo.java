/*
 * Wraps a response's "material" object. readJson throws JSONException when that key is missing or
 * not an object, and material stays null.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialInfo extends BaseBean {
    public MaterialBean material;

    @Override
    public void readJson(JSONObject jo) throws JSONException {
        material = new MaterialBean(jo.getJSONObject("material"));
    }

}

/*
 * Holds one second-level material category read from a JSON object, and builds a list of them from
 * a named array.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 素材二级分类
 */
public class MaterialSubTypeBean extends BaseBean {

    public long id;//分类id
    public String name;//分类名称

    public MaterialSubTypeBean(JSONObject json) {
        readJson(json);
    }

    public static BaseList<MaterialSubTypeBean> getList(JSONObject json, String name) {
        BaseList<MaterialSubTypeBean> items = new BaseList<>();
        // A missing or non-array key gives an empty list; an element that is not an object throws
        // in getJSONObject and is skipped, so the list can be shorter than the array.
        JSONArray array = json.optJSONArray(name);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    items.add(new MaterialSubTypeBean(array.getJSONObject(i)));
                } catch (JSONException ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        return items;
    }

    @Override
    public void readJson(JSONObject json) {
        id = json.optLong("id");
        name = json.optString("name");
    }
}

/*
 * Holds a first-level material category read from JSON, with its second-level categories taken
 * from the nested sub_list array through MaterialSubTypeBean.getList.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 素材分类（一级分类及其二级分类）
 */
public class MaterialTypeBean extends BaseBean {

    public String name;//分类名称
    public ArrayList<MaterialSubTypeBean> subTypeList = new ArrayList<>();//二级分类

    public MaterialTypeBean(JSONObject json) {
        readJson(json);
    }

    public static BaseList<MaterialTypeBean> getList(JSONObject json, String name) {
        BaseList<MaterialTypeBean> items = new BaseList<>();
        // A missing key yields an empty list, and entries that are not JSON objects are skipped.
        JSONArray array = json.optJSONArray(name);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    items.add(new MaterialTypeBean(array.getJSONObject(i)));
                } catch (JSONException ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        return items;
    }

    @Override
    public void readJson(JSONObject json) {
        name = json.optString("name");
        // Replaces the initial empty list; without sub_list it becomes another empty list, never
        // null.
        subTypeList = MaterialSubTypeBean.getList(json, "sub_list");
    }
}

/*
 * Represents one type node whose sub types form a tree. getTypeList turns a JSON array into beans,
 * and readJson calls getTypeList again on "sub_type_list", so the tree is exactly as deep as the
 * JSON nesting.
 */
package com.qk.qingka.audio.audiotool;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 新建广播剧主体信息实体类型子类型
 */
public class ThemePlaybillTypeBean extends BaseBean {

    public int type;
    public String name;
    public String icon_url;
    public List<ThemePlaybillTypeBean> sub_type_list;

    public ThemePlaybillTypeBean(JSONObject json) {
        readJson(json);
    }

    /**
     * A missing key or a non-array value gives an empty list. An element that is not an object is
     * logged and skipped, and the rest are still read.
     */
    public static BaseList<ThemePlaybillTypeBean> getTypeList(JSONObject json, String key) {
        BaseList<ThemePlaybillTypeBean> list = new BaseList<>();
        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    list.add(new ThemePlaybillTypeBean(array.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    @Override
    public void readJson(JSONObject json) {
        type = json.optInt("type");
        name = json.optString("name");
        icon_url = json.optString("icon_url");
        // Leaf nodes get an empty list, so callers can iterate without a null check.
        sub_type_list = getTypeList(json, "sub_type_list");
    }
}

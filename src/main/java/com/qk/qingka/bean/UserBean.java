/*
 * Extends the shared user base with VIP level, icon and status, all read by getBaseInfo, which
 * both the JSON constructor and getUserList use.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.UserBaseBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBean extends UserBaseBean {
    @Override
    public void getBaseInfo(JSONObject json) {
        type = json.optInt("type");
        uid = json.optLong("uid");
        name = json.optString("name");
        head = json.optString("head");
        gender = json.optInt("gender");
        note = json.optString("note");
        vipLevel = json.optInt("vip_level");
        vipIcon = json.optString("vip_icon");
        vipStatus = json.optBoolean("vip_status");
        tms = json.optLong("tms");
    }

    public int vipLevel;
    public String vipIcon;
    public boolean vipStatus;
    public String tag;

    /**
     * Reports only vipStatus; vipLevel is not consulted.
     */
    public boolean isVip() {
        return vipStatus;
    }

    public UserBean() {
    }

    public UserBean(JSONObject json) {
        getBaseInfo(json);
    }

    /**
     * Returns an empty list when the key is missing or is not an array; non-object elements are
     * logged and skipped.
     */
    public static BaseList<UserBean> getUserList(JSONObject json, String name) {
        BaseList<UserBean> items = new BaseList();
        JSONArray array = json.optJSONArray(name);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    items.add(new UserBean(array.getJSONObject(i)));
                } catch (JSONException ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        return items;
    }
}

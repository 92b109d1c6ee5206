/*
 * Basic user info read from JSON with opt lookups only, so missing keys leave 0 or "".
 * getUserBaseList builds a BaseList from a named array. It skips entries that are not objects, and
 * it returns an empty list when the key is absent or not an array.
 */
package com.qk.lib.common.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户基本信息
 */
public class UserBaseBean extends BaseBean
{
    public int type;
    public long uid;
    public String name;
    public String head;
    public int gender;
    public String note;
    public long tms;

    public UserBaseBean()
    {
    }

    public UserBaseBean(JSONObject json)
    {
        getBaseInfo(json);
    }

    public static BaseList<UserBaseBean> getUserBaseList(JSONObject json, String action)
    {
        BaseList<UserBaseBean> list = new BaseList<>();
        JSONArray jsonArray = json.optJSONArray(action);
        if (jsonArray != null)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                try
                {
                    list.add(new UserBaseBean(jsonArray.getJSONObject(i)));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Fills all seven fields from json and returns nothing. Calling it again overwrites every
     * field, including with defaults for keys now missing.
     */
    public void getBaseInfo(JSONObject json)
    {
        type = json.optInt("type");
        uid = json.optLong("uid");
        name = json.optString("name");
        head = json.optString("head");
        gender = json.optInt("gender");
        note = json.optString("note");
        tms = json.optLong("tms");
    }
}

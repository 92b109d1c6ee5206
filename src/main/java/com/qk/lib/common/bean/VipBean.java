/*
 * Reads the two member type codes, accepting either a wrapper that holds a "vip" object or that
 * object directly.
 */
package com.qk.lib.common.bean;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONObject;

public class VipBean extends BaseBean
{
    public int vipType;
    public int svipType;

    public VipBean(JSONObject json)
    {
        readJson(json);
    }

    @Override
    public void readJson(JSONObject json)
    {
        if (json == null)
        {
            return;
        }
        // If "vip" exists but is not an object, json becomes null and both codes stay 0.
        if (json.has("vip"))
        {
            json = json.optJSONObject("vip");
        }
        if (json != null)
        {
            vipType = json.optInt("member_type");
            svipType = json.optInt("svip_type");
        }
    }
}

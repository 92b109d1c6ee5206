/*
 * Describes one sound type with its display name, icon URL and the playbills listed under it.
 */
package com.qk.qingka.module.program;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 声音类型
 */

public class SoundTypeBean extends BaseBean
{
    public int type;
    public String name, icon_url;
    public List<SoundPlaybillBean> themePlaybillList;

    public SoundTypeBean(JSONObject obj)
    {
        readJson(obj);
    }

    @Override
    public void readJson(JSONObject obj)
    {
        type = obj.optInt("type");
        name = obj.optString("name");
        icon_url = obj.optString("icon_url");
        // getList always returns a list, so themePlaybillList is empty rather than null when the
        // array is missing.
        themePlaybillList = SoundPlaybillBean.getList(obj, "theme_playbill_list");
    }
}

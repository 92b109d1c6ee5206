/*
 * Parses a sleep-page JSON response into a title, an optional program and an optional themed
 * playbill list, and readJson fills these public fields in place.
 */
package com.qk.qingka.module.program;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.ThemePlaybillBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 助眠
 */

public class SleepPageInfo extends BaseBean
{
    public String title;
    public ProgramBean program;
    public List<ThemePlaybillBean> list;

    @Override
    public void readJson(JSONObject obj) throws JSONException
    {
        title = obj.optString("title");
        // If a key is missing, program or list stays null, and a "program" value that is not an
        // object makes getJSONObject throw.
        if (obj.has("program"))
        {
            program = new ProgramBean(obj.getJSONObject("program"));
        }
        if (obj.has("list"))
        {
            list = ThemePlaybillBean.getList(obj, "list");
        }
    }
}

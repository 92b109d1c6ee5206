/*
 * Holds one sound playbill entry, made of an id and a title, and builds lists of these from a
 * named JSON array; the constructor parses at once through readJson.
 */
package com.qk.qingka.module.program;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声音数据
 */

public class SoundPlaybillBean extends BaseBean
{
    public int id;
    public String title;

    public SoundPlaybillBean(JSONObject obj)
    {
        readJson(obj);
    }

    /**
     * Always returns a non-null list, which is empty when the array is absent; any element that is
     * not a JSON object is skipped after its stack trace is printed, so the rest still load.
     */
    public static BaseList<SoundPlaybillBean> getList(JSONObject obj, String name)
    {
        BaseList<SoundPlaybillBean> list = new BaseList<>();
        JSONArray array = obj.optJSONArray(name);
        if (array != null)
        {
            for (int i = 0; i < array.length(); i++)
            {
                try
                {
                    list.add(new SoundPlaybillBean(array.getJSONObject(i)));
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    @Override
    public void readJson(JSONObject obj)
    {
        // optInt and optString do not throw here, so a missing id becomes 0 and a missing title
        // becomes an empty string.
        id = obj.optInt("id");
        title = obj.optString("title");
    }
}

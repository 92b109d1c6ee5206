/*
 * Share payload mapped by Gson, so the public field names must match the JSON keys. getInfo
 * selects the object to map and returns null when there is nothing to map or Gson fails.
 */
package com.qk.lib.common.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qk.lib.common.base.BaseBean;

import org.json.JSONObject;

// 分享
public class ShareBean extends BaseBean
{
    public boolean is_from_guild;
    public int num;
    public StatsBean stats;

    public String title;
    public String image_url;
    public String content;
    //h5链接
    public String web_url;
    public String music_url;
    public String copy;
    public String sina;

    /**
     * Defaults the key to "share".
     */
    public static ShareBean getInfo(JSONObject json)
    {
        return getInfo(json, "share");
    }

    /**
     * With a non-empty action, a missing key returns null at once, and a key whose value is not an
     * object also ends with null. With an empty or null action, json itself is mapped. A Gson
     * exception is caught and yields null.
     */
    public static ShareBean getInfo(JSONObject json, String action)
    {
        if (!TextUtils.isEmpty(action))
        {
            if (json.has(action))
            {
                json = json.optJSONObject(action);
            }
            else
            {
                return null;
            }
        }

        if (json != null)
        {
            try
            {
                return new Gson().fromJson(json.toString(), ShareBean.class);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }
}

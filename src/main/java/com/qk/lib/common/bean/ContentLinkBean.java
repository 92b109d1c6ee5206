/*
 * Describes a tappable link with a type, an ARGB text colour and a URL. It is filled either from
 * JSON or by createJumpWeb. getList turns a named JSON array into a BaseList of these links, and
 * jump only acts when the type is TYPE_WEB, passing the URL to CommonJump.
 */
package com.qk.lib.common.bean;

import android.text.TextUtils;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.CommonJump;

public class ContentLinkBean extends BaseBean
{
    /**
     * The fallback colour used both when parsing and when createJumpWeb receives -1.
     */
    private static final int LINK_TEXT_COLOR = 0xFF507DAF;

    public static final int TYPE_NO = -1;
    public static final int TYPE_WEB = 0;

    public int type = TYPE_NO;
    public int color;

    public String url;

    public ContentLinkBean()
    {
    }

    public ContentLinkBean(JSONObject json)
    {
        readJson(json);
    }

    public static ContentLinkBean createJumpWeb(String url, int color)
    {
        ContentLinkBean temp = new ContentLinkBean();
        temp.type = TYPE_WEB;
        temp.url = url;
        // -1 is the sentinel for the default colour. As an int, -1 equals 0xFFFFFFFF, so a caller
        // passing that value also gets LINK_TEXT_COLOR.
        if (color == -1)
        {
            temp.color = LINK_TEXT_COLOR;
        }
        else
        {
            temp.color = color;
        }
        return temp;
    }

    public static BaseList<ContentLinkBean> getList(JSONObject json, String action)
    {
        BaseList<ContentLinkBean> list = new BaseList<>();
        // optJSONArray yields null when the key is missing or is not an array, and the result is
        // then an empty list.
        JSONArray jsonArray = json.optJSONArray(action);
        if (jsonArray != null)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                try
                {
                    list.add(new ContentLinkBean(jsonArray.getJSONObject(i)));
                }
                catch (JSONException e)
                {
                    // An element that is not an object is skipped, and the following elements are
                    // still read.
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public void jump(BaseActivity act)
    {
        if (type == TYPE_WEB)
        {
            CommonJump.jumpToUrl(act, url);
        }
    }

    @Override
    public void readJson(JSONObject json)
    {
        if (json.has("type"))
        {
            type = json.optInt("type");
        }
        color = AppUtils.parseColorOrDefault(json.optString("color"), LINK_TEXT_COLOR);
        url = json.optString("url");

        // A non-empty URL forces TYPE_WEB, whatever "type" said. With an empty URL, the parsed
        // type stays: {"type":3} keeps 3, and no "type" key keeps TYPE_NO.
        if (!TextUtils.isEmpty(url))
        {
            type = TYPE_WEB;
        }
    }
}

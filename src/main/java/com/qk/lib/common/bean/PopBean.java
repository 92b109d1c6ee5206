/*
 * Holds a pop style read from JSON: an id, two ARGB colours, and decorate, pop and nine-patch
 * image URLs, with the nine-patch URL chosen by screen density. getList builds a BaseList from a
 * named JSON array and skips entries that are not objects. The deprecated setPopBg loads a bitmap
 * through an HttpLoadHelper subclass. It applies the bitmap as a view's background only when the
 * bitmap carries a valid nine-patch chunk, and otherwise only logs.
 */
package com.qk.lib.common.bean;

import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.LogUtil;
import unnamed.ScreenUtil;

public class PopBean extends BaseBean
{
    private static final String TAG = PopBean.class.getSimpleName();

    public long id;
    public int colorName;
    public int colorContent;

    public String decorateUrl;
    public String popUrl;
    public String popUrl9;

    public PopBean()
    {
    }

    public PopBean(JSONObject json)
    {
        readJson(json);
    }

    public static BaseList<PopBean> getList(JSONObject json, String action)
    {
        BaseList<PopBean> list = new BaseList<>();
        JSONArray jsonArray = json.optJSONArray(action);
        if (jsonArray != null)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                try
                {
                    list.add(new PopBean(jsonArray.getJSONObject(i)));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    @Deprecated
    public static void setPopBg(BaseActivity act, View target, String url)
    {
        // A null or empty URL returns before any helper is created.
        if (TextUtils.isEmpty(url))
        {
            return;
        }

        // The helper is constructed and not kept. Its overrides supply the load step, whose result
        // loadOK receives as params, and the failure and success handlers.
        new HttpLoadHelper(act, false)
        {
            @Override
            public Object loadData()
            {
                return ImageUtil.getBitmap(url);
            }

            @Override
            public void loadFail(View view)
            {
                LogUtil.info(PopBean.TAG, "setPopBg load bmp fail");
            }

            @Override
            public void loadOK(View view, Object params)
            {
                Bitmap bitmap = (Bitmap) params;
                // Only a bitmap whose chunk passes this check is used. Any other bitmap leaves the
                // view's background unchanged and writes a log line.
                if (NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk()))
                {
                    try
                    {
                        // Passes an empty Rect as padding and null as the name. Any exception from
                        // building or setting the drawable is caught and logged.
                        target.setBackground(new NinePatchDrawable(act.getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(), null));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        LogUtil.debugLogging(PopBean.TAG, "setPopBg error " + e.getMessage());
                    }
                }
                else
                {
                    LogUtil.info(PopBean.TAG, "setPopBg is not 9.png");
                }
            }
        };
    }

    @Override
    public void readJson(JSONObject json)
    {
        id = json.optLong("id");
        // Both colours pass 0 as the second argument to the parser.
        colorName = AppUtils.parseColorOrDefault(json.optString("name_color"), 0);
        colorContent = AppUtils.parseColorOrDefault(json.optString("content_color"), 0);
        decorateUrl = json.optString("decorate_url");
        popUrl = json.optString("pop_url");
        // density<2.5 使用pop_url_android,否则使用pop_url_android3
        popUrl9 = json.optString(ScreenUtil.density < 2.5 ? "pop_url_android" : "pop_url_android3");
    }
}

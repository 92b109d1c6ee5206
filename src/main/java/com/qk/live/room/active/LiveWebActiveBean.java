/*
 * Web activity bean built by Gson from JSON, either from the object itself or from one nested key.
 * The factory copies the image URL into the banner field and records a concatenated signature
 * string.
 */
package com.qk.live.room.active;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qk.lib.common.bean.WebBean;

import org.json.JSONObject;

public class LiveWebActiveBean extends WebBean {
    public String baseStr = "";
    public boolean isClean;

    public LiveWebActiveBean() {
    }

    public static LiveWebActiveBean getInfo(JSONObject jsonObject) {
        return getInfo(jsonObject, null);
    }

    /**
     * Returns null when key is given but absent, or when parsing throws.
     */
    public static LiveWebActiveBean getInfo(JSONObject jsonObject, String key) {
        if (!TextUtils.isEmpty(key)) {
            // If the value under key is not an object, optJSONObject gives null; the toString
            // below then throws inside the try, so null is returned.
            if (jsonObject.has(key))
                jsonObject = jsonObject.optJSONObject(key);
            else
                return null;
        }
        try {
            LiveWebActiveBean activeBean = new Gson().fromJson(jsonObject.toString(), LiveWebActiveBean.class);
            activeBean.bannerImageUrl = activeBean.img_url;
            // baseStr joins id, image URL, web URL and title into one string that changes whenever
            // any of them changes.
            activeBean.baseStr = activeBean.id + activeBean.img_url + activeBean.web_url + activeBean.web_title;
            return activeBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public LiveWebActiveBean(boolean isClean) {
        this.isClean = isClean;
    }
}

/*
 * Parses a medal entry: a required integer id, an optional url and an optional list of urls.
 */
package com.qk.live.room.msg;

import com.qk.lib.common.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 勋章信息
 */
public class LiveMsgMedalBean extends BaseBean {
    public int id;
    public String url;
    public List<String> urlList;

    @Override
    public void readJson(JSONObject json) throws JSONException {
        id = json.getInt("id");
        url = json.optString("url");

        JSONArray array = json.optJSONArray("url_list");
        // urlList stays null, not empty, when url_list is missing or has no entries.
        if (array != null && array.length() > 0) {
            urlList = new ArrayList<>();
            int l = array.length();
            for (int i = 0; i < l; i++) {
                urlList.add(array.optString(i));
            }
        }
    }
}

/*
 * Parses display tags, each with text, an image and optional text and background colors, from
 * JSON. Tags can be parsed one at a time or as lists that other beans read from tag_list or from a
 * named key.
 */
package com.qk.qingka.bean;

import android.graphics.Color;

import com.qk.lib.common.base.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

public class TagBean extends BaseBean {

    public String text;
    public int textColor;
    public int bgColor;
    public String image;

    public TagBean(String text) {
        this.text = text;
    }

    public TagBean(JSONObject json) {
        readJson(json);
    }

    /**
     * Returns an empty list when the key is missing or is not an array; elements that are not
     * objects are logged and skipped.
     */
    public static ArrayList<TagBean> getTagList(JSONObject json, String name) {
        ArrayList<TagBean> items = new ArrayList();
        JSONArray array = json.optJSONArray(name);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    items.add(new TagBean(array.getJSONObject(i)));
                } catch (JSONException ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        return items;
    }

    public static ArrayList<TagBean> getTagList(JSONObject json) {
        return getTagList(json, "tag_list");
    }

    @Override
    public void readJson(JSONObject json) {
        text = json.optString("text");
        // Colors are parsed only when their key exists, with Color.BLACK passed as the fallback.
        // An absent key leaves the int at 0, which as an Android ARGB color is fully transparent.
        if (json.has("text_color")) {
            textColor = AppUtils.parseColorOrDefault(json.optString("text_color"), Color.BLACK);
        }
        image = json.optString("image");
        if (json.has("bg_color")) {
            bgColor = AppUtils.parseColorOrDefault(json.optString("bg_color"), Color.BLACK);
        }
    }
}

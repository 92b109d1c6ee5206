/*
 * Chat bubble catalog read from JSON: the id of the bubble currently in use and a list of
 * ChatPopBean entries, each parsed by its own readJson.
 */
package com.qk.live.room.chatpop;

import com.qk.lib.common.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.ScreenUtil;

public class LiveChatPopBean extends BaseBean {
    public int id;
    public List<ChatPopBean> list;

    @Override
    public void readJson(JSONObject jsonObject) throws JSONException {
        id = jsonObject.optInt("id");

        JSONArray jsonArray = jsonObject.optJSONArray("list");
        List<ChatPopBean> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            ChatPopBean chatPopBean = new ChatPopBean();
            chatPopBean.readJson(jsonArray.getJSONObject(i));
            list.add(chatPopBean);
        }
        // The list is built locally and assigned only at the end, so a JSONException midway leaves
        // the previous list in place.
        this.list = list;
    }

    /**
     * One bubble option: id, name, bubble image URL, parsed chat text color, tag image URL and a
     * time value.
     */
    public static class ChatPopBean extends BaseBean {
        public int id, colorChat, time;
        public String name, url, urlTag;

        @Override
        public void readJson(JSONObject jsonObject) throws JSONException {
            id = jsonObject.optInt("id");
            name = jsonObject.optString("name");
            // Screens with density below 2.5 read url_android and denser ones read url_android3;
            // for example, density 3.0 picks url_android3.
            url = jsonObject.optString(ScreenUtil.density < 2.5 ? "url_android" : "url_android3");
            // An absent or unparsable color yields 0, which LiveChatPopChangeActivity treats as no
            // custom text color.
            colorChat = AppUtils.parseColorOrDefault(jsonObject.optString("color_chat"), 0);
            urlTag = jsonObject.optString("tag_url");
            time = jsonObject.optInt("time");
        }
    }
}

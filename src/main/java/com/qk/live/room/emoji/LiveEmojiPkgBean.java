/*
 * Parses one emoji package from JSON into its type, its icon url and the list of emojis it
 * contains, each built as a LiveEmojiBean.
 */
package com.qk.live.room.emoji;

import com.qk.lib.common.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveEmojiPkgBean extends BaseBean {

    public static final int ID_VIP = 1;

    public int type;
    public String iconUrl;

    public List<LiveEmojiBean> emojiList;

    public boolean isVip() {
        // Compares against the literal 1, the same value as ID_VIP.
        return type == 1;
    }

    @Override
    public void readJson(JSONObject jsonObject) throws JSONException {
        type = jsonObject.optInt("type");
        // icon_url and emoji_list are required: getString and getJSONArray throw JSONException
        // when they are absent, which leaves the bean partly filled.
        iconUrl = jsonObject.getString("icon_url");
        emojiList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.getJSONArray("emoji_list");
        for (int i = 0, len = jsonArray.length(); i < len; i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            LiveEmojiBean bean = new LiveEmojiBean();
            // A missing or non-integer id makes getInt throw, so that emoji is skipped and the
            // rest still load; url and name default to empty strings.
            try {
                bean.id = object.getInt("id");
                bean.url = object.optString("url");
                bean.name = object.optString("name");
                bean.type = object.optInt("type");
                emojiList.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

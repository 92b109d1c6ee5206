/*
 * Holds one entry of the praise, comment or follow message list, parsed from a server JSON object.
 * getList builds a list from one array key and tags every entry with the caller's type, and
 * readJson fills the fields.
 */
package com.qk.qingka.im.dynamic;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.bean.AudioBookBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtil;

/**
 * 动态消息 ,包含喜欢，评论，关注
 */
public class DynamicMsg extends BaseBean {

    public static final int TYPE_PRAISE = 0; //喜欢
    public static final int TYPE_COMMENT = 1; //评论
    public static final int TYPE_FOLLOW = 2; //关注

    public int type;
    public long tms;//消息时间
    public long uid;
    public String name;
    public String head;//头像
    public String content;//内容
    public String des;//描述
    public long release_tms;//发布时间
    //节目或专辑信息
    public AudioBookBean audioBook;
    public boolean is_user_error;
    public String user_toast;
    public boolean is_content_error;
    public String content_toast;
    //认证图标
    public String verify_icon;

    /**
     * Returns an empty list when the key is absent or not an array. An element that fails to
     * parse, such as one lacking uid or tms, has its stack trace printed and is skipped, so the
     * rest still load.
     */
    public static BaseList<DynamicMsg> getList(int type, JSONObject jTmsres, String key) {
        BaseList<DynamicMsg> list = new BaseList<>();
        JSONArray array = jTmsres.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject json = array.getJSONObject(i);
                    list.add(new DynamicMsg(type, json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public DynamicMsg(int type, JSONObject jsonObject) throws JSONException {
        // type has to be set before readJson, because readJson decides from it whether audio_book
        // is required.
        this.type = type;
        readJson(jsonObject);
    }

    @Override
    public void readJson(JSONObject jos) throws JSONException {
        if(type == TYPE_PRAISE || type == TYPE_COMMENT){
            // For praise and comment messages audio_book is mandatory. getJSONObject throws when
            // it is missing, which drops the whole entry in getList.
            audioBook = new AudioBookBean(jos.getJSONObject("audio_book"));
            //只支持节目(3)和专辑(4)
            if(audioBook.type != 3 && audioBook.type != 4){
                audioBook = null;
                LogUtil.debugLogging(TAG,"DynamicMsg audioBook type 不支持");
            }
        }
        // uid and tms are required and throw when absent. The remaining fields use opt getters and
        // fall back to their defaults.
        uid = jos.getLong("uid");
        name = jos.optString("name");
        head = jos.optString("head");
        content = jos.optString("content");
        des = jos.optString("des");
        release_tms = jos.optLong("release_tms");
        tms = jos.getLong("tms");
        is_user_error = jos.optBoolean("is_user_error");
        user_toast = jos.optString("user_toast");
        is_content_error = jos.optBoolean("is_content_error");
        content_toast = jos.optString("content_toast");
        verify_icon = jos.optString("verify_icon");
    }
}

/*
 * Describes one entry of the live room list, covering room, anchor, tags, related rooms and lock
 * state; through its constructor it can instead be a banner row carrying a banner list and its raw
 * string. getInfo builds an entry from JSON with Gson, then post-processes the title and the tag2
 * colors. getList runs getInfo over a named array.
 */
package com.qk.live.bean;

import com.google.gson.Gson;
import com.qk.lib.common.base.BaseBannerBean;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

/**
 * Description:直播间列表
 */

public class LiveListBean extends BaseBean {
    public String state_url;
    public long uid;
    public boolean is_live_over;//是否全是结束状态
    public String cover;
    public String tag;
    public String title;
    public String name;
    public String head;
    public long id;
    public long heat;
    public int fans_num;
    public int mode;
    public List<LiveRoomListBean> room_list;
    public LiveListTagBean tag1;
    public LiveListTagBean tag2;
    public int liveIndex;
    public boolean new_red_packet;
    public String room_frame;
    public int room_follow_state;
    public int room_id;
    public String recommend_source;
    public boolean is_lock;
    public String tip;

    //Banner
    public boolean isBannerList2;
    public ArrayList<BaseBannerBean> bannerList;//轮播列表
    public String bannerStr;//轮播数据字符串

    /**
     * Builds a banner row rather than a room, so only the banner fields are set and every room
     * field keeps its default.
     */
    public LiveListBean(ArrayList<BaseBannerBean> list, boolean is2,String bannerStr) {
        isBannerList2 = is2;
        bannerList = list;
        this.bannerStr=bannerStr;
    }


//======================================================================================

    public static LiveListBean getInfo(JSONObject json) {
        LiveListBean bean;
        // Gson maps the whole object first; then the title is passed through AppUtils.trimText,
        // and tag2's color strings are parsed to ints, with 0 used when parsing yields no color.
        bean = new Gson().fromJson(json.toString(), LiveListBean.class);
        bean.title =  AppUtils.trimText(bean.title, true);
        // Only tag2 gets parsed colors; tag1's textColor and bgColor stay 0 unless the JSON sets
        // those keys directly.
        if (bean.tag2 !=null){
            bean.tag2.textColor = AppUtils.parseColorOrDefault(bean.tag2.text_color,0);
            bean.tag2.bgColor = AppUtils.parseColorOrDefault(bean.tag2.bg_color,0);
        }
        return bean;
    }

    public static BaseList<LiveListBean> getList(JSONObject json,String listName) {
        BaseList<LiveListBean> list = new BaseList<>();
        // A missing or non-array key yields an empty list, not null. An element that is not an
        // object is logged and skipped, so the result can be shorter than the array.
        JSONArray array = json.optJSONArray(listName);
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                try {
                    list.add(getInfo(array.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;

    }

    //关联直播
    public static class LiveRoomListBean extends BaseBean {
        public long uid;
        public String cover;
    }

    /**
     * A tag with raw color strings from the JSON and the int colors that getInfo derives from
     * them.
     */
    public static class LiveListTagBean extends BaseBean {
       public String image;
       public String text;
       public String text_color;
       public String bg_color;
       public int textColor;
       public int bgColor;
    }
}

/*
 * Holds one home live page response parsed by readJson: tab types, top banners and the live list,
 * plus hot-only sections that are read only when type equals TYPE_HOT. checkNoData tests for
 * emptiness across the sections that apply to the page type. Lists built from JSON keep their raw
 * array string through setDataStr, so callers can detect changes by comparing strings.
 */
package com.qk.qingka.module.home;

import com.google.gson.Gson;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.live.bean.LiveListBean;
import com.qk.qingka.bean.BannerBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeLivePageBean extends BaseBean {
    public static final int TYPE_HOT = 1;//热门
    public int type;
    public BaseList<LiveTypeBean> typeList;
    public BaseList<BannerBean> bannerList;
    public BaseList<ActiveBean> activeList;
    public BaseList<BannerBean> banner2List;
    public BaseList<BannerBean> banner3List;
    public BaseList<LiveListBean> liveQkList;
    public BaseList<LiveListBean> liveSysList;
    public BaseList<LiveListBean> liveList;
    /**
     * Read from "live_num" and 0 when absent; HomeLiveListFragment may compute it later during
     * load more.
     */
    public int liveNum;

    /**
     * For non-hot pages only bannerList and liveList count, so hot sections left over from an
     * earlier parse do not affect the result.
     */
    public boolean checkNoData() {
        if (type == TYPE_HOT) {
            return (bannerList == null || bannerList.isEmpty())
                    && (activeList == null || activeList.isEmpty())
                    && (liveQkList == null || liveQkList.isEmpty())
                    && (liveSysList == null || liveSysList.isEmpty())
                    && (banner2List == null || banner2List.isEmpty())
                    && (banner3List == null || banner3List.isEmpty())
                    && (liveList == null || liveList.isEmpty());
        } else {
            return (bannerList == null || bannerList.isEmpty())
                    && (liveList == null || liveList.isEmpty());
        }
    }

    @Override
    public void readJson(JSONObject json) throws JSONException {
        type = json.getInt("type");
        // getJSONArray throws when "type_list" is absent, which fails the whole parse. After a
        // successful parse typeList is non-null; it is empty with no data string when the array is
        // empty.
        JSONArray typeJsonArray = json.getJSONArray("type_list");
        typeList = new BaseList<>();
        if (null != typeJsonArray && typeJsonArray.length() > 0) {
            typeList.setDataStr(typeJsonArray.toString());
            for (int i = 0; i < typeJsonArray.length(); i++) {
                JSONObject value = typeJsonArray.getJSONObject(i);
                // Gson maps the entry's fields by name onto LiveTypeBean's type and type_name.
                typeList.add(new Gson().fromJson(value.toString(), LiveTypeBean.class));
            }
        }
        bannerList = BannerBean.getBannerList(json, "banner_list");
        if (type == TYPE_HOT) {
            JSONArray activeJsonArray = json.optJSONArray("hot_active_list");
            // activeList stays null when the key is missing. An empty array gives an empty list
            // whose data string is "[]".
            if (null != activeJsonArray) {
                activeList = new BaseList<>();
                activeList.setDataStr(activeJsonArray.toString());
                for (int i = 0; i < activeJsonArray.length(); i++) {
                    JSONObject value = activeJsonArray.getJSONObject(i);
                    activeList.add(new Gson().fromJson(value.toString(), ActiveBean.class));
                }
            }
            banner2List = BannerBean.getBannerList(json, "banner2_list");
            banner3List = BannerBean.getBannerList(json, "banner3_list");
            liveQkList = LiveListBean.getList(json, "live_qk_list");
            liveSysList = LiveListBean.getList(json, "live_sys_list");
        }
        // Without the key, liveList keeps its previous value, which is null for a new bean.
        if (json.has("live_list")) {
            liveList = LiveListBean.getList(json, "live_list");
        }
        liveNum = json.optInt("live_num");
    }

    public static class LiveTypeBean extends BaseBean {
        public int type;
        public String type_name;
    }

    public static class ActiveBean extends BaseBean {
        public String title;
        public long start_tms;
        public long end_tms;
        public String url;
    }
}

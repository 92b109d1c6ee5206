/*
 * Parses a load-more response: live entries from "live_list", plus uid and heat values from
 * "uid_list", where repeated uids are dropped.
 */
package com.qk.qingka.module.home;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.live.bean.LiveListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtil;

public class HomeLiveListMoreBean extends BaseBean {

    public BaseList<LiveListBean> liveList;

    /**
     * Parallel to heatList: index i in both lists comes from the same entry. Both lists are null
     * when "uid_list" is missing or empty.
     */
    public ArrayList<Long> uidList;

    public ArrayList<Long> heatList;

    @Override
    public void readJson(JSONObject json) throws JSONException {
        liveList = LiveListBean.getList(json, "live_list");
        JSONArray uidlists = json.optJSONArray("uid_list");
        if (null != uidlists && uidlists.length() > 0) {
            uidList = new ArrayList<>();
            heatList = new ArrayList<>();
            for (int i = 0; i < uidlists.length(); i++) {
                JSONObject value = uidlists.getJSONObject(i);
                long bannerUid = value.getLong("uid");
                long bannerHeat = value.optLong("heat");
                // The first occurrence of a uid wins. For example, uids 5, 7, 5 with heats 10, 20,
                // 30 give uidList [5, 7] and heatList [10, 20].
                if (!uidList.contains(bannerUid)) {
                    uidList.add(bannerUid);
                    heatList.add(bannerHeat);
                } else{
                    LogUtil.info(TAG, "uid_list : uid already exists index = "+i + " uid = " + bannerUid + " heat = " + bannerHeat);
                }
            }
        }
    }


}

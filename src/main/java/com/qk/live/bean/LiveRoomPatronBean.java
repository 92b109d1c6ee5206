/*
 * Holds a host's patron panel: name, head, description, patron time and a price list, all set by
 * readJson. isPatron reads an active patronage from a non-empty time.
 */
package com.qk.live.bean;

import android.text.TextUtils;

import com.qk.lib.common.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 主持信息 --> 主持人、专属守护者、守护开销列表
 */

public class LiveRoomPatronBean extends BaseBean {
    public String name;  //我的名字
    public String head;   //我的头像

    public List<LiveRoomPatronPriceBean> priceList;//我的守护 -->价格列表
    public String des;  //守护者说明

    /**
     * 我的守护时间
     */
    public String time;


    /**
     * True for any non-empty time string, including one the server sends only to describe a state.
     */
    public boolean isPatron() {
        return !TextUtils.isEmpty(time);
    }

    @Override
    public void readJson(JSONObject obj) throws JSONException {
        name = obj.optString("name");
        head = obj.optString("head");

        JSONArray array = obj.optJSONArray("list");
        // priceList stays null when list is missing or empty, so callers must check for null.
        if (array != null && array.length() > 0) {
            priceList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                priceList.add(new LiveRoomPatronPriceBean(array.getJSONObject(i)));
            }
        }
        time = obj.optString("time");
        des = obj.optString("des");
    }
}

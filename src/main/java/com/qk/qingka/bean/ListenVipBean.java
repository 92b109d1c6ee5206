/*
 * Copies listening-membership display fields from one JSON object; missing keys leave 0 for uid
 * and status and empty strings for the text fields. status is kept as the raw number.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONObject;

public class ListenVipBean extends BaseBean {
    public long uid;
    public String name;
    public String head;
    public String des;
    public String vipIcon;
    public int status;
    public String btnText,bubbleText;

    public ListenVipBean(JSONObject jo) {
        readJson(jo);
    }

    @Override
    public void readJson(JSONObject jo) {
        uid = jo.optLong("uid");
        name = jo.optString("name");
        head = jo.optString("head");
        des = jo.optString("des");
        vipIcon = jo.optString("vip_icon");
        status = jo.optInt("status");
        btnText = jo.optString("btn_text");
        bubbleText = jo.optString("air_bubble_text");
    }
}

/*
 * Reads the award icon, description and type in the constructor rather than in readJson; missing
 * keys give empty strings or a type of 0.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONObject;

/**
 * 发布节目奖励信息
 */

public class ReleaseProgramAwardBean extends BaseBean {

    public String icon;
    public String des;
    public int type;//0:无,1:蜂蜜,2:金豆

    public ReleaseProgramAwardBean(JSONObject jo) {
        icon = jo.optString("icon");
        des = jo.optString("des");
        type = jo.optInt("type");
    }
}

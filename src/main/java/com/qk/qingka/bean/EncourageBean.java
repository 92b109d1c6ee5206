/*
 * Parses a join flag, rank and rank label from JSON in the constructor; missing keys give false, 0
 * and an empty string.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONObject;

/**
 * 激励 数据加载
 */
public class EncourageBean extends BaseBean {
    //是否参与
    public boolean join;
    //排名
    public int rank;
    //排行名
    public String des;

    public EncourageBean(JSONObject o) {
        readJson(o);
    }

    @Override
    public void readJson(JSONObject o) {
        join = o.optBoolean("join");
        rank = o.optInt("rank");
        des = o.optString("des");
    }
}

/*
 * Reads bullet-comment settings: a description, a message limit and a list of PopBean styles.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.PopBean;

import java.util.List;

import org.json.JSONObject;

public class LiveDanmakuBean extends BaseBean {

    public String des;//描述
    public List<PopBean> list;
    public int limit;

    @Override
    public void readJson(JSONObject json) {
        des = json.optString("des");
        limit = json.optInt("limit");
        // A missing, zero or negative limit falls back to 20.
        if (limit <= 0) {
            limit = 20;
        }
        list = PopBean.getList(json, "list");
        // A placeholder style with id 0 and both colors set to -1 is inserted ahead of the parsed
        // entries, so index 0 always holds it.
        PopBean first = new PopBean();
        first.id = 0;
        first.colorName = -1;
        first.colorContent = -1;
        list.add(0, first);
    }
}

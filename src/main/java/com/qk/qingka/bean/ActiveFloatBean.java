/*
 * Holds one activity panel entry read from JSON: image link, name and a jump target.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.module.jump.JumpBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动面板
 */
public class ActiveFloatBean extends BaseBean {

    //图片链接
    public String imgUrl;

    //活动名
    public String des;

    //跳转类型
    public JumpBean jumpInfo;

    @Override
    public void readJson(JSONObject json) throws JSONException {
        imgUrl = json.optString("img_url");
        des = json.optString("des");
        // JumpBean gets the whole object, so jump fields are read at the same level as img_url and
        // des, not from a nested object.
        jumpInfo = new JumpBean(json);
    }
}

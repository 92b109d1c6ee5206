/*
 * Holds the main details of a new radio drama parsed from JSON. Scalar fields use the opt
 * accessors, so missing keys give empty strings or 0. The nested type tree is built by
 * ThemePlaybillTypeBean.getTypeList.
 */
package com.qk.qingka.audio.audiotool;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 新建广播剧主体信息实体
 */
public class RadioSpecialEditInfo extends BaseBean {
    public int type;
    public int sub_type;
    public String title;
    public String des;
    public ArrayList<TagBean> tagList;
    public String cover;
    public List<ThemePlaybillTypeBean> type_list;

    @Override
    public void readJson(JSONObject json) throws JSONException {
        title = json.optString("title");
        des = json.optString("des");
        type = json.optInt("type");
        sub_type = json.optInt("sub_type");
        cover = json.optString("cover");
        // A missing "type_list" key gives an empty list, not null.
        type_list = ThemePlaybillTypeBean.getTypeList(json, "type_list");
    }
}

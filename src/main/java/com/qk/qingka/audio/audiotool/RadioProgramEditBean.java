/*
 * Parses the radio drama editing response. Episodes come from "special_list" and material
 * categories come from "cat_list", each built by its own bean's list helper.
 */
package com.qk.qingka.audio.audiotool;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.bean.MaterialTypeBean;
import com.qk.qingka.bean.SpecialBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 编辑广播剧实体
 */
public class RadioProgramEditBean extends BaseBean {

    public ArrayList<SpecialBean> specialList = new ArrayList<>();//剧集

    public ArrayList<MaterialTypeBean> materialTypeList = new ArrayList<>();//素材列表

    @Override
    public void readJson(JSONObject json) throws JSONException {
        // readJson replaces both initial empty lists with whatever the helpers return.
        specialList = SpecialBean.getSpecialList(json, "special_list");

        materialTypeList = MaterialTypeBean.getList(json, "cat_list");
    }
}

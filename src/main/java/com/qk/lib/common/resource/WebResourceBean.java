/*
 * Parses an offline resource zip descriptor from JSON. Missing keys give an empty string or zero
 * through the opt getters instead of throwing.
 */
package com.qk.lib.common.resource;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class WebResourceBean extends BaseBean {
    public long zipTms;// 离线资源zip包时间戳
    public String zipUrl;// 离线资源zip包下载链接
    public int zipType;// 离线资源类型

    @Override
    public void readJson(JSONObject json) throws JSONException {
        zipUrl = json.optString("zip_url");
        zipTms = json.optLong("zip_tms");
        zipType = json.optInt("zip_type");
    }
}

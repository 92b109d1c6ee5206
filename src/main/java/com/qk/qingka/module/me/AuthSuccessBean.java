/*
 * Holds the verification-success response: a description string and a banner list parsed by
 * BannerBean.getBannerList from the banner_list key.
 */
package com.qk.qingka.module.me;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.bean.BannerBean;

import java.util.List;

import org.json.JSONObject;

public class AuthSuccessBean extends BaseBean {

    public String des;
    public List<BannerBean> banner_list;

    @Override
    public void readJson(JSONObject json) {
        des = json.optString("des");
        banner_list = BannerBean.getBannerList(json, "banner_list");
    }
}

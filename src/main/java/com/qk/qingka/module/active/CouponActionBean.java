/*
 * Parses a coupon popup response: status and popup_type default to 0 when absent, and each object
 * in coupon_list becomes a CouponBean.
 */
package com.qk.qingka.module.active;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponActionBean extends BaseBean {


    public int status;
    public int popupType;
    public List<CouponBean> couponList;


    @Override
    public void readJson(JSONObject jsonObject) throws JSONException {
        status = jsonObject.optInt("status");
        popupType = jsonObject.optInt("popup_type");
        // A fresh list is built on every read, so it is empty, not null, when coupon_list is
        // missing; an element that is not an object makes getJSONObject throw JSONException.
        couponList = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("coupon_list");
        if(array != null){
            for (int i = 0; i < array.length(); i++) {
                couponList.add(new CouponBean(array.getJSONObject(i)));
            }
        }


    }


}

/*
 * Holds a gift-coupon campaign's status, popup type and coupons, all filled by readJson.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送礼优惠券活动
 */
public class LiveCouponActionBean extends BaseBean {

    @Override
    public void readJson(JSONObject json) throws JSONException {
        status = json.optInt("status");
        popupType = json.optInt("popup_type");

        // A new list is made on every readJson call, so couponList is empty rather than null when
        // "coupon_list" is missing. An element that is not an object throws out of readJson and
        // drops the remaining entries.
        couponList = new ArrayList<>();
        JSONArray array = json.optJSONArray("coupon_list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                couponList.add(new CouponBean(array.getJSONObject(i)));
            }
        }
    }

    public int status;  // 活动状态  0：没有活动 1:进行中
    public int popupType; // 参照 Constant
    public List<CouponBean> couponList;

}

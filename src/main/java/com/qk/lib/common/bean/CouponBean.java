/*
 * Holds one coupon read from JSON. The JSON constructor requires "id" and "type" and throws
 * JSONException if either is missing or not numeric. Every other field uses an opt lookup and
 * falls back to 0 or "".
 */
package com.qk.lib.common.bean;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponBean extends BaseBean
{

    public long couponUserId;
    //礼券id
    public long id;
    public int type;
    //折扣
    public int discount;
    //礼券名
    public String name;
    //礼券简介
    public String desc;
    //过期时间（时间戳）
    public long expire_tms;
    //折扣描述
    public String discountDesc;
    public long live_uid;
    public long tms;

    public CouponBean()
    {
    }

    public CouponBean(JSONObject json) throws JSONException
    {
        id = json.getLong("id");
        type = json.getInt("type");
        discount = json.optInt("discount");
        name = json.optString("name");
        desc = json.optString("desc");
        expire_tms = json.optLong("expire_tms");
        // The JSON key is coupon_user_id, which differs from the field name.
        couponUserId = json.optLong("coupon_user_id");
        discountDesc = json.optString("discount_desc");
        live_uid = json.optLong("live_uid");
        tms = json.optLong("tms");
    }
}

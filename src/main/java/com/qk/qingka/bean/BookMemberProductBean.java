/*
 * Holds one product parsed in the constructor from JSON, with prices as integers and a cyclePay
 * flag.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class BookMemberProductBean extends BaseBean {

    public BookMemberProductBean(JSONObject jsonObject) throws JSONException {
        // id is the only required key: getLong throws JSONException when it is missing or not
        // numeric, so callers must handle a failed product; every other field falls back to 0,
        // false or an empty string.
        id = jsonObject.getLong("id");
        cyclePay = jsonObject.optBoolean("cycle_pay");
        icon = jsonObject.optString("icon");
        name = jsonObject.optString("name");
        note = jsonObject.optString("note");
        price = jsonObject.optInt("price");
        priceUndiscount = jsonObject.optInt("price_undiscount");
        rechargeSuccessText = jsonObject.optString("recharge_success_text");

    }

    public String note;
    public long id;
    public String icon;
    public String name;
    public int price;
    public int priceUndiscount;
    public String rechargeSuccessText; // 不为空时支付成功，弹出窗口的显示列表上面的文字。
    public boolean cyclePay;
}

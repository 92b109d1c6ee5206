/*
 * Describes the product behind a gift pack, parsed from JSON; its id and price are used when
 * requesting contents and logging clicks.
 */
package com.qk.qingka.module.pay;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeGiftPackProductBean extends BaseBean {

    public long id;
    public int type;
    public String name;
    public int price;

    public void getInfo(JSONObject object) throws JSONException {
        // getLong throws if product_id is missing, while the other fields fall back to 0 or "".
        id = object.getLong("product_id");
        type = object.optInt("type");
        name = object.optString("name");
        price = object.optInt("price");
    }
}

/*
 * Describes a charge tab parsed from JSON; the type codes 110 to 113 choose how
 * ChargeGiftPackFragment draws its content.
 */
package com.qk.qingka.module.pay;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeTabBean extends BaseBean {
    public static final int TYPE_GIFT_PACK = 110;
    public static final int TYPE_CUMULATE = 111;
    public static final int TYPE_FIRST_CHRG = 112;
    public static final int TYPE_LIMIT_CHARGE = 113;

    /**
     * Returns true only for the four type constants; any other code gives false.
     */
    public static boolean checkSupport(int type) {
        return type == TYPE_GIFT_PACK || type == TYPE_CUMULATE
                || type == TYPE_FIRST_CHRG || type == TYPE_LIMIT_CHARGE;
    }

    public int type;
    public boolean isSelected;
    public String name;

    public void getInfo(JSONObject object) throws JSONException {
        type = object.optInt("type");
        // getString throws if tab_name is missing, while type and is_selected default to 0 and
        // false.
        name = object.getString("tab_name");
        isSelected = object.optBoolean("is_selected");
    }
}

/*
 * Holds purchase details for a special: the bought and total counts, old and current prices kept
 * as strings, and an optional member benefit.
 */
package com.qk.qingka.module.program;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.bean.SpecialMemberBenefitBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialBuyInfo extends BaseBean
{
    public int curBuyNum, totalBuyNum;
    public String totalPriceOld, totalPrice, customPrice, customPriceOld, singlePriceOld, singlePrice;
    public SpecialMemberBenefitBean specialMemberBenefitBean;
    @Override
    public void readJson(JSONObject obj) throws JSONException
    {
        // The two counts are required, and getInt throws JSONException when either is missing or
        // not numeric, which ends the read before the prices are filled; prices that are absent
        // become empty strings.
        curBuyNum = obj.getInt("cur_buy_num");
        totalBuyNum = obj.getInt("total_buy_num");
        totalPrice = obj.optString("total_price");
        totalPriceOld = obj.optString("total_price_old");
        customPrice = obj.optString("total_custom_price");
        customPriceOld = obj.optString("total_custom_price_old");
        singlePriceOld = obj.optString("single_price_old");
        singlePrice = obj.optString("single_price");
        if(obj.has("special_member_benefit")){
            specialMemberBenefitBean=new SpecialMemberBenefitBean(obj.optJSONObject("special_member_benefit"));
        }
    }
}

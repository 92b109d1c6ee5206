/*
 * Holds the member-benefit texts and jump targets shown for an album, filled by readJson from its
 * JSON object.
 */
package com.qk.qingka.bean;

import android.text.TextUtils;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.module.jump.JumpBean;

import org.json.JSONObject;

public class SpecialMemberBenefitBean extends BaseBean {
    // 推+文案
    public String text;
    //  推 跳转
    public JumpBean spreadJumpInfo;
    // 其他 跳转
    public JumpBean benefitJumpInfo;

    public String buyText;
    // 末尾显示文案
    public String tailName;
    // vip状态价格
    public String priceVIP;
    public String discountText;
    public String spreadText;

    public SpecialMemberBenefitBean(JSONObject json) {
        readJson(json);
    }

    /**
     * True only when svip_price_new was present and non-empty; without that key priceVIP stays
     * null, which TextUtils.isEmpty also treats as empty.
     */
    public boolean isVip() {
        return !TextUtils.isEmpty(priceVIP);
    }

    @Override
    public void readJson(JSONObject json) {
        text = json.optString("text");

        // Keys guarded by has stay null when absent, while text and tailName, read unconditionally
        // through optString, become empty strings.
        if (json.has("spread_jump")) {
            spreadJumpInfo = JumpBean.getJump(json, "spread_jump");
        }

        if (json.has("benefit_jump")) {
            benefitJumpInfo = JumpBean.getJump(json, "benefit_jump");
        }

        tailName = json.optString("tail_name");

        if (json.has("svip_price_new")) {
            priceVIP = json.optString("svip_price_new");
        }
        if (json.has("discount_text")) {
            discountText = json.optString("discount_text");
        }
        if (json.has("spread_text")) {
            spreadText = json.optString("spread_text");
        }
        if (json.has("buy_text")) {
            buyText = json.optString("buy_text");
        }
    }
}

/*
 * Holds payment data; readJson fills only qkAgreementNo and the raw pay_params string, so the
 * WeChat fields stay null unless other code sets them.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONObject;

public class BookMemberPayInfoBean extends BaseBean {
    public String payParams;
    public String qkAgreementNo;
    /**
     * 微信支付参数
     */
    public String mWxNonceStr;
    public String mWxPackageValue;
    public String mWxPartnerId;

    public String mWxPaySign;

    public String mWxPrepayId;

    public String mWxTimeStamp;

    @Override
    public void readJson(JSONObject o) {
        qkAgreementNo = o.optString("qk_agreement_no");
        payParams = o.optString("pay_params");
    }
}

/*
 * Holds the result of a share submission: a list of coupons.
 */
package com.qk.lib.common.http.infosubmit;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.CouponBean;

import java.util.List;

public class SubmitShareResultBean extends BaseBean {
    public List<CouponBean> couponList;
}

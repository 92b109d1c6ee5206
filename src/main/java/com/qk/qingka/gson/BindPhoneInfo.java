/*
 * Plain data holder extending BaseBean with two public string fields.
 */
package com.qk.qingka.gson;

import com.qk.lib.common.base.BaseBean;

public class BindPhoneInfo extends BaseBean {
    public String number;
    public String actul_phone;
}

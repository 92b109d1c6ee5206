/*
 * Holds the text and button label of a charge success message.
 */
package com.qk.qingka.module.pay;

import com.qk.lib.common.base.BaseBean;

public class ChargeSuccessBean  extends BaseBean {
    public String content;
    public String btnText;
}

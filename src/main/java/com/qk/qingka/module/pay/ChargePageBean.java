/*
 * Groups the tab list and the charge option list of a charge page.
 */
package com.qk.qingka.module.pay;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

public class ChargePageBean extends BaseBean {
    public BaseList<ChargeTabBean> chargeTabList;
    public BaseList<ChargeBean> chargeList;
}

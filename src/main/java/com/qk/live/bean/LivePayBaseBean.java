/*
 * Holds one pay option's icon, price and status code.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

public class LivePayBaseBean extends BaseBean {
    public String icon;
    public int price;
    public int status;// 1 代表描边 2 腾讯自动续费
}

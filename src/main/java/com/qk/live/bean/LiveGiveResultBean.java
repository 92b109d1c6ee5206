/*
 * Result of a give action: the diamond balance after it, the won count, a magic string, an icon,
 * gold and coupons.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.CouponBean;

import java.util.List;

public class LiveGiveResultBean extends BaseBean {
    public int diamond;//当前账户toast后的钻石
    public int num;//中奖数量
    public String magicNum;//魔法
    public String icon;//图标
    public int gold;
    public List<CouponBean> couponList;
}

/*
 * Holds only fields, with no parsing logic: the counts are ints and the icons are strings.
 */
package com.qk.live.room.luckydraw;

import com.qk.lib.common.base.BaseBean;

/**
 * 兑换所需数量信息
 */
public class LiveLuckyAwardExchangeInfoBean extends BaseBean {

    public String coupons_icon;
    public int coupons_num;
    public String award_icon;
    public int expense_num;
    public int remain_num;
    public String des;
}

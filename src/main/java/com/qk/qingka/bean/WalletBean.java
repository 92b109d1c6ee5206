/*
 * Holds wallet balances, banners and a points info link without any parsing; points starts at -1
 * and money at the string "0".
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.WebBean;

import java.util.List;

public class WalletBean extends BaseBean {
    public long points = -1;
    public int diamond,coupon;
    public List<WebBean> banner_list;

    // 积分说明的跳转地址
    public String points_url;

    public String money = "0";
    public String gold; // 金豆
    public boolean has_recharge_today; // has_recharge_today 今日是否充值
}

/*
 * Backpack page data: gift, discount and prop lists that start as empty lists rather than null,
 * the diamond and gold balances, the charge options, and a prop tip.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.WebBean;

import java.util.ArrayList;
import java.util.List;

public class LivePageBackpackBean extends BaseBean {
    public List<LiveBackpackBean> gift_list = new ArrayList<>();
    public List<LiveBackpackBean> discount_list = new ArrayList<>();
    public List<LiveBackpackBean> prop_list = new ArrayList<>();
    public int diamond;
    public int gold;
    public boolean charge_show;
    public String charge_page;
    public WebBean charge_h5;
    public String prop_tip;
}

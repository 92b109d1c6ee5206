/*
 * Describes one charge product: name, gold, current and original price, product id, texts, a pack
 * list and pay options, with type telling subscriptions apart.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class LivePayChargeBean extends BaseBean {
    public String name;
    public long gold;
    public int price;
    public List<LivePackBean> pack_list;
    /**
     * 类型
     * 2： 某天订阅
     * 其他：不是订阅
     */
    public int type;
    public String content;
    public String sub_content;
    public List<LivePayBaseBean> list;
    public long product_id;
    public int rest;

    public int src_price;

    /**
     * Non-static inner class, so each instance needs an enclosing LivePayChargeBean.
     */
    public class LivePackBean extends BaseBean {
        public String name;
        public String pic;
        public String tip;
    }
}

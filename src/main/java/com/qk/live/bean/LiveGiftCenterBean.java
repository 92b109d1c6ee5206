/*
 * Holds a gift-center total and its gifts, each with id, name, picture and count. The inner class
 * is non-static, so each entry needs an enclosing bean.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

/**
 * 直播
 * 礼物中心
 */
public class LiveGiftCenterBean extends BaseBean {

    public int total_num;//礼物数量
    public List<LiveGiftList> gift_list;

    public class LiveGiftList extends BaseBean {
        public int gift_id;
        public String gift_name;
        public String gift_pic;
        public int gift_num;
    }
}

package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class LiveBoxBean extends BaseBean {

    public int id;//第几个
    public String name;//宝箱名称
    public int price;//礼物价格
    public int old_price;//礼物老价格
    public String lock_des;//锁定描述
    public String tag;//礼物标签
    public String url;//图片
    public String title_bg_url;//标题背景图片
    public int price_type;//1人书币，2人钻石，3为rmb
    public String des;//描述
    public String des_url;//礼物图标
    /**
     * Defaults to 1 when never assigned.
     */
    public int count = 1;//单次购买数量
    public List<LiveGiftAwardBean> gift_list;//出奖礼物列表
    public PopupBean popup;//座驾详情描述
    public String uids;//礼物类型预留字段

    // 是否已解锁
    public boolean lock;

    /**
     * Non-static inner class, so creating one in code needs an enclosing LiveBoxBean.
     */
    public class PopupBean extends BaseBean {
        public int type;// 0：文字， 1：图
        public String content;// 文字或图片 URL
        public long anchor_uid;// 主播uid
    }

}

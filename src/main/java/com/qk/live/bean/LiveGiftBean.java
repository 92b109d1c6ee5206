package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.ArrayList;

public class LiveGiftBean extends BaseBean {

    public String name;//礼物名称
    public String url;//礼物图标
    public String tag;//礼物标签
    /**
     * Defaults to 1 when never assigned.
     */
    public int count = 1;
    public int id;
    public int price;//礼物价格
    public String des;//描述
    public String des_prefix;//描述前缀
    public boolean is_fans_gift;//是否為天使禮物
    public String lock;//锁定描述
    public int hit_time;//是否可连击
    public int price_type;//价格类型
    public int old_price;//旧礼物价格
    /**
     * Listed codes are 1, 2, 3 and 5.
     */
    public long liveGiftType;//特殊礼物类型,（ 1雪碧杯 2魔方 3每日礼物转盘 5拼图）
    public ArrayList<Integer> num_list = new ArrayList<>();
    /**
     * -1 matches no index in num_list.
     */
    public int selectNumIndex = -1;

    public boolean isSelectedLocal;
    public LockJumpBean lock_jump; // 弹框跳转类型值

    /**
     * Non-static inner class. The url field is the target when type is 2.
     */
    public class LockJumpBean extends BaseBean {
        public int type;//0：无 1：app内部跳转 2：跳转到h5
        public String content;
        public String action;
        public String url;// h5 地址
    }
}

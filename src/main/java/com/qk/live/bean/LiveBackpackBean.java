package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.ArrayList;

/**
 * 背包直播间实体类
 */
public class LiveBackpackBean extends BaseBean {

    /**
     * Values for backpackType.
     */
    public static final int BACKPACK_GIFT = 0;           // 背包礼物
    public static final int BACKPACK_DISCOUNT = 1;       // 特惠礼物
    public static final int BACKPACK_PROP = 2;           // 道具


    public int backpackType;                                // 背包类型

    public long user_gid;// id
    public int hit_time;//是否可连击
    public int num;//拥有数量
    public long id;//id
    public String name;//礼物名称
    public String url;//礼物图标
    public String tag;//礼物标签
    public int count;
    public int price;//礼物价格
    public String des;//描述
    public String des_prefix;//描述前缀
    public long tms;//时长
    public String lock;//锁定描述
    public String prompt;//锁定状态描述
    public int price_type;//1人书币，2人钻石，3为rmb

    public String discount;//降价原因
    public ArrayList<Integer> num_list = new ArrayList<>();
    /**
     * -1 matches no index in num_list.
     */
    public int selectNumIndex = -1;
    public int box_id;// 宝箱 id

    public boolean isSelectLocal;//本地礼物选中状态

    /**
     * Inclusive range of 11 ids: 100000 and 100010 count, 100011 does not.
     */
    public boolean isPkProp() {
        return id >= 100000 && id <= 100010;
    }
}

/*
 * Plain data holder for a live-room forging screen: the forging level, unlock and status texts,
 * the required gift, the material and gift lists, and result flags. It has no parsing or other
 * logic.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

/***
 * 直播间锻造
 */
public class LiveForgingBean extends BaseBean {

    public int forging_level;//锻造等级
    public long unlock_to_id; //锻造解锁到哪一天
    public int must_have_gift_num;//必有礼物打造数量
    public String exchange_room_url;//兑换页面原生跳转
    public String unlock_text; //解锁情况
    public String forging_text;//锻造状态描述
    public String must_have_gift_url; //必有礼物图标
    public String must_have_gift_name; //必有礼物
    public String gift_time; //送礼时长
    public List<LiveMaterialsClass> mine_materials_list;//锻造材料
    public List<ForgingGiftClass> list;//打造礼物
    public boolean is_success; //锻造是否成功了
    public boolean is_exchange_room;
    public boolean is_unlock;//是否已解锁


    /**
     * This is a non-static inner class, so every instance is tied to an enclosing LiveForgingBean
     * and must be created through one.
     */
    public class ForgingGiftClass extends BaseBean {
        public String gift_url;
        public String gift_name;//名称描述
        public String gift_bg;
        public int gift_num;
        public String gift_color;// 背景色
    }


}

package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

/**
 * 赠送的礼物
 */
public class LiveGiftAwardBean extends BaseBean {

    public String name; // 名称
    public LiveListBean.LiveListTagBean tag;//礼物标签
    public String type_icon; //礼物标签
    public double progress;// 进度条
    public int num; // 当前数量
    public int id;//礼物id
    public int gold;//礼物奖励数量
    public String icon;//礼物图标
    public int total_luck_num;//总幸运号码
    public int cur_luck_num;//当前幸运号码
    /**
     * Held as a string, so parse it before any arithmetic.
     */
    public String luck_multiple;//倍数
    public long luck_end_tms;//倍数结束时间

    /**
     * Total value, separate from the per-unit gold.
     */
    public int price;//礼物总价值
    public boolean isSelect;//本地选中标志
    public boolean is_luck;

}

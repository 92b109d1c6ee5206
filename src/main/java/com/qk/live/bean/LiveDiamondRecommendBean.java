/*
 * Plain holder for a download-for-diamonds recommendation: progress as cur out of total, result
 * and limit flags, and a separate local flag.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

/**
 * 推荐下载领取钻石
 */
public class LiveDiamondRecommendBean extends BaseBean {

    public String des;
    public long tms;
    public int total;// 总数
    public int cur;//当前
    public boolean is_success;// 成功
    public boolean is_limit;// 已达到当前限制
    public boolean is_reward;// 是否达到领取标准

    public boolean isDiamondRecommend;// 保存是否为用户手动关闭进行判断。防止弹框混乱

}

/*
 * Pairs a gift id with its remaining fireworks time, with no logic.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

public class LiveGiftEffectBean extends BaseBean {
    public int rewardTime; // 烟花剩余的时间
    public int id;//礼物id

}

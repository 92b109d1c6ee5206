/*
 * Result of grabbing a red packet: the gift shown, my own gold, the top grabber's name and gold, a
 * total, and a follow flag.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

public class LiveGrabRedPacketBean extends BaseBean {
    public String grab_gift;//领取后的礼物gif地址
    public String grab_name;//礼物名称
    public int grab_num;//金币数量
    public String luck_name;//最高抢到的用户名
    public int gold;//我抢到的金币数量
    public int luck_gold;//最高抢到的金币数量
    public int total_gold;
    public boolean follow;
}

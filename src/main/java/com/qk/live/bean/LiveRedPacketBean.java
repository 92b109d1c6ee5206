/*
 * Holds one red packet's state, sender, display texts and colours, links, priority and flags.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

public class LiveRedPacketBean extends BaseBean {
    /**
     * Starts at 2, the ended state in its comment, so a bean whose state is never set shows as
     * ended.
     */
    public int state = 2;//0等待领取 1已领取 2已结束 3已抢光
    public String url;
    public int id;
    public long uid;
    public String name;
    public String head;
    public String des;
    public boolean isGeetest;
    public String type_name;
    public boolean is_now;
    public long tms;
    public int priority; //优先级 1:横幅 2:toast 3:礼物飘字
    public String source_des; //描述
    public String text_color; //字体颜色
    public String gold_text_color;//飘字金币颜色
    public String open_url;
    public boolean isGrab;
}

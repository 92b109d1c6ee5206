package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

/**
 * 签到送蜂蜜礼物详情
 */

public class SignHoneyInfoBean extends BaseBean {

    /**
     * This class declares no readJson; every field keeps its Java default, 0 or null, until it is
     * assigned.
     */
    public long tms;// 时间戳
    public String token;//唯一值
    public int type;
    public String title;// 消息内容的标题
    public String content;// 消息内容
    public String anchor_head;// 主播头像
    public String anchor_name;// 主播昵称
    public String anchor_tone;//主播音调
    public long anchor_uid;// 主播uid
    public long gift_id;// 礼物id
    public String gift_name;// 礼物名称
    public int gift_num;//礼物数量
    public String gift_pic;//礼物图片
    public String honey_pic;//蜂蜜图片链接
    public String honey_tip;//蜂蜜tips
}

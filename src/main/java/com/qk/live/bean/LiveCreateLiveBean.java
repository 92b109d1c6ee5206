package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

/**
 * 开始直播 bean
 */
public class LiveCreateLiveBean extends BaseBean {

    /**
     * Declares no parsing of its own; fields keep defaults until assigned.
     */
    public long id;//互动直播房间id
    public int mode;//直播模式：1語音，2視頻
    public String share_url;//分享直播地址
}

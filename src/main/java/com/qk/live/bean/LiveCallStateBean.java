package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

/**
 * 用户状态bean
 */
public class LiveCallStateBean extends BaseBean {

    /**
     * Declares no parsing of its own; fields keep defaults until assigned.
     */
    public boolean isMute;// 是否是静音状态
    public int state;// Constant.ERoomUserState 房间用户状态状态
    public int time;// 用户状态切换时间

}

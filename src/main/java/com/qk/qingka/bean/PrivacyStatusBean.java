/*
 * Holds the privacy states of the follow list and the fans list; it declares no parsing of its
 * own.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

/**
 * 隐私设置相关bean
 */

public class PrivacyStatusBean extends BaseBean {

    public int follow_status;//0:初始状态,1:关注列表私密,2:关注列表公开
    public int fans_status;//0:初始状态,1:粉丝列表私密,2:粉丝列表公开
}

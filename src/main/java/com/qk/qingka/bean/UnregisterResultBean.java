package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

/**
 * No parsing here; both fields keep their defaults (false and null) until assigned.
 */
public class UnregisterResultBean extends BaseBean {
    //注销状态检测返回  true 表示可以注销 ,false 不可注销
    public boolean is_unregister;
    //不能注销原因
    public String content;
}

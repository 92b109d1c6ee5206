/*
 * Result of the account-bind query; each string is displayed as-is, and an empty or null one means
 * that channel is unbound.
 */
package com.qk.qingka.module.setting;

import com.qk.lib.common.base.BaseBean;

public class AccountBindBean extends BaseBean {
    public String sina;
    public String qq;
    public String wechat;
    public String email;
    public String phone;

}

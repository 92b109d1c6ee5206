/*
 * Holds configuration values: a list of host and keyword pairs in whchat_filter_list and the
 * is_network_bgm flag, with no parsing code.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class ConfigBean extends BaseBean {

    public List<WebWXPay> whchat_filter_list;
    public boolean is_network_bgm;

    public static class WebWXPay extends BaseBean {
        public String host;
        public String keyword;
    }
}

/*
 * Holds one medal fan row's data: uid, name, avatar, medal text and remaining days.
 */
package com.qk.qingka.module.me;

import com.qk.lib.common.base.BaseBean;

public class DHFanListInfo extends BaseBean {
    public long uid;
    public String name;
    public String head;
    public String medal;
    public int day;
}

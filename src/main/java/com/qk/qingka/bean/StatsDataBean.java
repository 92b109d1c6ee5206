/*
 * Plain holder for one statistics entry's type, jump index and label.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

public class StatsDataBean extends BaseBean {
    // 统计指标类型
    public int type;
    // 统计指标跳转标识
    public int index;
    // 统计指标名称，显示名称
    public String label;
}

/*
 * One workbench item: its gift id, name, background, URL and count.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

/**
 * Description: 直播间工作台模型
 */

public class LiveMaterialsClass extends BaseBean {
    public long gift_id;
    public String name;
    public String bg;
    public String url;
    public int num;
}

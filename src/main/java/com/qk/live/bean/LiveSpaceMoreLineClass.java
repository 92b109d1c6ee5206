/*
 * One recently viewed room entry with title, head, notice, user id and an icon background value.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

/**
 * 直播间更多信息实体--ListClass
 */

public class LiveSpaceMoreLineClass extends BaseBean {
    public String title;//最近浏览的直播间
    public String head;//最近浏览的直播间
    public String notice;//最近浏览的直播间
    public long uid;//最近浏览的直播间
    public int iconBg;
}

/*
 * Plain data holder for a live-room notice between a source and a target user; it has no parsing
 * of its own, so whoever builds it fills its fields.
 */
package com.qk.live.room.notice;

import com.qk.lib.common.base.BaseBean;

public class LiveNoticeBean extends BaseBean {
    public long srcUid;
    public long targetUid;
    public int count;
    public int level;
    public String titleUrl;
    public String tail;
    public String h5;
    public String content;
    public int colorLeft; // 左侧文字颜色
    public int colorRight; // 右侧文字颜色
}

/*
 * Holds a space's end summary: peak heat, owner, title, start and end time strings, visitor,
 * follow, share and interaction counts, and more rooms reusing the list entry type.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

/**
 * 空间结束确认页
 */

public class LiveSpaceOverBean extends BaseBean {
    public long maxHot;//最热热度值
    public long roomOwnerId;
    public String roomTitle;//空间titLe
    public String roomOwnerName;
    public String startTime;//开播时间
    public String endTime;//结束时间
    public int visitorNum;//游客数量
    public int newFollowNum;//新增关注数量
    public int shareHot;//分享热度
    public int shareNum;//分享次数
    public long tms;
    public int followState;
    public int interactNum;
    public int role;
    public List<LiveSpaceListBean.ListBean> list;//更多趣聊场

}

/*
 * Holds recommended spaces for a floating popup; each carries mode, title, heat, owner uid and a
 * seat list.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

/**
 * 空间推荐 --悬浮弹窗
 */

public class LiveSpaceRecommendBean extends BaseBean {
    public List<LiveSpaceRecommendClass> list;

    public class LiveSpaceRecommendClass extends BaseBean {
        public int roomMode;//房间模式(101:语音、102:桌游、103:闲聊)
        public String roomTitle; //房间标题
        public int roomHeat; //房间热度
        public long roomOwnerId;      //房间主持Uid,跳转用
        public List<LiveSpaceShowSeatClass> chairList;//麦位列表

    }

    /**
     * Declared beside the room class, not inside it, and non-static, so it needs an outer
     * LiveSpaceRecommendBean instance.
     */
    public class LiveSpaceShowSeatClass extends BaseBean {
        public String head; //房间主持头像
        public int state;     //麦位状态：0空麦 1闭麦 2头像


    }
}

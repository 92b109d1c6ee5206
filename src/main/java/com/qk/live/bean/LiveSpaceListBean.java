package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

/**
 * 空间列表
 */

public class LiveSpaceListBean extends BaseBean {

    /**
     * ROOM_MODE_1 to ROOM_MODE_3 stand for 101 to 103, not 1 to 3; the suffix is only an ordinal.
     */
    public static final int ROOM_MODE_0 = 0;//房间普通包
    public static final int ROOM_MODE_1 = 101;//房间语音beat包
    public static final int ROOM_MODE_2 = 102;//房间桌游包
    public static final int ROOM_MODE_3 = 103;//房间休闲包

    public int page;//页数
    public List<ListBean> list;

    /**
     * ListBean repeats most RoomShowBean fields at top level and may also carry a nested roomShow.
     * Nothing here reconciles the two copies.
     */
    public static class ListBean extends BaseBean {
        public long roomId;//roomId
        public long roomNo;//房间号
        public String roomTitle;//房间名称
        public String roomSubTitle;//房间副标题
        public int roomHeat;//房间热度
        public String roomNotice;//房间公告
        public long roomOwnerId;//房主
        public String qid;//房主
        public int gender;//房主性别
        public String head;//房主头像
        public long roomShowId;

        public String roomOwnerHead;//roomOwner头像
        public int roomOwnerGender;//roomOwner性别
        public String roomOwnerNick;//roomOwner名称
        /**
         * Uses the same values as the ROOM_MODE_ constants above.
         */
        public int roomMode;// 房间包  0:普通包 101:语音包 102:桌游包 103休闲包
        public String streamId;///直播流ID
        public String timeDesc;//语音包下的时间展示描述
        public String roomCover;//房间封面
        public String roomTips;//房间标签
        public int onlineStatus;    //在线状态：0 离线  1 在线
        public int liveStatus;      //直播状态：0 离线  1 在直播
        public int isLock;//是否加密空间，0：否；1：是
        /**
         * Reuses RoomShowBean.ChairListBean, the same type that RoomShowBean.chairList holds.
         */
        public List<RoomShowBean.ChairListBean> chairList;//房间麦位
        public SpreadCardBean spreadCard;
        public RoomShowBean roomShow;
    }

    public static class RoomShowBean extends BaseBean{
        public long roomShowId;//空间ID
        public String roomOwnerNick;
        public int roomHeat;
        public long roomOwnerId;
        public String qid;
        public String roomCover;
        public int onlineStatus;    //在线状态：0 离线  1 在线
        public int liveStatus;      //直播状态：0 离线  1 在直播
        public long roomId;//roomId
        public long roomNo;//房间号
        public String roomTitle;//房间名称
        public String roomSubTitle;//房间副标题
        public String roomNotice;//房间公告
        public String roomTips;//房间标签
        public int roomMode;//房间包
        public String streamId;//直播流ID
        public List<ChairListBean> chairList;
        /**
         * Uses frame and widget, the same key names LiveRoomSeatBean reads when mIsSpace is set.
         */
        public static class ChairListBean extends BaseBean{
            public int state;
            public int order;
            public boolean busy;
            public boolean mute;
            public long uid;
            public String qid;
            public String name;
            public String head;
            public int flag;
            public String sound;
            public String frame;
            public String widget;
            public int age;
            public long tms;
            public String star;
            public int gender;
        }
    }

    /**
     * Static nested class, so instances can be created without an enclosing LiveSpaceListBean.
     */
    public static class SpreadCardBean extends BaseBean{
        public long userId;//用户ID
        public String nickName;//用户昵称
        public String head;//用户头像
        public int gender;//0未设置 1男 2女 3不显示
        public String star;
        public String spreadContent;//扭蛋内容
        public String voiceUrl;//语音地址
        public int mode;//0 语音切换到人脸 1 人脸切换到语音
        public int onlineStatus;//在线状态
        public int roomMode;//房间包类型 0:普通包 101：语音房 102、103桌游包
        public List<String> tags;
    }
}

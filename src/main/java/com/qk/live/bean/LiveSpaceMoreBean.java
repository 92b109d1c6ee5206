package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

/**
 * 直播间更多信息实体
 */

public class LiveSpaceMoreBean extends BaseBean {
    public String msgUser;//公告
    public int heatValue;//热度
    public String shareUrl;//分享链接
    public String shareContent;//分享文案
    public String shareTitle;//分享标题

    public int userNum;//在线人数
    public List<LiveSpaceMoreLineClass> list;//最近浏览的直播间
    public String hotSpeak;//热语
    public String pwd;//空间密码
    /**
     * shareHeartNum and shareHeartText play the role of shareHeatNum and shareHeatText in
     * LiveRoomBean, despite the different spelling.
     */
    public int shareHeartNum;   //分享热度文案增加
    public String shareHeartText;   //分享热度文案
    public int showGuide;//提异界元宵入口权限标识
    public String welcomeTip;//进入房间通告内容
    public int heatLevel;//热度等级
    public int applyNum;//连麦申请人数

}

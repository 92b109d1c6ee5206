package com.qk.live.room.pk;

import com.qk.lib.common.base.BaseBean;
import com.qk.live.bean.LiveUserBean;

import java.util.List;

import unnamed.TimeItem;

/**
 * pk邀请
 */
public class LivePkActionBean extends BaseBean {
    public long uid;//用户uid
    public String head;//用户头像
    public String name;//用户昵称
    public int anchorLevel;//用户主播等级
    public int gender;//用户性别
    public int rule;//规则
    public long endTms;//倒计时结束
    public boolean isOpen;
    public boolean isMute;//是否被禁言
    public boolean isCanTalk; //是否可以观众互动
    public long pkId;
    public String winningChance;
    public int matchRule;//匹配模式
    public List<Integer> rewardList;//积分
    public int reward;//单个积分
    public LiveUserBean matchUser;//推荐主播信息
    /**
     * LivePkUserAdapter reads this list at construction, and again when updateData is given null.
     */
    public List<LiveUserBean> userList;//PK等待用户列表
    public List<TimeItem> timeList;//可用时间列表
    public int time;
    //排位赛信息
    public int qualifyingSwitch;
    public String qualifyingCover;
    public String qualifySeason;
    public long qualifyingEndTms;
    public int validNum;
    public int winningNum;
    //段位
    public String segmentUrl;
    public String segmentName;
    public int segmentLevel;
    public int segmentPoint;//段位积分
}

package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.live.room.pk.LivePkBean;

import java.util.List;

/**
 * 聊天室信息封装
 */

public class LiveRoomBean extends BaseBean {
    /**
     * Plain holder with no readJson override. Every field starts at its Java default (false, 0 or
     * null) until some code assigns it.
     */
    public boolean isHost;
    public boolean isPartyPkOpen;//是否在排位pk中
    public boolean isInvisible;//是否是隐身进直播间,是的话就监测，否则退出直播间
    public boolean isNoBox;//进入直播间是否有宝箱，有的弹开宝箱小动画
    public boolean isFollowShowFansClubTip;//用于首次跟进显示送礼成为粉丝团成员的汉子
    public boolean isJoinFansClub;//用于加入粉丝团时动态的即时更新
    public boolean isQK;        //是否Qk圈内
    public long roomId;         //房间Id,用于直播间存在时页面关联对应使用
    public long id;             //直播间id
    public String qid;          //直播间Qid
    public String coverUrl;      //直播公告图片
    public String title;        //直播间名称
    public String bulletin;     //直播公告
    public boolean isShowBulletin;      //是否展示公告
    public String head;         //房间头像
    public String name;         //房间号名字
    public String fansName;     //粉丝团名字
    public long overTime;  //本次竞选主持推送的时差时间，用于计算赛季到期的剩余时间
    public long fixedTime;  //本地本次登陆时间戳，用于本地结合redPackTime计算剩余时间
    public int points;          //累计新疆榜数值
    public int anchorLevel;     //主持级别
    public int anchorUserLevel;     //主持爵位等级
    public int dhfanLevel;
    public int followState;
    public long bestUserUid;
    public String bestUserName;
    public String bestUserHead;
    /**
     * The boss fields hold their own copy of uid, name, head, frame, mute and busy. Nothing here
     * keeps them in step with the matching seat entry.
     */
    public long bossUid;        //老板Uid
    public String bossQid;      //老板Qid
    public String bossName;     //老板名字
    public String bossHead;     //老板头像
    public String bossHeadFrame;//老板头像框
    public String bossHeadDecorate; //老板头像装饰
    public int bossState;       //老板状态
    public int bossGender;       //老板性别
    public int bossUserLevel;   //爵位等级
    public boolean bossMute;    //被管理员禁麦
    public boolean bossBusy;    //忙碌中
    public String bossSound;    //老板声音
    public String anchorSound; //主持声音
    public boolean anchorBusy;  //主持是否忙碌中
    public int gameStatus;      //视为当前游戏状态
    public int gameApplyStatus; //游戏申请状态
    public int gameApplyNum;    //游戏申请人数
    public long gameUserUid;
    public String gameUserHead;
    public int role;            //角色：普通用户，房管，超管，老板，主持
    public int skinType;        //主题 0默认 1龙域迷城 2樱花森林
    /**
     * The blue-side fields (blueCharm, blueWeaponsLevel, blueWeaponsLines, blueWeaponsStyle) are
     * declared further down. When adding a field for one side, add the other side's field too.
     */
    public String redWeaponsStyle;//红方武器类型
    public int redWeaponsLines;//红方充能线
    public int redWeaponsLevel;//红方充能等级
    public String punishes; //打赏次数变化提示
    public int mode;      //模式
    /**
     * LiveSpaceListBean declares ROOM_MODE_0 to ROOM_MODE_3 as 0, 101, 102 and 103. Compare
     * against those constants rather than literals.
     */
    public int roomMode;    //聊天室类型：0普通包，102桌游包，103休闲包 ,其他是普通包，迭代支持多皮
    public boolean noLuck; //排麦运气值
    public String rankValue, rankOrder; //排麦值比较数据和排麦顺序，只在出现倒计时时更新才有此值
    public long performUid; //演出嘉宾Uid,用于判断是不是自己
    public long performTime; //演绎嘉宾上麦时间-mns
    public long start; //聊天室更新时间,表情红包-mns
    public long performNextTime; //下一位上麦时间-mns, 0则不显示
    public String performNextHead; //下一位头像
    public String performNextName; //下一位昵称
    public String performHeartthrob;
    public int performMyVote;
    public int performWillMode;
    public String partyNoticeTitle;
    public String flipHappyName; //翻开计划名称
    public String flipHappyPic; //翻开计划背景
    public String flipHappyUrl;//翻开计划跳转地址
    public String littleShopPath; //不打烊背景替换
    public String littleShopId; //多饮射击礼物ID
    public String littleShopUrl;//多饮商店跳转地址
    public String workshopName; //工坊名称
    public String workshopUrl;//工坊跳转地址
    public String msgUser; //用户进入直播间提示
    public String msgAnchor; //幸运彩蛋用
    public String comingBgUrl;    //通告进入背景
    public String comingBgSvga;   //通告进入svga背景
    public String comingPrefix;   //通告进入称号前缀
    public String comingSuffix;   //通告进入称号后缀
    public int sex;
    public String hotSpeak;     // 房间热语
    public String promptContent; //房间层五个用户进入时提示
    public int promptStyle; //房间层五个用户进入时提示样式
    public int fansClubNum; //房间层五个用户进入时提示
    public boolean isDiceOpen; //是否展示筛子
    public boolean isShowGame; //是否展示游戏
    public boolean isShowWorkshop; //是否展示工坊
    public String shareHeatText;//分享热度文案
    public String shareUrl;     //分享链接
    public String shareContent; //分享文案
    public String shareTitle;   //分享标题
    public int showGuide;       //提异界元宵入口权限标识
    public boolean isAnchorPassMute;//主持有没有将自己禁ti
    public String activeUrl;        // 活动跳转链接
    public String activeTitle;      // 活动跳转标题
    public String activeUrlTitle;   // 活动入口中文标题
    public String activePic;        // 新版本活动图片地址
    public long userCount;           //用户人数,房主的用户人数会变为虚拟人数
    public int callApplyCount;      //语音邀请呼叫玩家的人数,只通知最大值，量不大，不做计算
    public boolean interstellarSwitch;  //异界开关
    public String interstellarPassName;//异界通行证名字
    public String interstellarPassPic;//异界通行证背景
    public String interstellarPassUrl;//异界通行证跳转地址
    public String spacePwd;//空间密码
    public String spaceMin;
    /**
     * Each LiveRoomSeatBean keeps its own 0-based index. The array position and getOrder() are
     * separate, e.g. index 3 gives order 4.
     */
    public LiveRoomSeatBean[] seat;     //用户麦位
    public int enterEffectId;   //进入直播间特效id
    public int processingQid;   //正在处理玩家Qid
    public String enterEffectSvgaUrl;   //进入直播间特效svga
    public int enterEffectSvgaFillType;
    public String effectContent;
    public String headDecorate;     // 头像装饰
    public String headFrame;        //头像框
    public boolean isTaskOpen;      //是否开启了任务
    public int blueCharm;       //蓝方魅力值
    public int blueWeaponsLevel;//蓝方武器等级
    public int redCharm;        //红方魅力值
    public int subType; //聊天室子类型，12待配对，13配对中，14匹配成功（专属聊天室）
    public long uid;
    public boolean isRedPacketOpen;//红包雨抽奖活动是否开启
    public int guideType;//引导伪类型
    public long guideEnd;//引导结束的时间
    public String guideWebp;//引导图片地址
    public String guideIcon;//引导图标地址
    public int blueWeaponsLines;        //篮方充能线
    public String blueWeaponsStyle;//篮方武器类型和类型，专用于提示使用武器时的icon和蓝晶炸弹icon
    public int lightGuide;      //房间灯光指引
    public int lightGuideAnchor;      //主持人房间灯光指引
    public List<LiveUserBean> callList;     //语音邀请列表
    // 热度相关
    public int shareHeatNum;//分享热度增加，文案
    public int freeGiftGuild;
    /**
     * One type, LivePkBean, serves pk, talk and qualifying state. These are three separate
     * references, so changing one leaves the others untouched.
     */
    public LivePkBean pkInfo;               //pk相关
    public boolean isPartyPKMeleeBegin;         //是否是PK战开始的房间
    public LivePkBean talkInfo;             //斗舌相关(魔法坊)
    public long talkSyncTms;
    public LivePkBean qualifyingInfo;       //排位pk
    public boolean isQualifyingOpen;       //是否是排位pk开启状态

}

/*
 * Holds the data for the page shown after a live session ends: session times and counters, the
 * anchor's profile and follow state, earned points and level experience, share data, banners, and
 * lists of top viewers, replays and user posts. It declares fields only and nothing here fills
 * them. Some counts are ints, while the visitor and share figures are Strings paired with a _des
 * text.
 */
package com.qk.live.room.over;

import com.qk.lib.common.base.BaseBannerBean;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.ShareBean;
import com.qk.live.bean.LiveAnchorBean;
import com.qk.live.bean.LiveListBean;
import com.qk.live.bean.LiveSpaceListBean;
import com.qk.live.bean.LiveUserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LiveOverBean extends BaseBean {
    public long id;
    public String coverUrl;
    public long start;
    public long end;
    public String startText;
    public String endText;
    public String closeReason;
    public int liveNum;
    public String visitor_num;
    public String visitor_des;
    public String share_num;
    public String share_des;
    public int payNum;
    public String bills;
    public int userNum;
    public String title;
    public String head;
    public long uid;
    public String name;
    public int fansNum;
    public int interactiveNum;
    public boolean isFollow;
    public String note;
    public String shareNote;
    public transient JSONArray recommendJsonArray; // 直播间推荐json数据，不参与序列化
    public List<LiveUserBean> userList; // 观众榜list
    public String topHeat;
    public String topHeatAdd;
    public List<LiveListBean> liveList; // 主播回放list
    public List<LiveSpaceListBean.ListBean> liveSpaceList; // 用户动态list
    public LiveAnchorBean giftUser; // 送礼礼物最多user
    public ArrayList<BaseBannerBean> bannerList; // 配置直播结束页海报信息

    public long recommendLastTms; // 直播间结束页重播推荐参数
    public long liveTms; // 直播间结束页推荐参数
    public String liveListTag; // 直播间结束页推荐参数
    public long points; // 鬼点（赚到总鬼点）

    public int anchorLevel; // 新主播等级
    public int curExp; // 当前经验值
    public int totalExp; // 升到下一等级总经验
    public int liveExp; // 本场经验
    public long roomId;
    public boolean isQK;
    public ShareBean share;
}

/*
 * Holds listen reward items and a list of web activities. RewardBean tracks one reward's state,
 * images and listening progress. It also keeps client-side fields (curCompleteTime, curIndex,
 * isReversal) that its copy methods leave alone.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.WebBean;

import java.util.List;

/**
 * Description: 直播转入页礼包推荐
 */
public class LiveListenRewardBean extends BaseBean {
    public List<RewardBean> listen_reward_list;
    public List<WebBean> h5_activity_list;

    public static class RewardBean extends BaseBean {
        public int id;//礼物id
        public int state;//1-下载中 2--待领取，3--已领取
        public String reward_url;//礼物图
        public String reward_bg_url;//背景图
        public int reward_num;
        public int cur_time;//当前收听时长
        public int total_time;//需收听时长
        public long curCompleteTime;//当前领取时长
        /**
         * Starts at -1 until a download queue index is assigned.
         */
        public int curIndex = -1;//当前下载队列index,不需要解析
        public boolean isReversal;//临时，不需要解析，外层持有
        public boolean is_hide_progress;//是否隐藏进度条显示
        public boolean is_browse_state;//是否是浏览状态

        /**
         * Having a no-arg constructor lets Gson build instances through it, so the field
         * initializer that sets curIndex to -1 runs.
         */
        public RewardBean() {
        }

        /**
         * Overwrites the server-sent fields from bean in place, while curCompleteTime, curIndex
         * and isReversal keep this object's own values.
         */
        public void setData(RewardBean bean) {
            id = bean.id;
            state = bean.state;
            reward_url = bean.reward_url;
            reward_bg_url = bean.reward_bg_url;
            reward_num = bean.reward_num;
            cur_time = bean.cur_time;
            total_time = bean.total_time;
            is_hide_progress = bean.is_hide_progress;
            is_browse_state = bean.is_browse_state;
        }

        /**
         * A copy constructor covering the same field set as setData; the three uncopied fields
         * take their defaults, so curIndex is -1 and isReversal is false.
         */
        public RewardBean(RewardBean bean) {
            id = bean.id;
            state = bean.state;
            reward_url = bean.reward_url;
            reward_bg_url = bean.reward_bg_url;
            reward_num = bean.reward_num;
            cur_time = bean.cur_time;
            total_time = bean.total_time;
            is_hide_progress = bean.is_hide_progress;
            is_browse_state = bean.is_browse_state;
        }
    }
}

package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

/**
 * 直播
 * 主播天使团粉丝团首页
 */
public class LiveFansClubPageBean extends BaseBean {

    public String fans_name;
    public String fans_gift_name;//天使指定礼物名称
    public long fans_gift_id;//天使指定礼物id
    public String fans_gift_pic;//天使指定礼物图片地址
    public int fans_club_level;//天使等级
    public String join_fans_club_des;
    public String sweet_des;
    public String anchor_head;
    public String anchor_name;

    public int anchor_cur_ball;//主播上期收益
    public int anchor_total_ball;//主播上上期收益

    public List<PrivilegeBean> privilege_list;//天使特权列表
    public List<FansBean> fans_list;//天使列表
    public SweetBean sweet;

    public String dhfan_des;
    public int dhfan_level;
    public List<PrivilegeBean> dhfan_privilege_list;

    /**
     * Static nested classes, so they can be created without an enclosing LiveFansClubPageBean.
     */
    public static class PrivilegeBean extends BaseBean {
        public String icon;
        public String name;
    }

    public static class FansBean extends BaseBean {
        public String head;//头像
        public String name;//名称
        public int dhfan_level;//天使级别
        public boolean is_mystery;//神秘天使
        /**
         * Stored as int here, while other beans hold uid as long.
         */
        public int uid;//用户uid
    }

    public static class SweetBean extends BaseBean {

        /**
         * Today's progress is today_cur over today_total; for example, 3 of 5 leaves 2.
         */
        public int today_cur;//今日任务当前值
        public int today_total;//完成今日任务所需要的总值
        /**
         * Unclaimed weekly amount is total minus cur; for example, 100 minus 40 leaves 60.
         */
        public int total;//本周业绩
        public int cur;//本周已领取业绩
        public int cur_ball;// 今日的天使币
        public int total_ball;// 可以获取的总的天使币数量
        public int sign_diamond;//当前领取状态 1哪天就是当前日期 0则是固定日期
        public int sign_index;  // 当前需要签到的任务
        public int sign_state;// 当前任务状态
        public boolean can_get_ball;// 是否可以领取积分  true 可以领取
        public List<TaskRewardBean> task_reward_list;// 活跃任务
        public List<SignRewardBean> sign_reward_list;// 签到任务

        public static class TaskRewardBean extends BaseBean {
            public String reward_url;//图片地址
            public int reward_num;//奖励数量
            /**
             * Uses the same state codes as SignRewardBean.state; keep them in step.
             */
            public int state;//奖励状态 1:可以领取 2:已领取 3:未达成
            /**
             * Progress is cur_time over total_time; for example, 30 of 60 is half done.
             */
            public int total_time; //完成所需所需
            public int cur_time;//完成进度
        }

        public static class SignRewardBean extends BaseBean {
            public String reward_name;//奖励名称
            public String reward_url;//图片地址
            public int reward_num;//奖励数量
            public int state;//奖励状态 1:可以领取 2:已领取 3:未达成
        }

    }
}

package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

/**
 * 直播间更多信息：异界通行证相关信息、任务配置
 */

public class LiveRoomMoreInfoBean extends BaseBean {

    public boolean interstellar_switch;//是否有找乐子的权限
    public LivePassInfoBean pass_info;//活动配置
    public LiveTaskPopupBean task_popup;//任务配置


    //活动配置
    public class LivePassInfoBean extends BaseBean {
        public String icon; //进入直播间左侧入口图动图url
        public String url;//地址
        public String rank_icon;//排行榜小图标url
        public String receive_icon;//领取小图标url
        public String content;//文字内容
        public int sub_type;    //游戏子类型，2乐乎
        public LivePassJumpBean pass_jump; //跳转地址

        /**
         * Nested two levels deep and non-static. An instance needs a LivePassInfoBean, which in
         * turn needs a LiveRoomMoreInfoBean.
         */
        public class LivePassJumpBean extends BaseBean {
            public int type;//跳转类型
            public String action;//动作
            public String nickname;//昵称
            public String birthday;//出生日期
            public int gender;//性别
            public String head;
            public String content;
            public String url;//跳转地址
            public int delay;    //延迟多少秒播放
        }
    }

    //直播间任务配置
    public class LiveTaskPopupBean extends BaseBean {
        public String task_icon;//直播间顶部入口icon
        public int task_show;//任务完成状态0未全部完成1已全部完成
        public int task_award;//任务完成后对应增加的金币
        public String task_title;//任务入口文案
        public LiveTaskJumpBean task_jump; //跳转地址
        public List<LiveTaskListBean> task_list; //任务列表

        public class LiveTaskListBean extends BaseBean {
            public String task_code;//任务唯一标识
            public String task_name;//任务名称
            public String task_subject;//跳转任务文案
            public String task_contribution;//贡献值
            public LiveTaskJumpBean task_jump; //跳转地址
            /**
             * Completion is also tracked separately by task_status; nothing here keeps the counts
             * and the status consistent.
             */
            public int task_count;//完成次数
            public int task_total;//总次数
            public int task_status;    //0未完成 1已完成 2已领取
            public String task_tip;     //已完成文案
        }


        /**
         * Shared by the popup entry and by every task list item, so a field added here appears in
         * both jumps.
         */
        public class LiveTaskJumpBean extends BaseBean {
            public int type;//跳转类型
            public String url;//跳转地址
        }

    }

}

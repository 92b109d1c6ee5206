/*
 * Holds visitor figures for a user: total and today counts, VIP fields, load-more button settings
 * and the visitor list, with no parsing here.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class VisitorBean extends BaseBean {

    public int total_num;

    public int today_num;

    public boolean vip_status;

    // 0 -- 非新会员，1--新会员
    public int vip_level;

    public String vip_icon;

    // load_more_btn_txt  加载更多按钮文案
    public String load_more_btn_txt;
    // load_more_notify   加载更多文案通知
    public String load_more_notify;
    // show_load_more     是否显示加载更多按钮
    public boolean show_load_more;
    // done
    public boolean done;

    public List<VisitorUserBean> list;

    /**
     * A non-static inner class, so creating an instance needs an enclosing VisitorBean.
     */
    public class VisitorUserBean extends BaseBean {
        public int type;
        public long uid;
        public String name;
        public String head;
        public int gender;
        public String note;
        //等级图标，目前是主播灯牌等级
        public int level;
        // 主播等级
        public int anchor_level;
        public boolean vip_status;
        // 0 -- 非新会员，1--新会员
        public int vip_level;
        public String vip_icon;
        public long tms;
    }
}

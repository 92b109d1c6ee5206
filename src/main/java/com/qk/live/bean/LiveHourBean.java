/*
 * Hour rank data for the home page: a type, an end time, an anchor type with its points and rank,
 * and three ranked lists (potential, hot and rookie), each with its description text.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

/**
 * @Description 首页-小时榜
 */

public class LiveHourBean extends BaseBean {
    public int type;
    public long end_tms;
    public int anchor_type;
    public String potential_des;
    public String anchor_des;
    public long anchor_points;
    public int anchor_rank;
    public String hot_des;
    public String rookie_des;
    public boolean is_show_rookie;
    public List<AnchorHourBean> potential_list;
    public List<AnchorHourBean> hot_list;
    public List<AnchorHourBean> rookie_list;

    /**
     * Static nested class, so it can be created without a LiveHourBean instance; it holds one
     * ranked anchor with live state and points.
     */
    public static class AnchorHourBean extends BaseBean {
        public String name;
        public String head;
        public int anchor_level;
        public int gender;
        public boolean is_live;
        public long uid;
        public long points;
    }
}

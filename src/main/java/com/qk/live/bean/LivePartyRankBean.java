/*
 * Holds a party ranking result: the best-ranked user, the current user's own gold, head, time and
 * index, a total, a gift URL, and two lists of ranked entries.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class LivePartyRankBean extends BaseBean {
    public long best_uid;
    public String best_name;
    public String best_head;
    public List<LiveRankClass> list;
    public List<LiveRankClass> pass_list;
    public long best_gold;
    public String best_privilege;
    public int mine_gold;
    public String mine_head;
    public int mine_time;
    public int mine_index;
    public long total;
    public String gift_url;

    /**
     * Entry type shared by list and pass_list; being static, it can be built without an outer
     * instance.
     */
    public static class LiveRankClass extends BaseBean {
        public long uid;
        public String head;
        public int gold;
        public String name;
        public String honor;
        public String time;
        public int role;
        public boolean is_live;
        public int level;
    }


}

/*
 * Holds guest performance data for a room: a service string, two user lists of one user type, and
 * guests that carry live, performing and follow state, an index and a time interval.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

/**
 * 嘉宾表演数据
 */

public class LivePerformGuestsBean extends BaseBean {
    public String room_service;
    public List<RoomUserBean> list;
    public List<RoomUserBean> list_party;
    public List<GuestsClass> guests_list;

    /**
     * Element type of both list and list_party; non-static, so it needs an outer instance.
     */
    public class RoomUserBean extends BaseBean {
        public long uid;
        public String head;
        public String name;
        public int sex;
        public int level;
    }

    public class GuestsClass extends BaseBean {
        public boolean is_live;
        public String head;
        public String name;
        public String introduction;
        public long uid;
        public int index;
        public String time_interval;
        public boolean is_performing;
        public int follow_state;
    }

}

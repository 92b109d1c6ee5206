/*
 * Wraps one list of ListInfo entries, each carrying a uid, avatar, names, a time string and two
 * levels.
 */
package com.qk.qingka.gson;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class MyJoinFansClubInfo extends BaseBean {

    public List<ListInfo> list;

    public static class ListInfo extends BaseBean{
        public long uid;
        public String head;
        public String name;
        public String dhfan_time;
        public String fans_name;
        public int dhfan_level;
        public int fans_club_level;
    }
}

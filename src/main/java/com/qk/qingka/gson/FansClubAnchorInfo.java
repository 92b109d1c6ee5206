/*
 * Holds a fan club's audit status, whether its name can be set, the name, and a list of member
 * entries.
 */
package com.qk.qingka.gson;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class FansClubAnchorInfo extends BaseBean {

    public int audit_status;
    public boolean can_set_name;
    public String name;
    public List<ListInfo> list;

    /**
     * Static nested, so entries can be created without a FansClubAnchorInfo instance.
     */
    public static class ListInfo extends BaseBean{
        public long uid;
        public String head;
        public String name;
        public int gender;
        public int level;
        public int fans_club_level;
        public int dhfan_level;
        public long dhfan_tms;
    }
}

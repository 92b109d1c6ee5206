/*
 * Holds details for a watchword: a type code plus live-room and guild user data in two nested
 * classes, with no parsing here.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class WatchwordDetailBean extends BaseBean {
    public int type;//1直播间2公会3无归属
    public LiveUserBean live_user;
    public GuildUserBean guild_user;

    /**
     * Both nested classes are non-static, so each instance needs an enclosing WatchwordDetailBean.
     */
    public class LiveUserBean extends BaseBean {
        public long uid;
        public String anchor_name;
        public int mode;
        public boolean is_living;
        public String cover;
        public String title;
        public String share_user_name;//分享人
    }

    public class GuildUserBean extends BaseBean {
        public long uid;
        public String name;
        public List<String> list;
    }
}

/*
 * Holds a list of guild entries, each with s_uid, guild id, name, logo, slogan and the manager's
 * id and name; there is no parsing code.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class JoinGuildBean extends BaseBean {

    public List<AfterGuildInfo> list;

    public class AfterGuildInfo extends BaseBean {
        public int s_uid;
        public int guild_id;
        public String guild_name;
        public String logo;
        public String slogan;
        public long guild_manager_id;
        public String guild_manager_name;
    }

}

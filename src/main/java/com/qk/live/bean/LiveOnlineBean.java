/*
 * The online audience of a room: a user count and a list of users, each with a name, star, head,
 * gender, uid, tms and age.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class LiveOnlineBean extends BaseBean {
    public long user_count;
    public List<UserClass> list;

    public class UserClass extends BaseBean {
        public String name;
        public String star;
        public String head;
        public int gender;
        public long uid;
        public long tms;
        public int age;
    }
}

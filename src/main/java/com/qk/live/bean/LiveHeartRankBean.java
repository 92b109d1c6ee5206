/*
 * A rank list in which each entry holds a user's uid, name and head, plus the gift URL, gift name
 * and count tied to that user.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class LiveHeartRankBean extends BaseBean {
    public List<HeartRankClass> list;

    public class HeartRankClass extends BaseBean {
        public long uid;
        public String name;
        public String head;
        public String gift_url;
        public String gift_name;
        public int gift_num;
    }
}

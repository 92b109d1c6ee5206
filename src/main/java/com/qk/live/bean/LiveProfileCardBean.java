/*
 * Holds a list of profile cards, each with name, effect, style, id, expiry text and time, and
 * expiry and selection status codes.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class LiveProfileCardBean extends BaseBean {
    public  List<ProfileCardClass> list;

    public class ProfileCardClass extends BaseBean {
        public String name;
        public String effect;
        public int style;
        public int profile_card_id;
        public String expire_desc;
        public String expire_time;
        public int expire_status;
        public int select_status;
    }

}

/*
 * Describes one tag category with id, name, lock flag, title strings and its tags; each tag is a
 * non-static inner class.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class LivePrepareTagTypeBean extends BaseBean {
    public long id;
    public String name;
    public boolean is_lock;
    public List<String> list_title;
    public List<LivePrepareTag> list;

    public class LivePrepareTag extends BaseBean {
        public String name;
        public String type;
        public long id;
    }
}

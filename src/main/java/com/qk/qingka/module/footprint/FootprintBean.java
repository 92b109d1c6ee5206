/*
 * Holds one footprint entry: an anchor's name, head, uid, tms and is_live flag.
 */
package com.qk.qingka.module.footprint;

import com.qk.lib.common.base.BaseBean;

public class FootprintBean extends BaseBean {

    public String anchor_name;
    public String anchor_head;
    public long anchor_uid;
    public long tms;
    public boolean is_live;

}

/*
 * Holds one manager's uid, display name and head for the manager list.
 */
package com.qk.live.livemanager;

import com.qk.lib.common.base.BaseBean;

public class LiveManagerBean extends BaseBean {
    public long uid;
    public String name;
    public String head;
}

/*
 * Holds one program entry: user id, time, live flag, name, head and title.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

public class LiveProgramBean extends BaseBean {
    public long uid;
    public long time;
    public boolean isLive;
    public String name;
    public String head;
    public String title;

}

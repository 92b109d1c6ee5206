/*
 * Holds a live start notice built in code from a host uid and name through its one constructor.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

/**
 * 直播间里直播通知bean
 */
public class LiveStartPromptBean extends BaseBean {
    public long liveUid;
    public String anchorName;

    public LiveStartPromptBean(long liveUid, String anchorName) {
        this.liveUid = liveUid;
        this.anchorName = anchorName;
    }
}

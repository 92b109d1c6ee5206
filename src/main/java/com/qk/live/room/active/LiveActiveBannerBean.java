/*
 * Web banner bean with an isPool flag that is set only at construction.
 */
package com.qk.live.room.active;

import com.qk.lib.common.bean.WebBean;

public class LiveActiveBannerBean extends WebBean {
    public boolean isPool;

    public LiveActiveBannerBean(boolean isPool) {
        this.isPool = isPool;
    }
}

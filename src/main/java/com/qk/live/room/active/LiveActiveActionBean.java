/*
 * Bean holding one nested activity record in its activity field.
 */
package com.qk.live.room.active;

import com.qk.lib.common.base.BaseBean;

public class LiveActiveActionBean extends BaseBean {
    public LiveActiveBean activity;
}

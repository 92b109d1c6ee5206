/*
 * Plain pool record with a description, a state and a value.
 */
package com.qk.live.room.active;

import com.qk.lib.common.base.BaseBean;

public class LivePoolBean extends BaseBean {
    public String des;
    public int state;
    public int value;
}

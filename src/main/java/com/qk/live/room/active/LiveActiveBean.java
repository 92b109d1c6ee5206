/*
 * Activity record with id, num, total and a long tms value, filled by Gson in LiveAllActiveBean;
 * toString prints all four fields.
 */
package com.qk.live.room.active;

import com.qk.lib.common.base.BaseBean;

public class LiveActiveBean extends BaseBean {
    public int id, num, total;
    public long tms;

    @Override
    public String toString() {
        return "LiveActiveBean{" +
                "id=" + id +
                ", tms=" + tms +
                ", num=" + num +
                ", total='" + total +
                '}';
    }
}

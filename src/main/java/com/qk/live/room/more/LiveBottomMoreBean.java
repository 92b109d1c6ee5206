/*
 * Describes one bottom-menu entry with an id, a local icon resource, a name and a new flag, all
 * set by its single constructor.
 */
package com.qk.live.room.more;

import com.qk.lib.common.base.BaseBean;

public class LiveBottomMoreBean extends BaseBean {
    public int id;
    public int resId;
    public String name;
    public boolean isNew;

    public LiveBottomMoreBean(int id, String name, int resId, boolean isNew) {
        this.id = id;
        this.name = name;
        this.resId = resId;
        this.isNew = isNew;
    }
}

/*
 * Describes one amusement tile. Each constructor picks the image source, either a url or a local
 * resource id, and only the four-argument constructor sets isNew.
 */
package com.qk.live.room.more;

import com.qk.lib.common.base.BaseBean;

public class LiveAmusementBean extends BaseBean {
    public int id;
    public String url;
    public int resId;
    public String name;
    public boolean isNew;

    public LiveAmusementBean(int id, String name, String url) {
        this.url = url;
        this.id = id;
        this.name = name;
    }

    public LiveAmusementBean(int id, String name, String url, boolean isNew) {
        this.url = url;
        this.id = id;
        this.name = name;
        this.isNew = isNew;
    }

    /**
     * This constructor leaves url null and isNew false, so LiveAmusementAdapter shows resId
     * instead of a remote image.
     */
    public LiveAmusementBean(int id, int resId, String name) {
        this.id = id;
        this.resId = resId;
        this.name = name;
    }
}

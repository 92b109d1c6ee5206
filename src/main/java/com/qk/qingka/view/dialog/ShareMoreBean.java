/*
 * Pairs an icon resource id with a display name for one share-list row.
 */
package com.qk.qingka.view.dialog;

import com.qk.lib.common.base.BaseBean;

public class ShareMoreBean extends BaseBean {
    public String name;
    public int resId;

    public ShareMoreBean(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }
}

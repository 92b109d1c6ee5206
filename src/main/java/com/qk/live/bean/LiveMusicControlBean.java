/*
 * One music control entry, made of an id, an int res and a name.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

public class LiveMusicControlBean extends BaseBean {
    public int id;
    public int res;
    public String name;
}

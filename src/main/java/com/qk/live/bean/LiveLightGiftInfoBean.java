/*
 * One gift's lighting info: its index and title, images, the gift's name, icon and id, its lit
 * count against the total, status, the user shown, and a light_new value.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

public class LiveLightGiftInfoBean extends BaseBean {
    public int light_index;
    public String light_index_name;
    public String light_title;
    public String light_image;
    public String gift_name;
    public String gift_icon;
    public int light_count;
    public int light_total;
    public int gift_id;
    public int light_status;
    public String name;
    public String head;
    public long uid;
    public int light_new;
}

/*
 * Holds one emoji's id, name, image url and type, where type 1 means VIP.
 */
package com.qk.live.room.emoji;

import com.qk.lib.common.base.BaseBean;

public class LiveEmojiBean extends BaseBean {

    public int id;
    public int type;
    public String name;
    public String url;
    public boolean isVip() {
        return type == 1;
    }
}

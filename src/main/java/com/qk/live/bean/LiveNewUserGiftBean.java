/*
 * Popup data for new users: a description, a title, an icon URL, and a list of items, each with a
 * name and an icon URL.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class LiveNewUserGiftBean extends BaseBean {
    public String popup_des;
    public String popup_title;
    public String popup_icon_url;
    public List<LiveNewUserItem> popup_item_list;

    public static class LiveNewUserItem extends BaseBean {
        public String name;
        public String icon_url;
    }
}

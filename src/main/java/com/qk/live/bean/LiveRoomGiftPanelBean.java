/*
 * Holds the room gift panel: gold and diamond balances, a guide flag and interaction gifts.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class LiveRoomGiftPanelBean extends BaseBean {
    public int gold;
    public int diamond;
    public List<SpaceGiftPanelBean> interactionGiftList;
    public boolean showGuide;//true 显示 false 不显示

    /**
     * Each gift has id, name, image URLs, remaining count, current and old price, a checked flag
     * and description, tag and banner texts.
     */
    public class SpaceGiftPanelBean extends BaseBean {
        public int id;
        public String name;
        public String url;
        public int leftNum;
        public int price;
        public int oldPrice;
        public boolean isChecked;
        public String des;
        public String nameUrl;
        public String tag;
        public String banner;
    }
}

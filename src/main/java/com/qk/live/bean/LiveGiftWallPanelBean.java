/*
 * Holds the data for a gift-wall panel: images, rule text and lighting state at the top level, a
 * list of per-gift entries, and one award block with its own list of award items. The nested
 * classes carry no logic and only give shape to those nested lists and objects.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class LiveGiftWallPanelBean extends BaseBean {
    public String back_image;
    public String light_effect;
    public String light_image;
    public String light_rule;
    public int light_status;
    public int light_index;
    public String light_lock_desc;
    public int light_select;
    public String lightName;
    /**
     * Per-gift entries of the wall, each carrying its own light_count against light_total and its
     * own light_status.
     */
    public List<LivePanelBean> light_gift_list;
    /**
     * Award progress, given as light_count out of light_total, with the items listed in
     * award_list.
     */
    public LiveAwardBean light_award;
    public String light_rank;



    public class LiveAwardBean extends BaseBean{
        public String award_title;
        public int light_count;
        public int light_total;
        public int award_status;
        public List<LiveAwardListBean> award_list;
        public String award_desc;
    }

   public class LivePanelBean extends BaseBean{
        public long uid;
        public String name;
        public String head;
        public int light_effect_show;
        public String gift_name;
        public String gift_icon;
        public int light_count;
        public long gift_id;
        public int light_status;
        public int light_total;
        public int mask_status;
        public boolean is_show_guide;
        public String mask_name;
        public String mask_head;

    }

    public class LiveAwardListBean extends BaseBean{
        public String award_icon;
        public String award_name;
        public String award_tag;

    }
}

/*
 * Holds workshop details as public fields: a list of ManualClass entries, a boolean flag, a gift
 * bag type and a list of message strings, with no parsing of its own.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class LiveWorkshopDetailBean extends BaseBean {
      public List<ManualClass> list;
      public   boolean is_show_forging;
      public   long gift_bag_type;
    public   List<String> workshop_msg_list;

    /**
     * ManualClass is a non-static inner class, so creating one needs an enclosing
     * LiveWorkshopDetailBean instance. Both of its material lists hold LiveMaterialsClass items.
     */
    public class  ManualClass extends BaseBean {
          public   long manual_id;
          public   String manual_name_n;
          public   String manual_name_s;
          public   String forging_commit;
          public   String fireplaceSvga;
          public   String manulalSvga;
          public   String manual_fireplace;
          public   String manual_fireplace_lock;
          public   int forging_level;
          public   boolean is_unlock;
          public     List<String> unlock_condition_list;
          public     List<LiveMaterialsClass> materials_list;
        public     List<LiveMaterialsClass>       mine_materials_list;
    }
}

/*
 * Gift page data: balances, a fans member flag, the current type_content and a list of gift types,
 * plus the charge options. Each TypeContentBean groups gifts under a type id and name together
 * with an H5 activity.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.WebBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 页面-礼物
 */

public class LivePageGiftBean extends BaseBean {
    public int gold;
    public int diamond;
    public boolean is_fans_member;
    public TypeContentBean type_content;
    public ArrayList<TypeContentBean> type_list = new ArrayList<>();
    public boolean charge_show;
    public String charge_page;
    public WebBean charge_h5;//充值跳转H5


    /**
     * Static nested class, so it can be built without an enclosing LivePageGiftBean; its gift_list
     * starts as an empty list rather than null.
     */
    public static class TypeContentBean extends BaseBean {
        public long type_id;
        public String type_name;
        public WebBean active_h5;
        public List<LiveGiftBean> gift_list = new ArrayList<>();
    }
}

/*
 * Holds home tabs, each with id, name and background image URL, plus default_id for the default
 * tab.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.ArrayList;

public class HomeTabsBean extends BaseBean {

    public int default_id;
    public ArrayList<TabBean> tab_list;

    public class TabBean extends BaseBean {
        public int id;
        public String tab_name;
        public String bg_url;
    }
}

/*
 * Holds profit records with point and diamond totals kept as strings; each record has times, a
 * profit amount and label, a name and a head.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class LiveProfitBean extends BaseBean {
    public List<ProfitClass> list;
    public String points;
    public String diamond;

    public class ProfitClass extends BaseBean {
        public int tms;
        public long time;
        public String profit_point;
        public String profit_name;
        public String name;
        public String head;
    }
}

/*
 * Guide award data: balances, an end value, button and tip text, and a list of award steps. The
 * current and next steps reuse the same nested GuideAwardBean type.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class LiveGuideAwardBean extends BaseBean {
    public int diamond;
    public long gold;
    public long end;
    public String button;
    public String tip;
    public List<GuideAwardBean> giftList;
    public GuideAwardBean next;
    public GuideAwardBean current;

    public class GuideAwardBean extends BaseBean{
        public String name;
        public int target;
        public int count;
        public String button;
        public String tip;
        public String icon;
        public int type;//1-钻石，2-金币
        public boolean isClicked;

    }
}

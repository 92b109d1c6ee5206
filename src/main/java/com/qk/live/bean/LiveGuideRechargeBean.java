/*
 * Recharge guide data: an image, button text, two single recharge options and a list of them. Each
 * option names a target and a price, has a type of 1 for diamonds or 2 for gold, and holds a list
 * of awards. Its nested GuideAwardBean has the same fields as the one in LiveGuideAwardBean, minus
 * isClicked, but it is a separate class.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class LiveGuideRechargeBean extends BaseBean {
    public String image;
    public String button;
    public LiveRechargeBean item1;
    public LiveRechargeBean item2;
    public List<LiveRechargeBean> itemList;

    public class LiveRechargeBean extends BaseBean{
        public String name;
        public String nameSub;
        public String targetName;
        public int targetPrice;
        public int target;
        public int type;//1钻石，2金币
        public List<GuideAwardBean> awardList;

        public class GuideAwardBean extends BaseBean{
            public String name;
            public int target;
            public int count;
            public String button;
            public String tip;
            public String icon;
            public int type;//1-钻石，2-金币

        }
    }


}

/*
 * Box page data: a charge H5 target, a list of boxes that starts empty, the diamond and gold
 * balances, and a title background URL.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.WebBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面-宝箱
 */

public class LivePageBoxBean extends BaseBean {
    public WebBean charge_h5;
    public List<LiveBoxBean> list = new ArrayList<>();
    public int diamond;
    public int gold;
    public String title_bg_url;
}

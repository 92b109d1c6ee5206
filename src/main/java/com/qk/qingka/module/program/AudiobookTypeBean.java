package com.qk.qingka.module.program;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.bean.SpecialBean;

/**
 * Holds a titled list of SpecialBean items with a rank flag; list starts as an empty BaseList.
 */
public class AudiobookTypeBean extends BaseBean {
    public String title;
    public boolean is_rank;
    public BaseList<SpecialBean> list = new BaseList<>();
}

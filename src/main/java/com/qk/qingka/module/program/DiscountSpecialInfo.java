/*
 * Holds a page of SpecialBean items together with a list of long ids.
 */
package com.qk.qingka.module.program;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.bean.SpecialBean;

import java.util.List;

public class DiscountSpecialInfo extends BaseBean {
    public BaseList<SpecialBean> list;
    public List<Long> idList;
}

/*
 * Holds one picker selection: primary and secondary index and name.
 */
package com.qk.qingka.view.dialog;

import com.qk.lib.common.base.BaseBean;

public class EasyPickerResultBean extends BaseBean {

    public int index;
    public int subIndex;
    public String name;
    public String subName;
}

/*
 * One picker entry: a name plus its list of secondary names.
 */
package com.qk.qingka.view.dialog;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class EasyPickerTypeBean extends BaseBean {
    public String name;
    public List<String> subNameList;
}

/*
 * Holds two user lists, list and list_party, with no parsing code.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class BlackBean extends BaseBean {

    public List<UserBean> list;

    public List<UserBean> list_party;

}

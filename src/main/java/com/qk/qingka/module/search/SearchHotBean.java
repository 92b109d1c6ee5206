/*
 * Holds a hot-search description string and the list of hot entries to show.
 */
package com.qk.qingka.module.search;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.bean.AudioBookBean;

import java.util.List;

public class SearchHotBean extends BaseBean {

    public String search_des;
    public List<AudioBookBean> list;

}

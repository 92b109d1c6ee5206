/*
 * Holds only a list of WebBean activities, with no parsing or logic of its own.
 */
package com.qk.live.room.more;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.WebBean;

import java.util.List;

public class LiveActivePlayBean extends BaseBean {

    public List<WebBean> list;
}

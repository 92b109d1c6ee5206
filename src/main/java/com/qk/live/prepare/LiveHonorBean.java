/*
 * Data for one honor title row: name, description and its selection type.
 */
package com.qk.live.prepare;

import com.qk.lib.common.base.BaseBean;

public class LiveHonorBean extends BaseBean {
    public String des;
    public String name;
    public int type;
}

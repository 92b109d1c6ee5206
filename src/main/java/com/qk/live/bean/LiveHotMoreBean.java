/*
 * A recommended title and a list of rooms, each with an id, a title, a hot value and a cover
 * image.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class LiveHotMoreBean extends BaseBean {
    public List<LiveHotClass> list;
    public String recommended_title;

    public class LiveHotClass extends BaseBean {
        public long id;
        public String live_title;
        public long live_hot;
        public String live_cover;
    }
}

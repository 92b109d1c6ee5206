/*
 * Holds red packet grab records; each has the grabber's uid, name, head, gift text, gold as a
 * string and a grab count.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

/**
 * @describe 红包记录列表
 */

public class LiveRedPacketRecordBean extends BaseBean {
    public List<RpRecordBean> list;

    public static class RpRecordBean extends BaseBean {
        public long uid;
        public String name;
        public String head;
        public String grab_gift;
        public String gold;
        public int grab_num;
    }
}

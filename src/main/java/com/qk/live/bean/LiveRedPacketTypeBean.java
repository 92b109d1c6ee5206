/*
 * Holds the red packet send types and the chosen skin's id and name; each type carries current
 * gold and count limits and time-based gold and count amounts.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

/**
 * @describe 红包发送类型
 */

public class LiveRedPacketTypeBean extends BaseBean {
    public List<RpTypeBean> list;
    public long skin_id;//发红包选中皮肤ID
    public String skin_name;//发红包选中皮肤名字


    public static class RpTypeBean extends BaseBean {
        public int id;
        public String name;
        public String des;
        public int now_max_gold;
        public int now_max_num;
        public int time;
        public int time_gold;
        public int time_num;

        /**
         * Client-side flag marking the picked type in a list.
         */
        public boolean isSelect;//自定义字段 是否选中
    }
}

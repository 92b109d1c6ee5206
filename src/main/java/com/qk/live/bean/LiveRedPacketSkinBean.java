/*
 * Holds red packet skins; each has id, name, text colour, image URL, description, a time value and
 * a state code.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

/**
 * @describe 红包皮肤列表
 */

public class LiveRedPacketSkinBean extends BaseBean {
    public List<RpSkinBean> list;

    public static class RpSkinBean extends BaseBean {
        public long id;
        public String name;
        public String text_color;
        public String url;
        public String des;
        public int time;
        public int state;//  0：未获取  1:可使用  2:使用中
    }
}

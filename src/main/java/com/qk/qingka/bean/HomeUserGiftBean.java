/*
 * Holds a window type and a list of window contents, each a url and a text.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.ArrayList;

public class HomeUserGiftBean extends BaseBean {
    public int window_type;

    public ArrayList<Content> window_content;

    public static class Content extends BaseBean {

        public String url;
        public String content;
    }
}

/*
 * Holds one report attachment: a type code, which ReportImageAdapter handles when 1 or 2, and its
 * url or path.
 */
package com.qk.qingka.module.action;

import com.qk.lib.common.base.BaseBean;

public class ReportImageInfo extends BaseBean {
    public int type;
    public String url;

    public ReportImageInfo(int type, String url) {
        this.type = type;
        this.url = url;
    }
}

/*
 * Holds a title and URL read from JSON; a missing key yields an empty string, not null.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONObject;

public class LivePrepareH5EnterBean extends BaseBean {
    public String title;
    public String url;

    @Override
    public void readJson(final JSONObject object) {
        title = object.optString("title");
        url = object.optString("url");
    }
}

/*
 * UserBean that also keeps a display string: getInfo fills the base fields, then formats tms
 * against the server's current time.
 */
package com.qk.qingka.module.me;

import com.qk.qingka.bean.UserBean;

import org.json.JSONObject;

import unnamed.MiscUtils;
import unnamed.TimeFormatter;

public class VisitorInfo extends UserBean {
    public String time;

    public void getInfo(JSONObject json) {
        getBaseInfo(json);
        time = TimeFormatter.formatTime(tms, MiscUtils.getServerTime());
    }
}

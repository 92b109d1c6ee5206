/*
 * Reads a mini-program id and path, an optional apply URL, and share info from one object.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.ShareBean;

import org.json.JSONObject;

/**
 * 商店跳转信息
 */

public class ShopJumpBean extends BaseBean {
    public String appletId;
    public String appletPath, applyUrl;
    public ShareBean share;

    @Override
    public void readJson(JSONObject jo) {
        appletId = jo.optString("applet_id");
        appletPath = jo.optString("applet_path");
        // applyUrl stays null when the key is absent, whereas the other strings become empty.
        if (jo.has("apply_url")) applyUrl = jo.optString("apply_url");
        share = ShareBean.getInfo(jo);
    }
}

/*
 * readJson fills isAuth and isAnchor from the "is_auth" and "is_anchor" keys, each left false when
 * its key is missing.
 */
package com.qk.qingka.module.me;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAuthInfo extends BaseBean {
    public boolean isAuth;
    public boolean isShowRecordAuthPrompt;
    public boolean isAnchor;

    @Override
    public void readJson(JSONObject dataObj) throws JSONException {
        isAuth=dataObj.optBoolean("is_auth");
        isAnchor=dataObj.optBoolean("is_anchor");
    }

}

/*
 * readJson fills isAuth and liveStatus from the "is_auth" and "live_status" keys, giving false and
 * 0 when a key is missing.
 */
package com.qk.qingka.module.me;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAliFaceResult extends BaseBean {
	public boolean isAuth;
	public int liveStatus;

	@Override
	public void readJson(JSONObject jsonObject) throws JSONException {
		isAuth = jsonObject.optBoolean("is_auth");
		liveStatus = jsonObject.optInt("live_status");
	}
}

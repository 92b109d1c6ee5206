/*
 * One followed user parsed from JSON: uid is required, and getLong throws JSONException when it is
 * absent or not numeric, while name and head fall back to optString's default.
 */
package com.qk.qingka.demo;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoMyFollowInfo extends BaseBean {

	public long uid;
	public String name;
	public String head;

	public DemoMyFollowInfo() {
	}

	@Override
	public void readJson(JSONObject jo) throws JSONException {
		uid = jo.getLong("uid");
		name = jo.optString("name");
		head = jo.optString("head");
	}
}

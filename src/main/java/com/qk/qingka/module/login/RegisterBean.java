/*
 * Holds the registration flags that readJson copies from a server JSON object.
 */
package com.qk.qingka.module.login;

import com.qk.lib.common.base.BaseInfo;

import org.json.JSONObject;

public class RegisterBean extends BaseInfo {
	public int recommend_flag;
	public int edit_flag;
	public boolean is_new_register = true;

	@Override
	public void readJson(JSONObject json) {
		recommend_flag = json.optInt("recommend_flag");
		edit_flag = json.optInt("edit_flag");

		// is_new_register keeps its default true when the key is absent; the int flags fall back
		// to 0.
		if (json.has("is_new_register")){
			is_new_register = json.optBoolean("is_new_register");
		}
	}
	
}

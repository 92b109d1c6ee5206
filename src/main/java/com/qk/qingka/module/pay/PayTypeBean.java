/*
 * Maps a JSON id to a pay type: id 2 gives 2, id 3 gives 1, and any other id leaves type
 * unchanged.
 */
package com.qk.qingka.module.pay;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeBean extends BaseBean {

	public int type;

	public void getInfo(JSONObject data) throws JSONException {
		int pid = data.getInt("id");
		if (pid == 2) {
			type = 2;
		} else if (pid == 3) {
			type = 1;
		}
	}

}

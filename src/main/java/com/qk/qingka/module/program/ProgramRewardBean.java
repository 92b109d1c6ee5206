/*
 * Reward data for the program whose id is given to the constructor. readJson requires "gold",
 * since getInt throws JSONException when it is missing. Every other key is optional and defaults
 * to 0 or an empty string.
 */
package com.qk.qingka.module.program;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonArrayUtil;

public class ProgramRewardBean extends BaseBean
{

	public int reward_times;//当前打赏次数
	public int reward_price;//打赏达标金币数
	public String whats_sure_url;
	public List<String> whats_sure_des;
	public long id;
	public int gold;//打赏金币数

	public ProgramRewardBean(long id)
	{
		this.id = id;
	}

	@Override
	public void readJson(JSONObject json) throws JSONException
	{
		// Read first, so a missing gold aborts before the optional fields are set.
		gold = json.getInt("gold");
		reward_times = json.optInt("reward_times");
		reward_price = json.optInt("reward_price");
		whats_sure_url = json.optString("whats_sure_url");
		whats_sure_des = JsonArrayUtil.toStringList(json.optJSONArray("whats_sure_des"));
	}
}

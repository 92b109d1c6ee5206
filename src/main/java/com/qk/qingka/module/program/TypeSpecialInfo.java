/*
 * A named group of specials parsed from JSON. The list helper builds one group per array element
 * through readJson, which reads the id, the name and the specials under "special_list". A second
 * constructor builds a group directly from values.
 */
package com.qk.qingka.module.program;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.bean.SpecialBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeSpecialInfo extends BaseBean{
	public long id;
	public String name;
	public List<SpecialBean> specialList;

	public static BaseList<TypeSpecialInfo> getTypeSpecialList(JSONObject jsonObject, String key) {
		BaseList<TypeSpecialInfo> baseList = new BaseList<>();
		JSONArray jsonArray = jsonObject.optJSONArray(key);
		// A missing array gives an empty list. Elements that throw JSONException, such as one
		// lacking a numeric id, are printed and skipped.
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					baseList.add(new TypeSpecialInfo(jsonArray.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return baseList;
	}

	/**
	 * Stores the given list as it is, with no parsing.
	 */
	public TypeSpecialInfo(long id, String name, List<SpecialBean> specialList){
		this.id = id;
		this.name = name;
		this.specialList = specialList;
	}

	@Override
	public void readJson(JSONObject jsonObject) throws JSONException {
		this.id = jsonObject.getLong("id");
		// The name falls back to "" when absent, while a missing id throws.
		this.name = jsonObject.optString("name");
		this.specialList = SpecialBean.getSpecialList(jsonObject, "special_list");
	}

	public TypeSpecialInfo(JSONObject jsonObject) throws JSONException{
		readJson(jsonObject);
	}
}

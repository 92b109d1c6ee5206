/*
 * A named group of programs parsed from JSON. The static helper turns an array of objects into a
 * list, building each element through readJson, which reads the id, the name and the programs
 * under "program_list".
 */
package com.qk.qingka.module.program;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.bean.ProgramBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeProgramInfo extends BaseBean{
	public long id;
	public String name;
	public List<ProgramBean> programList;

	public static BaseList<TypeProgramInfo> getTypeProgramList(JSONObject jsonObject, String key) {
		BaseList<TypeProgramInfo> baseList = new BaseList<>();
		JSONArray jsonArray = jsonObject.optJSONArray(key);
		// A missing or non-array key gives an empty list. An element that fails to parse, such as
		// one with no numeric "id", is printed and skipped, and the rest are kept.
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					baseList.add(new TypeProgramInfo(jsonArray.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return baseList;
	}

	public TypeProgramInfo(){

	}

	@Override
	public void readJson(JSONObject jsonObject) throws JSONException {
		this.id = jsonObject.getLong("id");
		// The name becomes "" when absent, while getLong above makes the id required.
		this.name = jsonObject.optString("name");
		this.programList = ProgramBean.getProgramList(jsonObject, "program_list");
	}

	public TypeProgramInfo(JSONObject jsonObject) throws JSONException{
		readJson(jsonObject);
	}
}

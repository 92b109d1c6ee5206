/*
 * Parses one guess option from JSON and builds lists of options from an array under a key,
 * skipping any entry that fails to parse.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuessBean extends BaseBean {

    //类型，2为关联专辑
    public int type;
    //关联专辑的id
    public long specialId;
    //竞猜项id
    public long id;
    //竞猜项名称
    public String content;

    public GuessBean(JSONObject o) throws JSONException {
        readJson(o);
    }

    public static BaseList<GuessBean> getGuessList(JSONObject jsonObject, String key) {
        BaseList<GuessBean> list = new BaseList<>();
        JSONArray array = jsonObject.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    list.add(new GuessBean(array.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    @Override
    public void readJson(JSONObject o) throws JSONException {
        // type and id are required: getInt and getLong throw when either is missing, and
        // getGuessList then drops the entry.
        type = o.getInt("type");
        // specialId is read only for type 2; for any other type it stays 0 even if special_id is
        // present.
        if (type == 2) {
            specialId = o.optLong("special_id");
        }
        id = o.getLong("id");
        content = o.optString("content");
    }
}

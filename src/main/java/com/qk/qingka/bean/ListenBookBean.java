/*
 * Parses shelf entries from JSON, each with a display name from "tag_name" and a jump target that
 * JumpBean builds from the same object. getListenBookList collects these entries from an array
 * stored under a key the caller passes.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.module.jump.JumpBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenBookBean extends BaseBean {
    public String name;
    public JumpBean jumpInfo;

    public ListenBookBean(JSONObject jo) {
        readJson(jo);
    }

    @Override
    public void readJson(JSONObject jo) {
        name = jo.optString("tag_name");
        jumpInfo = JumpBean.getJump(jo);
    }

    /**
     * Returns an empty list when the key is absent or is not an array; an element that is not an
     * object is logged and skipped, and the later elements still load.
     */
    public static BaseList<ListenBookBean> getListenBookList(JSONObject jo, String key) {
        BaseList<ListenBookBean> list = new BaseList<>();
        JSONArray ja = jo.optJSONArray(key);
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                try {
                    list.add(new ListenBookBean(ja.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}

/*
 * Holds a uid, name, head and DemoMyFollowInfo list; readJson fills the first three from a
 * JSONObject.
 */
package com.qk.qingka.main.gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.qk.lib.common.base.BaseInfo;
import com.qk.qingka.demo.DemoMyFollowInfo;

public class DemoMyInfo extends BaseInfo {

    public long uid;

    public String name;

    public String head;

    public List<DemoMyFollowInfo> list;

    @Override
    public void readJson(JSONObject json) throws JSONException {

        // getLong makes uid mandatory, throwing JSONException if it is absent; optString tolerates
        // missing keys.
        uid = json.getLong("uid");
        name = json.optString("name");
        head = json.optString("head");

    }

}

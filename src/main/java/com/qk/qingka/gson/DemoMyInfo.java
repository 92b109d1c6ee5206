/*
 * Holds a user's name, avatar, uid and follow list.
 */
package com.qk.qingka.gson;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.demo.DemoMyFollowInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoMyInfo extends BaseBean{
    public String name;
    public String head;
    public long uid;//用户uid
    public List<DemoMyFollowInfo> list;


    @Override
    public void readJson(JSONObject jo) throws JSONException {
        this.uid = jo.getLong("uid");
        this.name = jo.optString("name");
        this.head = jo.optString("head");
    }
}

/*
 * A contact list response; readJson fills only uid_list, which ContactActivity sends back with its
 * next page request.
 */
package com.qk.qingka.module.contact;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonArrayUtil;

public class ContactFollowBean extends BaseBean {
    public BaseList<ContactBean> list;
    public int follow_num;
    public int my_follow_num;
    public int follow_me_num;
    public List<Long> uid_list;

    @Override
    public void readJson(JSONObject json) throws JSONException {
        uid_list = JsonArrayUtil.getLongList(json, "uid_list");
    }
}

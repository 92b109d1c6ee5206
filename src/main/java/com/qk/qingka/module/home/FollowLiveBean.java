/*
 * Parses a followed-live response; readJson fills only uid_list from the "uid_list" JSON array and
 * does not assign list.
 */
package com.qk.qingka.module.home;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.live.bean.LiveAnchorBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonArrayUtil;

public class FollowLiveBean extends BaseBean {
    public BaseList<LiveAnchorBean> list;
    public List<Long> uid_list;

    @Override
    public void readJson(JSONObject json) throws JSONException {
        this.uid_list = JsonArrayUtil.getLongList(json, "uid_list");
    }
}

/*
 * Parses one category entry with id, title, icon and jump target, builds lists of them from a JSON
 * array, and routes taps through LiveBannerManager. For two jump types the entry's own id is
 * copied into the jump target, so the jump handler receives it.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.module.jump.JumpBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LiveBannerManager;

public class HomeTypeBean extends BaseBean {
    public long id;
    public String name;
    public String icon;
    public JumpBean jump;

    public boolean isSelect;

    public HomeTypeBean(JSONObject o) {
        readJson(o);
    }

    public static BaseList<HomeTypeBean> getTypeList(JSONObject jsonObject, String key) {
        BaseList<HomeTypeBean> list = new BaseList<>();

        JSONArray array = jsonObject.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    list.add(new HomeTypeBean(array.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public void jump(BaseActivity activity) {
        LiveBannerManager.getInstance().handleJump(activity, jump);
    }

    @Override
    public void readJson(JSONObject o) {
        id = o.optLong("id");
        name = o.optString("title");
        icon = o.optString("icon_url");
        jump = JumpBean.getJump(o);
        //这两个特殊处理
        if (jump != null && jump.type == 12) {
            jump.stairId = id;
        }
        if (jump != null && jump.type == 13) {
            jump.id = id;
        }
    }
}

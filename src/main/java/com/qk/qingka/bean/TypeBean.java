/*
 * Describes a category entry parsed from JSON, carrying a JumpBean that jump() hands to the
 * LiveBannerManager singleton together with the calling activity. For two jump types, readJson
 * copies the category id into the jump so that the jump carries this entry's id.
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

public class TypeBean extends BaseBean {

    // 分类id
    public long id;
    // 分类名称
    public String name;
    // 图标
    public String icon;
    //true 选中
    public boolean isSelect;

    public JumpBean jump;

    public TypeBean(JSONObject json) {
        readJson(json);
    }

    /**
     * Returns an empty list when the key is missing or is not an array; non-object elements are
     * logged and skipped.
     */
    public static BaseList<TypeBean> getTypeList(JSONObject json, String name) {
        BaseList<TypeBean> items = new BaseList();
        JSONArray array = json.optJSONArray(name);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    items.add(new TypeBean(array.getJSONObject(i)));
                } catch (JSONException ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        return items;
    }

    public void jump(BaseActivity mActivity) {
        LiveBannerManager.getInstance().handleJump(mActivity, jump);
    }

    @Override
    public void readJson(JSONObject json) {
        id = json.optLong("id");
        name = json.optString("name");
        icon = json.optString("icon");
        jump = JumpBean.getJump(json);
        // For type 12 the id goes into stairId, and for type 13 into the jump's own id. For
        // example, id 7 with a type-12 jump gives jump.stairId 7. The null checks skip this when
        // there is no jump.
        if (null != jump && jump.type == 12) {
            jump.stairId = id;
        }
        if (jump != null && jump.type == 13) {
            jump.id = id;
        }
    }
}

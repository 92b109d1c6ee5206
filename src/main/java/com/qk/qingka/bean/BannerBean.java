/*
 * Carries one banner slide: image URL and id in the inherited BaseBannerBean fields plus a jump
 * target, and builds lists from a JSON array. A tap goes through jump, which hands the stored
 * target to LiveBannerManager.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBannerBean;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.module.jump.JumpBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LiveBannerManager;

public class BannerBean extends BaseBannerBean {
    public JumpBean jump;

    public BannerBean() {
    }

    public static BaseList<BannerBean> getBannerList(JSONObject jsonObject, String key) {
        BaseList<BannerBean> list = new BaseList<>();
        JSONArray array = jsonObject.optJSONArray(key);
        if (array != null) {
            // The raw array text is stored on the list before parsing, so it holds every element
            // even when one is skipped below.
            list.setDataStr(array.toString());
            for (int i = 0; i < array.length(); i++) {
                try {
                    list.add(new BannerBean(array.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    @Override
    public void jump(BaseActivity activity) {
        LiveBannerManager.getInstance().handleJump(activity, jump);
    }

    public BannerBean(JSONObject o) {
        readJson(o);
    }

    @Override
    public void readJson(JSONObject o) {
        bannerImageUrl = o.optString("pic");
        id = o.optLong("id");
        jump = JumpBean.getJump(o);
    }
}

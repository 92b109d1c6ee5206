/*
 * Parses the room's combined activity payload into one bean. It keeps an optional activity record
 * only when LiveActiveManager accepts its id, reads coupon tips and count and two H5 URLs, and
 * reads two optional buff entries through LiveBuffBean.readJson. A malformed nested part is logged
 * and leaves its field null instead of aborting the whole read.
 */
package com.qk.live.room.active;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LiveActiveManager;

public class LiveAllActiveBean extends BaseBean {
    public LiveActiveBean activeBean;
    public String couponTips, h5ActivityUrl, h5ActivityUrl2;
    public int couponCount;
    public LiveBuffBean liveBuffInfo, liveBuff2Info;

    @Override
    public void readJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("activity")) {
            JSONObject activiteObject = jsonObject.getJSONObject("activity");
            // optInt yields 0 when id is absent, so in that case the type check decides on 0.
            if (LiveActiveManager.isActiveType(activiteObject.optInt("id"))) {//根据id判断是否需要的活动
                try {
                    // Gson is given the re-serialized object; a syntax error is logged and leaves
                    // activeBean null.
                    activeBean = new Gson().fromJson(activiteObject.toString(), LiveActiveBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        // These opt getters return defaults for missing keys instead of throwing, so only the
        // nested objects can fail.
        couponTips = jsonObject.optString("coupon_tips");
        couponCount = jsonObject.optInt("coupon_count");
        h5ActivityUrl = jsonObject.optString("h5_activity_url");
        h5ActivityUrl2 = jsonObject.optString("h5_activity_url2");
        if (jsonObject.has("buff")) {
            try {
                JSONObject buffObject = jsonObject.getJSONObject("buff");
                // false marks the first buff slot; buff2 below passes true, so consumers can tell
                // the two apart by isBuff2.
                LiveBuffBean buffBean = new LiveBuffBean(false);
                buffBean.readJson(buffObject);
                // Assigned only after readJson succeeds, so a buff without a valid integer id
                // leaves liveBuffInfo unset.
                liveBuffInfo = buffBean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has("buff2")) {
            try {
                JSONObject buffObject2 = jsonObject.getJSONObject("buff2");
                LiveBuffBean buffBean2 = new LiveBuffBean(true);
                buffBean2.readJson(buffObject2);
                liveBuff2Info = buffBean2;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

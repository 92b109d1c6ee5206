/*
 * Parses the honor-medal response into a total, two tab flags and three medal lists: achievement
 * medals, activity medals and currently worn medals. All three lists are read the same way, one
 * AchvInfo per array element.
 */
package com.qk.qingka.module.me;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.module.profile.AchvInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HonorMedalInfo extends BaseBean {
    public int total;
    public boolean achvPoint;
    public boolean activePoint;
    public List<AchvInfo> achvList;
    public List<AchvInfo> activeList;
    public List<AchvInfo> curList;

    @Override
    public void readJson(JSONObject jsObj) throws JSONException {
        // Missing keys fall back to 0 and false.
        total = jsObj.optInt("total");
        achvPoint = jsObj.optBoolean("achv_point");
        activePoint = jsObj.optBoolean("active_point");
        // Each list is created before its array is read, so a missing or empty array leaves an
        // empty list, never null, which the activity relies on when filling its adapters.
        achvList = new ArrayList<>();
        JSONArray achvArray = jsObj.optJSONArray("achv_list");
        if (achvArray != null) {
            int achvCount = achvArray.length();
            if (achvCount > 0) {
                for (int i = 0; i < achvCount; i++) {
                    // getJSONObject throws JSONException when an element is not an object, which
                    // aborts the whole parse.
                    achvList.add(new AchvInfo(achvArray.getJSONObject(i)));
                }
            }
        }
        activeList = new ArrayList<>();
        JSONArray activeArray = jsObj.optJSONArray("active_list");
        if (activeArray != null) {
            int activeCount = activeArray.length();
            if (activeCount > 0) {
                for (int i = 0; i < activeCount; i++) {
                    activeList.add(new AchvInfo(activeArray.getJSONObject(i)));
                }
            }
        }
        curList = new ArrayList<>();
        JSONArray curArray = jsObj.optJSONArray("cur_list");
        if (curArray != null) {
            int curCount = curArray.length();
            if (curCount > 0) {
                for (int i = 0; i < curCount; i++) {
                    curList.add(new AchvInfo(curArray.getJSONObject(i)));
                }
            }
        }
    }
}

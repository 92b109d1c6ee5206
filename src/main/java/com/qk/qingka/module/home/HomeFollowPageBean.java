/*
 * Parses the follow page response into an optional anchor list, a page number and one flat list of
 * SpecialBean entries. In the JSON the entries are grouped by day; each group's day_time is copied
 * into its beans' publishTime. This repeated publishTime is what HomeFollowAdapter compares to
 * build its day headers.
 */
package com.qk.qingka.module.home;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.bean.AnchorBean;
import com.qk.qingka.bean.SpecialBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFollowPageBean extends BaseBean{

    public BaseList<AnchorBean> anchorList;
    public BaseList<SpecialBean> list;
    public int pageNum;

    /**
     * Walks each group's special_list in order. A missing array adds nothing. A JSONException ends
     * only the current group, and beans already added from that group stay in the list.
     */
    public static BaseList<SpecialBean> getSpecialList(JSONObject json) {

        BaseList<SpecialBean> list = new BaseList<>();
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = array.getJSONObject(i);
                    String dayTime = jsonObject.optString("day_time");
                    JSONArray specialList = jsonObject.optJSONArray("special_list");

                    if ( specialList != null){
                        for (int j = 0; j < specialList.length(); j++) {
                            SpecialBean bean = new SpecialBean(specialList.getJSONObject(j));
                            bean.publishTime = dayTime;
                            list.add(bean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    @Override
    public void readJson(JSONObject json) {
        // anchorList is left null when the key is absent.
        if (json.has("anchor_list")) {
            anchorList = AnchorBean.getList(json, "anchor_list");
        }

        // page_data is required: optJSONObject returns null when it is missing, and the next line
        // then throws NullPointerException.
        JSONObject jsonObject = json.optJSONObject("page_data");
        pageNum = jsonObject.optInt("page_num");
        list = getSpecialList(jsonObject);
    }
}

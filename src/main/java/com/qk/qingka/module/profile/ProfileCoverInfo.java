/*
 * Parses one preset cover from a JSON object. A static helper turns the JSON array under a given
 * key into a list of them, skipping entries that are not objects.
 */
package com.qk.qingka.module.profile;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileCoverInfo extends BaseBean {
    public int id;
    public String url;
    public String tagUrl;
    public long tms;
    public String name;

    /**
     * Fields are filled by readJson during construction; absent keys give 0 or an empty string.
     */
    public ProfileCoverInfo(JSONObject jsonObj){
        readJson(jsonObj);
    }

    @Override
    public void readJson(JSONObject jsonObj){
        id = jsonObj.optInt("id");
        url = jsonObj.optString("url");
        tagUrl = jsonObj.optString("tag_url");
        tms = jsonObj.optLong("tms");
        name = jsonObj.optString("name");
    }

    public static BaseList<ProfileCoverInfo> getCoverList(JSONObject jsonObj, String key){
        BaseList<ProfileCoverInfo> list = new BaseList<>();
        // A missing or non-array value gives null, and the method then returns an empty list.
        JSONArray array = jsonObj.optJSONArray(key);
        if(array != null){
            for(int i = 0; i < array.length(); i++){
                // An entry that is not an object is printed and skipped, so [obj, 5, obj] yields
                // two items.
                try{
                    ProfileCoverInfo info = new ProfileCoverInfo(array.getJSONObject(i));
                    list.add(info);
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}

/*
 * Holds the cover screen's state parsed from JSON: the selected preset id, whether diy covers are
 * allowed, the VIP dialog texts, the custom URL and the preset list. Absent keys fall back to the
 * org.json opt defaults of 0, false or an empty string.
 */
package com.qk.qingka.module.profile;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileCoverBean extends BaseBean {

    public int selectId;
    public boolean diy;
    public int diyLevel;
    public boolean vipStatus;
    public int vipLevel;
    public String undiyTitle;
    public String undiyMsg;
    public String undiyBtnText;
    public String customUrl;
    public BaseList<ProfileCoverInfo> mList;

    @Override
    public void readJson(JSONObject jsonObj) throws JSONException{
        customUrl = jsonObj.optString("custom_url");
        selectId = jsonObj.optInt("select_id");
        diy = jsonObj.optBoolean("diy");
        diyLevel = jsonObj.optInt("diy_level");
        undiyTitle = jsonObj.optString("undiy_title");
        undiyMsg = jsonObj.optString("undiy_msg");
        undiyBtnText = jsonObj.optString("undiy_btn_txt");
        vipStatus = jsonObj.optBoolean("vip_status");
        vipLevel = jsonObj.optInt("vip_level");
        // mList is never null here, because getCoverList returns an empty list when "list" is
        // absent.
        mList = ProfileCoverInfo.getCoverList(jsonObj, "list");
    }
}

/*
 * Holds the state of two skills, each with a name, time, description, image URL and point-gone
 * flag, plus a top-level time and statue value, all filled from one JSON object by readJson.
 */
package com.qk.live.room.pk.qualify;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveQualifySkillsBean extends BaseBean {

    public long time;
    public int statue;
    //第一个技能名称
    public String skillsName1;
    //第一个技能时间
    public long skillsTime1;
    //第一个技能描述
    public String skillsContent1;
    //第二个技能名称
    public String skillsName2;
    //第二个技能时间
    public long skillsTime2;
    //第二个技能描述
    public String skillsContent2;
    public boolean isPointGone1;
    public boolean isPointGone2;
    //第一个技能图片地址
    public String skillsUrl1;
    //第二个技能图片地址
    public String skillsUrl2;

    @Override
    public void readJson(JSONObject jsonObject) throws JSONException {
        // Every field is read with an opt getter, so a missing or non-convertible value leaves a
        // default instead of throwing: 0 for the longs and the int, false for the flags and an
        // empty string for the texts. Each JSON key is the snake_case form of its field, with a _1
        // or _2 suffix for the skill number.
        this.time = jsonObject.optLong("time");
        this.statue = jsonObject.optInt("statue");
        this.skillsName1 = jsonObject.optString("skills_name_1");
        this.skillsTime1 = jsonObject.optLong("skills_time_1");
        this.skillsContent1 = jsonObject.optString("skills_content_1");
        this.skillsName2 = jsonObject.optString("skills_name_2");
        this.skillsTime2 = jsonObject.optLong("skills_time_2");
        this.skillsContent2 = jsonObject.optString("skills_content_2");
        this.isPointGone1 = jsonObject.optBoolean("is_point_gone_1");
        this.isPointGone2 = jsonObject.optBoolean("is_point_gone_2");
        this.skillsUrl1 = jsonObject.optString("skills_url_1");
        this.skillsUrl2 =jsonObject.optString("skills_url_2");
    }
}

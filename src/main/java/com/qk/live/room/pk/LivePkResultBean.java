package com.qk.live.room.pk;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONObject;

public class LivePkResultBean extends BaseBean {
    public int successResult;
    public int point;
    public int pointStatue;
    public String winningChance;
    public String contributionMaxHead;
    public String contributionMaxName;
    public boolean isValid;
    public int winningStreak;
    public String effectiveText;
    public String effectiveNum;
    public String segmentUrl;
    public String segmentName;
    public int segmentLevel;

    /**
     * The JSONObject must be non-null, since its methods are called on it directly.
     */
    public LivePkResultBean(JSONObject json) {
        successResult = json.optInt("success_result");
        point = json.optInt("point");
        pointStatue = json.optInt("point_statue");
        winningChance = json.optString("winning_chance");
        contributionMaxHead = json.optString("contribution_max_head");
        contributionMaxName = json.optString("contribution_max_name");
        isValid = json.optBoolean("is_valid");
        winningStreak = json.optInt("winning_streak");
        effectiveText = json.optString("effective_text");
        effectiveNum = json.optString("effective_num");
        segmentUrl = json.optString("segment_url");
        segmentName = json.optString("segment_name");
        segmentLevel = json.optInt("segment_level");
    }
}

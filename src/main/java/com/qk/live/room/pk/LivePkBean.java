package com.qk.live.room.pk;

import com.qk.lib.common.base.BaseBean;
import com.qk.live.room.pk.qualify.LiveQualifySkillsBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePkBean extends BaseBean {
    public long id;
    public String srcQid;
    public String linkSign;
    public boolean isMute; //我静音
    public String qid;
    public long uid;//用户uid
    public String name;//用户名称
    public String head;//用户头像
    public String headFrame; //头像框
    public int gender;//用户性别
    public int anchorLevel;//用户主播等级
    public int num1;//我积分
    public int num2;//他积分
    public String pkPunish;//惩罚
    public long startTms;
    public long endTms;
    public int state;//结算状态
    public String minePkRank; //主播PK贡献排行榜 我增加的
    public String otherPkRank; //主播PK贡献排行榜 他增加的
    public String minePkRankUids; //主播PK贡献排行榜用户UID 我增加的
    public String otherPkRankUids; //主播PK贡献排行榜用户UID 他增加的
    public int mineMute; //我主动静音
    public int mineMutePassivity; //我被动静音
    public int otherMute; //他主动静音
    public int otherMutePassivity; //他被动静音
    public int winningStreak1; //我的连胜
    public int winningStreak2; //他的连胜
    public LivePkResultBean result1;
    public LivePkResultBean result2;
    public int endState;
    public long closeUserUid; //关闭用户uid
    public long inviteUid; //邀约uid
    public String segmentUrl;
    public String segmentName;
    public int segmentLevel;
    public String mineSegmentUrl;
    public LiveQualifySkillsBean qualifySkills;

    @Override
    public void readJson(JSONObject json) throws JSONException {
        id = json.optLong("id");
        srcQid = json.optString("src_qid");
        linkSign = json.optString("link_sign");
        isMute = json.optBoolean("mute");
        qid = json.optString("qid");
        uid = json.optLong("uid");
        name = json.optString("name");
        head = json.optString("head");
        headFrame = json.optString("head_frame");
        gender = json.optInt("gender");
        anchorLevel = json.optInt("anchor_level");
        // Scores are stored as given, mine first: num_1 120 and num_2 80 give num1 120 and num2
        // 80.
        num1 = json.optInt("num_1");
        num2 = json.optInt("num_2");
        pkPunish = json.optString("pk_punish");
        startTms = json.optLong("start_tms");
        endTms = json.optLong("end_tms");
        state = json.optInt("state");
        minePkRank = json.optString("mine_pk_rank");
        otherPkRank = json.optString("other_pk_rank");
        minePkRankUids = json.optString("mine_pk_rank_uids");
        otherPkRankUids = json.optString("other_pk_rank_uids");
        mineMute = json.optInt("mine_mute");
        mineMutePassivity = json.optInt("mine_mute_passivity");
        otherMute = json.optInt("other_mute");
        otherMutePassivity = json.optInt("other_mute_passivity");
        endState = json.optInt("end_state");
        closeUserUid = json.optLong("close_user_uid");
        inviteUid = json.optLong("invite_uid");
        segmentUrl = json.optString("segment_url");
        segmentName = json.optString("segment_name");
        segmentLevel = json.optInt("segment_level");
        mineSegmentUrl = json.optString("mine_segment_url");
        winningStreak1 = json.optInt("winning_streak_1");
        winningStreak2 = json.optInt("winning_streak_2");
        // has() only checks that the key exists. The nested value is handed to LivePkResultBean's
        // constructor, which reads its own keys with the same opt defaults.
        if(json.has("pk_result_1")) {
            result1 = new LivePkResultBean(json.optJSONObject("pk_result_1"));
        }
        if(json.has("pk_result_2")) {
            result2 = new LivePkResultBean(json.optJSONObject("pk_result_2"));
        }
        if(json.has("qualify_skills")) {
            // getJSONObject throws JSONException when the value is not an object. That exception
            // propagates out of readJson before qualifySkills is touched.
            JSONObject object = json.getJSONObject("qualify_skills");
            LiveQualifySkillsBean skills = new LiveQualifySkillsBean();
            skills.readJson(object);
            // The field is assigned only after the skills parse finishes, so it never holds a
            // half-read object.
            qualifySkills = skills;
        }
    }
}

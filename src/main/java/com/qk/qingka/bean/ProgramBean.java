/*
 * Represents an audio program: content info, anchor, playback data and share data. readJson parses
 * it from JSON and is called by the JSON constructor; getProgramList builds lists from a keyed
 * array. Client-side fields (playState, secondaryProgress, playMilliseconds, isComplete,
 * isLastPlay, cancelAnimation, isAvailable) are never touched by readJson, so they keep their
 * values when a bean is parsed again. Many fields that readJson assigns, such as id, uid, name,
 * the praise and collect counts, share, the review state and the refuse reason, are inherited from
 * ContentBaseInfo.
 */
package com.qk.qingka.bean;

import android.text.TextUtils;

import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.ShareBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节目信息
 */
public class ProgramBean extends ContentBaseInfo {
    /**
     * These are the values for playState, which starts at 0 (STATE_LOADING).
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    public boolean isRemoved;//是否移除 true:移除,false:存在
    public String bizName;//业务端ID， 如rank_id, recommend_id
    public String abName;
    public String from;//不是后台给的data,而是自己拼接bizName+"-"+abName
    public boolean isComplete; //判断adapter列表是否加载完毕
    /**
     * This is reached only through its getter and setter, and readJson leaves it alone, so a
     * stored player position survives a re-parse.
     */
    private int playMilliseconds = 0;//主要存播放器毫秒数
    public int secondaryProgress = 0;
    public int playState = 0;
    public String title;
    public String des;
    public String cover;
    public String audioUrl;
    public int audioDur;
    public int playNum;
    public ArrayList<TagBean> tagList;
    public ArrayList<TagBean> typeList;
    public AnchorBean anchor;
    public String intro;//节目简介
    public String imageIntro;//节目简介的图片
    public boolean isPay, isBuy;//用户对此节目是否付费，是否对此节目付费
    public boolean isReview;//是否待审核,true为审核
    public int curProgramNum;//当前节目在列表中的num
    public long playTms, listenTms;
    public ArrayList<ThemePlaybillBean> themePlaybillList;//专辑下的节目单
    public SpecialBean special;//专辑
    public int record;//录制
    public String info; // 用户自己拼接字符串
    public int orderNumber;//节目单权重
    public long specialId;//专辑ID
    public int browseNum;//浏览量
    public String themePlaybillName;
    /**
     * It starts as true, and readJson never changes it.
     */
    public boolean isAvailable = true;//是否失效,false为已失效
    public ShareBean relaxShare;
    /**
     * readJson overwrites this with optInt, which gives 0 for a missing key, so -1 remains only on
     * beans made with the empty constructor.
     */
    public int type = -1; // 节目类型
    public String specialName;//专辑name
    public String bg;
    public int imageWidth,imageHeight;//长图宽高
    public int downloadable; //是否可下载，0不可，否则可以
    public boolean isLastPlay;//判断是否是数据列表最后一个
    public boolean cancelAnimation;//取消界面上播放动画

    public long materialId;//素材ID
    public long playbillId;//所在节目单ID，声音剧场内由节目单填入

    public ProgramBean() {

    }

    /**
     * Prefers the nested anchor's name. When anchor is null it falls back to the inherited name
     * field that readJson fills from the top-level "name" key.
     */
    public String getName() {
        return anchor != null ? anchor.name : name;
    }

    /**
     * Returns an empty list when the key is absent or is not an array; an element that is not an
     * object is logged and skipped.
     */
    public static BaseList<ProgramBean> getProgramList(JSONObject jo, String key) {
        BaseList<ProgramBean> list = new BaseList<>();
        JSONArray ja = jo.optJSONArray(key);
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                try {
                    list.add(new ProgramBean(ja.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    @Override
    public void readJson(JSONObject jo) {
        specialId = jo.optLong("special_id");
        type = jo.optInt("type");
        id = jo.optLong("id");
        uid = jo.optLong("uid");
        name = jo.optString("name");
        head = jo.optString("head");
        followState = jo.optInt("follow_state");
        isLive = jo.optBoolean("is_live");
        title = jo.optString("title");
        des = jo.optString("des");
        cover = jo.optString("cover");
        audioUrl = jo.optString("audio_url");
        audioDur = jo.optInt("audio_dur");
        releaseTms = jo.optLong("release_tms");
        playNum = jo.optInt("play_num");
        tagList = TagBean.getTagList(jo);
        intro = jo.optString("intro");
        imageIntro = jo.optString("image_intro");

        praiseNum = jo.optInt("praise_num");
        isPraise = jo.optBoolean("is_praise");
        collectNum = jo.optInt("collect_num");
        isCollect = jo.optBoolean("is_collect");
        commentNum = jo.optInt("comment_num");
        isPay = jo.optBoolean("is_pay");
        isBuy = jo.optBoolean("is_buy");
        isReview = jo.optBoolean("is_review");
        curProgramNum = jo.optInt("cur_program_num");
        playTms = jo.optLong("play_tms");
        listenTms = jo.optLong("listen_tms");
        browseNum = jo.optInt("browse_num");
        tms = jo.optLong("tms");
        // share reads the default share data of this object, while relaxShare reads it from the
        // "relax_share" key.
        share = ShareBean.getInfo(jo);
        relaxShare = ShareBean.getInfo(jo, "relax_share");

        // Only a review state of exactly 2 counts as passed; 0 or 1, for example, give false. The
        // separate isReview flag comes from its own key.
        reviewState = jo.optInt("review_state");
        isReviewPass = reviewState == 2 ;

        isRemoved = jo.optBoolean("is_removed");
        bizName = jo.optString("biz_name");
        abName = jo.optString("ab_name");
        downloadable = jo.optInt("downloadable");
        // from is non-empty only when both parts are non-empty. bizName "rank" and abName "b" give
        // "rank-b", but an empty abName gives "" even when bizName is set.
        if (TextUtils.isEmpty(abName) || TextUtils.isEmpty(bizName)) {
            from = "";
        } else {
            from = bizName + "-" + abName;
        }
        typeList = TagBean.getTagList(jo, "type_list");
        bg = jo.optString("bg");

        imageWidth = jo.optInt("image_width");
        imageHeight = jo.optInt("image_height");
        refuseReason = jo.optString("refuse_reason");

        specialName = jo.optString("special_name");
        // anchor is set only when the key exists. A value that is not an object is logged, anchor
        // keeps its previous value, and materialId is still read afterwards.
        try {
            if (jo.has("anchor")) {
                anchor = new AnchorBean(jo.getJSONObject("anchor"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        materialId = jo.optLong("material_id");
    }

    public ProgramBean(JSONObject jo) {
        readJson(jo);
    }

    public int getPlayMilliseconds() {
        return playMilliseconds;
    }

    public void setPlayMilliseconds(int playMilliseconds) {
        this.playMilliseconds = playMilliseconds;
    }
}

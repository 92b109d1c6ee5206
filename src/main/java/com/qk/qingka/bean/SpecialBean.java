/*
 * Models an album parsed from a server JSON object, with helpers that turn the numeric type,
 * payType and isSystemCreate codes into a name or flags. The JSON constructor and getSpecialList
 * both go through readJson. readJson fills this class's fields and the ones inherited from
 * ContentBaseInfo, and hands nested tag, share, anchor, program and member-benefit objects to
 * their own bean parsers. The boolean constructor skips parsing and only sets isCreateSpecial,
 * leaving every other field at its Java default.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.ShareBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialBean extends ContentBaseInfo {

    // 0-电台专辑,1-课程专辑，2-有声书专辑
    public int type;
    // 专辑标题
    public String title;
    // 专辑描述
    public String des;
    // 封面图片链接
    public String cover;
    // 封面是否为长方形
    public boolean isCoverOblong;
    // 角标
    public String mark;
    // 分类标签
    public ArrayList<TagBean> tagList;
    //导语
    public String intro;
    /**
     * Read from image_intro; like every string read through optString, it becomes an empty string
     * rather than null when the key is missing.
     */
    public String imageIntro;
    //是否有节目单
    public boolean isPlayBill;
    //是否购买
    public boolean isBuy;
    //是否限免
    public boolean isTimeFree;
    //svip折扣描述 svip_discount
    public String svipDiscount;
    //0-免费，1-付费，2-会员免费，3-限时免费
    public int payType;
    // pay_intro 支持服务文案
    public String payIntro;
    // price
    public String price;
    // play_num
    public int playNum;
    // program_num
    public int programNum;
    // 购买人数
    public int buyNum;
    // 购买用户数
    public int buyPeopleNum;
    // 已点评人数
    public int reviewNum;
    // update_tms  更新时间
    public long updateTms;
    //update_des 动态状态描述
    public String updateDes;
    // 关注页按天分组的日期（day_time），由 HomeFollowPageBean 填入
    public String publishTime;
    // is_finish  是否完结
    public boolean isFinish;
    /**
     * Filled by its own ShareBean.getInfo call in readJson, separate from the call that fills the
     * inherited share field from the same JSON.
     */
    public ShareBean shareInfo;
    /**
     * Assigned only when the JSON has an anchor key, so on a new bean it stays null otherwise.
     */
    public AnchorBean anchor;
    /**
     * Follows the same rule as anchor: a missing program_list key leaves it null, not an empty
     * list.
     */
    public ArrayList<ProgramBean> programList;
    // 是否是系统节目单
    public int isSystemCreate;
    /**
     * Set only by the boolean constructor; readJson never touches it, so beans built from JSON
     * keep false.
     */
    public boolean isCreateSpecial;
    // 全部节目排序类型 0-降序，1-升序
    public int orderType;
    // 上次播放的第几期
    public int lastPlayProgramOrder;
    public long lastPlayProgramId;
    public boolean isRemoved;
    //是否可下载 0-不可下载 1-可下载
    public int isDownloadable;
    /**
     * Parsed from type_list in the same way tagList is parsed from tag_list.
     */
    public ArrayList<TagBean> typeList;
    // 属于声音卡包 true 属于
    public boolean isInListenBookCard;

    public SpecialMemberBenefitBean specialMemberBenefit;

    // cornerMarkType	int 角标文案类型：0默认不显示1推荐2会员免费
    // cornerMarkDes	string 角标文案描述
    public int cornerMarkType;
    public String cornerMarkDes;

    public SpecialBean(boolean isCreate) {
        this.isCreateSpecial = isCreate;
    }

    public SpecialBean(JSONObject json) {
        readJson(json);
    }

    /**
     * Returns an empty list, never null, when the key is missing or is not an array. Elements that
     * are not JSON objects make getJSONObject throw and are logged and skipped, so the result can
     * be shorter than the array.
     */
    public static BaseList<SpecialBean> getSpecialList(JSONObject json, String name) {
        BaseList<SpecialBean> items = new BaseList();
        JSONArray array = json.optJSONArray(name);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    items.add(new SpecialBean(array.getJSONObject(i)));
                } catch (JSONException ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        return items;
    }

    /**
     * Unmapped codes keep their number in the text, e.g. type 5 gives 未知类型5.
     */
    public String getTypeName() {
        if (type == 0) {
            return "电台专辑";
        } else if (type == 1) {
            return "课程专辑";
        } else if (type == 2) {
            return "有声书专辑";
        }
        return "未知类型" + type;
    }

    public boolean isPay() {
        // By the payType codes, 1 (paid) and 2 (member free) count as paying, while 0 (free) and 3
        // (limited-time free) give false.
        return payType == 1 || payType == 2;
    }

    public boolean isSystemCreate() {
        // Any value other than 1 gives false, including an absent key, which optInt reads as 0.
        return 1 == isSystemCreate;
    }

    @Override
    public void readJson(JSONObject json) {
        type = json.optInt("type");
        id = json.optLong("id");
        uid = json.optLong("uid");
        name = json.optString("name");
        head = json.optString("head");
        followState = json.optInt("follow_state");
        isLive = json.optBoolean("is_live");
        title = json.optString("title");
        des = json.optString("des");
        cover = json.optString("cover");
        isCoverOblong = json.optBoolean("is_cover_oblong");
        releaseTms = json.optLong("release_tms");
        mark = json.optString("mark");
        tagList = TagBean.getTagList(json);
        intro = json.optString("intro");
        imageIntro = json.optString("image_intro");
        isPlayBill = json.optBoolean("is_playbill");
        praiseNum = json.optInt("praise_num");
        isPraise = json.optBoolean("is_praise");
        collectNum = json.optInt("collect_num");
        isCollect = json.optBoolean("is_collect");
        commentNum = json.optInt("comment_num");
        isBuy = json.optBoolean("is_buy");
        isTimeFree = json.optBoolean("is_time_free");
        svipDiscount = json.optString("svip_discount");
        payType = json.optInt("pay_type");
        payIntro = json.optString("pay_intro");
        price = json.optString("price");
        playNum = json.optInt("play_num");
        programNum = json.optInt("program_num");
        buyPeopleNum = json.optInt("buy_people_num");
        reviewNum = json.optInt("review_num");
        buyNum = json.optInt("buy_num");
        updateTms = json.optLong("update_tms");
        updateDes = json.optString("update_des");
        isFinish = json.optBoolean("is_finish");
        tms = json.optLong("tms");
        share = ShareBean.getInfo(json);
        reviewState = json.optInt("review_state");
        isRemoved = json.optBoolean("is_removed");
        isSystemCreate = json.optInt("is_system_create");
        // The JSON key is downloadable, without the is_ prefix the field name suggests.
        isDownloadable = json.optInt("downloadable");
        typeList = TagBean.getTagList(json, "type_list");
        orderType = json.optInt("order_type");
        lastPlayProgramOrder = json.optInt("last_play_program_order", 0);
        lastPlayProgramId = json.optLong("last_play_program_id");
        shareInfo = ShareBean.getInfo(json);
        refuseReason = json.optString("refuse_reason");
        // Both nested parses share one try block. A non-object anchor makes getJSONObject throw,
        // which also skips program_list, while fields already read above keep their values.
        try {
            if (json.has("anchor")) {
                anchor = new AnchorBean(json.getJSONObject("anchor"));
            }
            if (json.has("program_list")) {
                programList = ProgramBean.getProgramList(json, "program_list");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isInListenBookCard = json.optBoolean("in_listen_book_card");

        if (json.has("special_member_benefit")) {
            specialMemberBenefit = new SpecialMemberBenefitBean(json.optJSONObject("special_member_benefit"));
        }
        cornerMarkType = json.optInt("corner_mark_type");
        cornerMarkDes = json.optString("corner_mark_des");
    }
}

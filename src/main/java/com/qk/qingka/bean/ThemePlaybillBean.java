/*
 * Models a theme playbill card from JSON, whose type, sub_type and style codes describe what it is
 * and how it is laid out, and which may carry nested album and program lists. getList parses each
 * element of a named array through the JSON constructor. readJson hands the nested tag,
 * special_list and program_list objects to the TagBean, SpecialBean and ProgramBean parsers.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.ShareBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemePlaybillBean extends ContentBaseInfo {
    public long id;
    public String title;
    public String des;
    public String cover;
    public TagBean tag;

    public int browse_num;

    public int play_num;
    // type 类型 1 为 CP专题；
    // sub_type 副类型 1 为电台专题，2 为课程专题，3为系统节目单专题，4为电台专辑，5为课程专辑，6为有声书专辑，7为系统节目单专辑，8为节目单专题 ，9 为直播间专辑
    public int type, sub_type;
    public ShareBean share;

    public boolean isCollect;
    public boolean isLike;
    public int likeNum;
    //    is_special 是否是专辑
    public boolean is_special;
    //  style：1 一样式  2 三样式  3 单期 4 专辑（列表和cp带标签接口使用）
    public int style;
    public ArrayList<SpecialBean> special_list;
    public ArrayList<ProgramBean> program_list;
    public boolean showMore;

    /**
     * Leaves every field at its Java default; nothing is filled until readJson is called.
     */
    public ThemePlaybillBean() {
    }

    public ThemePlaybillBean(JSONObject json) {
        readJson(json);
    }

    /**
     * Returns an empty list when the key is missing or is not an array; elements that are not JSON
     * objects are logged and skipped.
     */
    public static BaseList<ThemePlaybillBean> getList(JSONObject json, String name) {
        BaseList<ThemePlaybillBean> items = new BaseList();
        JSONArray array = json.optJSONArray(name);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    items.add(new ThemePlaybillBean(array.getJSONObject(i)));
                } catch (JSONException ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        return items;
    }

    @Override
    public void readJson(JSONObject json) {
        id = json.optLong("id");
        title = json.optString("title");
        des = json.optString("des");
        play_num = json.optInt("play_num");
        browse_num = json.optInt("browse_num");
        cover = json.optString("cover");
        type = json.optInt("type");
        sub_type = json.optInt("sub_type");
        isCollect = json.optBoolean("is_collect");
        isLike = json.optBoolean("is_like");
        likeNum = json.optInt("like_num");
        tms = json.optLong("tms");
        // tag, special_list and program_list are assigned only when their key exists. On a new
        // bean an absent key leaves null, and on a bean read twice it keeps the earlier value.
        if (json.has("tag")) {
            tag = new TagBean(json.optJSONObject("tag"));
        }
        is_special = json.optBoolean("is_special");
        style = json.optInt("style");
        if (json.has("special_list")) {
            special_list = SpecialBean.getSpecialList(json, "special_list");
        }

        if (json.has("program_list")) {
            program_list = ProgramBean.getProgramList(json, "program_list");
        }

        share = ShareBean.getInfo(json);

        showMore = json.optBoolean("show_more");
    }
}

/*
 * Parses the current user's profile data from one JSON object: identity, levels, follow counts,
 * red-dot flags, service entries, book membership, VIP info and decorations. Most reads use opt
 * getters, so missing keys leave 0, false or empty strings. The reads of "more_server_list" and
 * "active_shop" can throw JSONException in the middle of readJson, which leaves every later field
 * unset. The book membership button text is chosen locally from the status rather than read from
 * JSON.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.WebBean;
import com.qk.qingka.module.jump.JumpBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonArrayUtil;

/**
 * 我的信息
 */
public class MeBean extends BaseBean {
    public long suid;
    public String name, head;
    public int gender;//0:无,1:男,2:女
    public int level;//用户等级
    public int anchor_level;//主播级别 级别3以上添加皇冠
    public boolean is_anchor;//是否是主播
    public int my_follow_num;//我的关注数量
    public int follow_me_num;//我的粉丝数
    public int follow_me_add;//新增粉丝数量,为其红点数量
    public int visitor_add;//我的访客增加数量,为其红点数
    public int fans_club_num;//粉丝团数量，为其红点数量
    public boolean bag_point;//背包红点
    public boolean medal_point;//勋章红点
    public boolean task_point;//任务红点
    public boolean create_point;//主播创作红点
    public boolean wallet_point;//我的钱包红点
    public List<Integer> hide_id_list;//1:等级,2:粉丝
    public String bind_des;//绑定描述
    /**
     * The "" start value does not survive readJson, which overwrites it with optString; that call
     * also yields "" when the key is missing.
     */
    public String version_url = "";
    public WebBean active_fish;
    public boolean sign;//是否签到
    public boolean is_default_name;//是否是虚拟的名字
    public boolean is_default_head;//是否是虚拟的头像
    public String more_server_title;//更多服务标题
    public List<WebBean> more_server_list;//更多服务列表
    public int auth_state;//主播认证状态
    public String anchor_desk_url;//成为主播跳转链接
    public String verify_icon;//v认证样式
    public JumpBean activeShop;
    /**
     * These three fields are set only from "book_member_info". btnText never comes from JSON, and
     * when that object is absent all three keep their previous values.
     */
    public int bookMemberStatus;
    public String showText,btnText;
    public int vipLevel;//会员等级 大于0
    public String vipIcon;//会员等级icon
    public boolean vipStatus;//会员状态
    public String vipBtnText,vipBigIcon,vipDes;
    public String wealthIcon,levelIcon;

    public String nameColors,headFrame,headDecorate;//名称颜色 头像框,装饰框
    public boolean hideWealth;//隐藏财富等级

    @Override
    public void readJson(JSONObject jo) throws JSONException {
        suid = jo.optLong("suid");
        name = jo.optString("name");
        head = jo.optString("head");
        gender = jo.optInt("gender");
        level = jo.optInt("level");
        anchor_level = jo.optInt("anchor_level");
        is_anchor = jo.optBoolean("is_anchor");
        my_follow_num = jo.optInt("my_follow_num");
        follow_me_num = jo.optInt("follow_me_num");
        follow_me_add = jo.optInt("follow_me_add");
        fans_club_num = jo.optInt("fans_club_num");
        visitor_add = jo.optInt("visitor_add");
        bag_point = jo.optBoolean("bag_point");
        medal_point = jo.optBoolean("medal_point");
        task_point = jo.optBoolean("task_point");
        create_point = jo.optBoolean("create_point");
        wallet_point = jo.optBoolean("wallet_point");
        // JsonArrayUtil receives null when the key is absent or does not hold an array.
        hide_id_list = JsonArrayUtil.toIntList(jo.optJSONArray("hide_id_list"));
        bind_des = jo.optString("bind_des");
        version_url = jo.optString("version_url");
        // optJSONObject returns null for a value that is not an object, and that null is what
        // WebBean.getInfo receives.
        if (jo.has("active_fish")){
            active_fish = WebBean.getInfo(jo.optJSONObject("active_fish"));
        }
        sign = jo.optBoolean("sign");
        is_default_name = jo.optBoolean("is_default_name");
        is_default_head = jo.optBoolean("is_default_head");
        more_server_title = jo.optString("more_server_title");
        // The list stays null when the key is absent. getJSONArray throws on a non-array value,
        // which aborts readJson so that auth_state and every field after it are left unset.
        // Entries for which getInfo returns null are dropped, so the list can be shorter than the
        // array.
        if (jo.has("more_server_list")) {
            JSONArray msa = jo.getJSONArray("more_server_list");
            more_server_list = new ArrayList<>();
            for (int i = 0; i < msa.length(); i++) {
                WebBean info = WebBean.getInfo(msa.optJSONObject(i));
                if (info != null) {
                    more_server_list.add(info);
                }
            }
        }
        auth_state = jo.optInt("auth_state");
        anchor_desk_url = jo.optString("anchor_desk_url");
        verify_icon = jo.optString("verify_icon");
        // getJSONObject throws on a value that is not an object, which stops readJson at this
        // point.
        if (jo.has("active_shop")){
            activeShop = new JumpBean(jo.getJSONObject("active_shop"));
        }
        // The fields change only when the value is an object. A status of 0 picks the first label,
        // and any other value, such as 1 or 2, picks the second.
        if (jo.has("book_member_info")){
            JSONObject memberObject = jo.optJSONObject("book_member_info");
            if (memberObject != null){
                bookMemberStatus = memberObject.optInt("book_member_status");
                showText = memberObject.optString("show_text");
                if (bookMemberStatus == 0){
                    btnText = "立即开通";
                } else {
                    btnText = "立即查看";
                }
            }
        }
        vipLevel = jo.optInt("vip_level");
        vipIcon = jo.optString("vip_icon");
        vipBigIcon = jo.optString("vip_big_icon");
        vipDes = jo.optString("vip_des");
        vipBtnText = jo.optString("vip_btn_txt");
        vipStatus = jo.optBoolean("vip_status");

        headFrame = jo.optString("head_frame");
        headDecorate = jo.optString("head_decorate");
        wealthIcon = jo.optString("wealth_icon");
        levelIcon = jo.optString("level_icon");

        nameColors = jo.optString("name_colors");
        hideWealth = jo.optBoolean("hide_wealth");
    }
}

/*
 * Parses one anchor record from a JSON object into public fields and turns a JSON array into a
 * list of them. Each field uses an optX lookup, so a missing key gives 0, false or an empty string
 * instead of an exception. The list builder skips any element that fails and keeps going.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ChannelInfo;
import unnamed.ToastUtil;

public class AnchorBean extends BaseBean {
    public long uid;
    public String name;
    public String head;
    public int follow_state;
    public boolean is_live;
    public long tms;
    public String des;
    /**
     * 主播备注名称
     */
    public String note;

    //专辑数量和节目数
    public int specialNum;
    public int programNum;

    //认证图标
    public String verifyIcon;
    //会员图标
    public String vipIcon;
    //会员状态（表示是否有会员）
    public boolean vipStatus;
    //推荐文案
    public String recommendText;

    public AnchorBean(JSONObject o) {
        uid = o.optLong("uid");
        name = o.optString("name");
        head = o.optString("head");
        follow_state = o.optInt("follow_state");
        is_live = o.optBoolean("is_live");
        tms = o.optLong("tms");
        des = o.optString("des");
        note = o.optString("note");
        specialNum = o.optInt("special_num");
        programNum = o.optInt("program_num");
        verifyIcon = o.optString("verify_icon");
        vipIcon = o.optString("vip_icon");
        vipStatus = o.optBoolean("vip_status");
        recommendText = o.optString("recommend_text");
    }

    /**
     * Returns an empty list, not null, when the key is absent or not an array, because
     * optJSONArray then yields null and the array overload treats null as empty.
     */
    public static BaseList<AnchorBean> getList(JSONObject jsonObject, String key) {
        return getList(jsonObject.optJSONArray(key));
    }

    public static BaseList<AnchorBean> getList(JSONArray array) {
        BaseList<AnchorBean> list = new BaseList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    // getJSONObject throws when an element is not an object; the catch below drops
                    // that element only.
                    list.add(new AnchorBean(array.getJSONObject(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                    // The error is shown as a toast only when ChannelInfo.isSpecialChannel is set;
                    // otherwise the skip is silent apart from the stack trace.
                    if (ChannelInfo.isSpecialChannel) {
                        ToastUtil.show("AnchorBean " + e.toString());
                    }
                }
            }
        }
        return list;
    }
}

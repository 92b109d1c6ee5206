/*
 * Holds the target of a message jump: a type code, ids, a URL, a colour, a push id, share data and
 * a title. It is filled either from a JSON object or, for plain web links, by createJumpWeb.
 * getList builds these beans from a JSON array, readJson maps each key to a field with a default
 * for missing keys, and jump hands the filled bean to JumpRouter for navigation.
 */
package com.qk.qingka.tcp.msg;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.ShareBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.JumpRouter;

/**
 * description：消息跳转
 */
public class MsgJumpBean extends BaseBean {
    /**
     * Default link colour, used when createJumpWeb gets -1 or when the JSON colour string does not
     * parse.
     */
    private static final int LINK_TEXT_COLOR = 0xFF507DAF;

    public int type;

    public int subType;

    public int color;

    public long uid;

    public long id;

    public String url;

    public long subId;

    public boolean isBrowser;

    public long pushId;

    public ShareBean share;

    public String title;//推送消息标题


    public MsgJumpBean() {
    }

    public static MsgJumpBean createJumpWeb(String link, int textColor) {
        MsgJumpBean info = new MsgJumpBean();
        // A web jump is marked by type 12, and only the URL and colour are set. Since -1 selects
        // the default, createJumpWeb(url, -1) yields color == LINK_TEXT_COLOR, and a textColor of
        // -1 never reaches the field.
        info.type = 12;
        info.url = link;
        if (textColor == -1) info.color = LINK_TEXT_COLOR;
        else info.color = textColor;
        return info;
    }

    public static BaseList<MsgJumpBean> getList(JSONObject json, String key) {
        BaseList<MsgJumpBean> jumpInfoList = new BaseList<>();
        // A missing or non-array key gives an empty list, not null. An element that is not an
        // object is logged and skipped, so [{..}, 5, {..}] yields two beans.
        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    jumpInfoList.add(new MsgJumpBean(array.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jumpInfoList;
    }

    public MsgJumpBean(JSONObject json) {
        readJson(json);
    }

    @Override
    public void readJson(JSONObject json) {
        // Missing keys leave numeric fields at 0, booleans false and strings empty rather than
        // null; the push id default of 0 is spelled out.
        type = json.optInt("type");
        subType = json.optInt("sub_type");
        color = AppUtils.parseColorOrDefault(json.optString("color"), LINK_TEXT_COLOR);

        uid = json.optLong("uid");
        id = json.optLong("id");

        url = json.optString("url");
        subId = json.optLong("sub_id");
        isBrowser = json.optBoolean("is_browser");
        pushId = json.optLong("push_id", 0);

        // share is assigned only when the key exists, so otherwise it keeps its earlier value,
        // which is null for a newly built bean.
        if (json.has("share"))
            share = ShareBean.getInfo(json);
        title = json.optString("title");
    }

    public void jump(BaseActivity activity) {
        JumpRouter.route(activity, this);
    }

    @Override
    public String toString() {
        // Leaves out share and title.
        return "MsgJumpInfo{" +
                "type=" + type +
                ", subType=" + subType +
                ", color=" + color +
                ", uid=" + uid +
                ", id=" + id +
                ", url='" + url + '\'' +
                ", subId=" + subId +
                ", isBrowser=" + isBrowser +
                ", pushId=" + pushId +
                '}';
    }
}

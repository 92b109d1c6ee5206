/*
 * Parses a jump target from JSON into one bean, filling only the field that matches the jump's
 * type. The input may hold the target under a "jump" key, as a "jump_info" object, or flat. The
 * constructor unwraps "jump" once, and a "jump_info" object takes priority over everything else:
 * it becomes msgJump and type stays 0. The static getJump helpers pick out the nested object and
 * return an empty bean, never null, when the key is missing or its value is not an object.
 */
package com.qk.qingka.module.jump;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.WebBean;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.bean.StatsDataBean;
import com.qk.qingka.bean.ThemePlaybillBean;
import com.qk.qingka.bean.UserBean;
import com.qk.qingka.tcp.msg.MsgJumpBean;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpBean extends BaseBean {
    /**
     * Selects which of the fields below is filled. It stays 0 when the input is null, when it
     * carries jump_info, or when parsing a required nested object fails.
     */
    public int type;
    public MsgJumpBean msgJump;
    public WebBean web;//H5
    public long stairId;
    public long id;
    public ProgramBean program;//节目
    public SpecialBean special;//专辑
    public UserBean user;//用户信息
    public StatsDataBean statsBean;
    public ThemePlaybillBean themePlaybill;
    public long jumpId;

    public static JumpBean getJump(JSONObject json) {
        if (json.has("jump")) {
            try {
                return new JumpBean(json.getJSONObject("jump"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (json.has("jump_info")) {
            // The whole object is passed on, because the constructor reads jump_info from it
            // itself.
            return new JumpBean(json);
        }
        return new JumpBean();
    }

    public JumpBean() {
    }

    public JumpBean(JSONObject json) {
        if (json == null) {
            return;
        }
        // Only one level of "jump" is unwrapped, so both wrapped and flat objects are accepted. A
        // "jump" value that is not an object leaves every field at its default.
        if (json.has("jump")) {
            json = json.optJSONObject("jump");
            if (json == null) {
                return;
            }
        }
        //jump_info 跳转结构
        JSONObject jump_info = json.optJSONObject("jump_info");
        if (jump_info != null) {
            msgJump = new MsgJumpBean(jump_info);
            return;
        }
        type = json.optInt("type");
        try {
            // Types 3 and 16 read an "h5" web target. Types 9, 10, 11, 5 and 6 need their nested
            // object and throw if it is absent. Types 12 and 15 only read jump_id. Any other type
            // sets nothing but type.
            switch (type) {
                case 3:
                case 16:
                    web = WebBean.getInfo(json, "h5");
                    break;
                case 9:
                    program = new ProgramBean(json.getJSONObject("program"));
                    break;
                case 10:
                    special = new SpecialBean(json.getJSONObject("special"));
                    break;
                case 11:
                    themePlaybill = new ThemePlaybillBean(json.getJSONObject("theme_playbill"));
                    break;
                case 5:
                    user = new UserBean(json.getJSONObject("user"));
                    break;
                case 6:
                    // Type 6 fills the same user field, but reads it from the "live" key.
                    user = new UserBean(json.getJSONObject("live"));
                    break;
                case 12:
                case 15:
                    jumpId = json.optLong("jump_id");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting type to 0 means a failed parse is not reported under a type whose field is
            // still null.
            type = 0;
        }
    }

    /**
     * Works like getJump(json) but reads from a caller-given key. It has no jump_info branch of
     * its own, though the constructor still checks for jump_info inside the nested object.
     */
    public static JumpBean getJump(JSONObject json, String key) {
        JSONObject jsonObject;
        if (json.has(key)) {
            try {
                jsonObject = json.getJSONObject(key);
                return new JumpBean(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JumpBean();
    }
}

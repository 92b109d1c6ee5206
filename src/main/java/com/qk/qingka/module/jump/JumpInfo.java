/*
 * Parses a JSON jump description into a JumpInfo whose populated field depends on the numeric
 * type. The constructor accepts either an object that wraps the description under "jump" or the
 * description itself. A "jump_info" object takes precedence over the type; otherwise the
 * constructor reads the one nested object or value that the type calls for. Both getJumpInfo
 * factories look up a key on a parent object and always return a JumpInfo, which is empty when the
 * key is missing or its value is not an object.
 */
package com.qk.qingka.module.jump;

import com.qk.lib.common.base.BaseInfo;
import com.qk.lib.common.bean.WebBean;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.bean.StatsDataBean;
import com.qk.qingka.bean.ThemePlaybillBean;
import com.qk.qingka.bean.UserBean;
import com.qk.qingka.tcp.msg.MsgJumpBean;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpInfo extends BaseInfo {

    public int type;
    public ProgramBean program;
    public SpecialBean special;
    public UserBean user;
    public WebBean web;
    public ThemePlaybillBean themePlaybill;
    public long id;
    public long jumpId;
    public StatsDataBean statsBean;
    public long stairId;
    public MsgJumpBean msgJump;

    public JumpInfo() {
    }

    /**
     * When "jump" is absent, or getJSONObject fails because its value is not an object, this
     * returns an empty JumpInfo with type 0 and null fields. The constructor unwraps "jump" again,
     * so a description nested as jump.jump is also reached.
     */
    public static JumpInfo getJumpInfo(JSONObject object) {
        if (object.has("jump")) {
            try {
                return new JumpInfo(object.getJSONObject("jump"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JumpInfo();
    }


    public JumpInfo(JSONObject json) {
        // A "jump" key whose value is not an object ends parsing here, with every field left at
        // its default.
        if (json == null) return;
        if (json.has("jump")) {
            JSONObject object = json.optJSONObject("jump");
            if (object == null) return;
            json = object;
        }
        JSONObject jump_info=json.optJSONObject("jump_info");
        // When "jump_info" is present, only msgJump is set and type stays 0.
        if(jump_info!=null){
            msgJump=new MsgJumpBean(jump_info);
            return;
        }
        type = json.optInt("type");
        // getJSONObject throws when the expected key is missing or is not an object. The catch
        // then resets type to 0, so a failed parse looks the same as an unknown type. Type values
        // not listed leave only type set.
        try {
            switch (type) {
                case 5:
                    user = new UserBean(json.getJSONObject("user"));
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
                case 6:
                    user = new UserBean(json.getJSONObject("live"));
                    break;
                case 3://web
                case 16:
                    web = WebBean.getInfo(json, "h5");
                    break;
                case 12:
                case 15: {
                    // optLong gives 0 when "jump_id" is missing, so the parse does not fail.
                    jumpId = json.optLong("jump_id");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            type = 0;
        }
    }

    /**
     * Same lookup as the single-argument getJumpInfo, but under a key the caller chooses.
     */
    public static JumpInfo getJumpInfo(JSONObject object, String key) {
        if (object.has(key)) {
            try {
                return new JumpInfo(object.getJSONObject(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JumpInfo();
    }

}

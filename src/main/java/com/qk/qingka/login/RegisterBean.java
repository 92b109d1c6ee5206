/*
 * Holds registration response flags parsed from JSON; is_new_register starts true and is
 * overwritten only when its key is present, while optInt leaves each int flag at 0 when its key is
 * missing.
 */
package com.qk.qingka.login;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONObject;

public class RegisterBean extends BaseBean {
    
    public int recommend_flag;

    public int edit_flag;

    public boolean is_new_register;

    public RegisterBean() {
        is_new_register = true;
    }

    @Override
    public void readJson(JSONObject json) {
        recommend_flag = json.optInt("recommend_flag");
        edit_flag = json.optInt("edit_flag");
        if (json.has("is_new_register")) {
            is_new_register = json.optBoolean("is_new_register");
        }
    }

}

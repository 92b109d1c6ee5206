/*
 * Parses a last-played position from JSON: the order type, the program order and the program id,
 * each falling back to 0 when its key is missing.
 */
package com.qk.qingka.module.program;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONObject;

public class LastPlayBean extends BaseBean {

    public int orderType;
    public int lastPlayProgramOrder;
    public long lastPlayProgramId;

    @Override
    public void readJson(JSONObject j) {
        orderType = j.optInt("order_type");
        lastPlayProgramOrder = j.optInt("last_play_program_order",0);
        lastPlayProgramId = j.optLong("last_play_program_id");
    }
}

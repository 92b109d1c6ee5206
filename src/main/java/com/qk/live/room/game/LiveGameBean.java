/*
 * Holds one game entry read from JSON: its order, id and result, plus start and end flags and an
 * image view that the constructor leaves at their defaults.
 */
package com.qk.live.room.game;

import android.widget.ImageView;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveGameBean extends BaseBean {


    public int index;
    public boolean isStart;
    public boolean isEnd;
    public ImageView iv;
    public int id;
    public int result;

    public LiveGameBean(JSONObject json) throws JSONException {
        // A missing order gives 0, while a missing or non-integer id or result throws
        // JSONException.
        index = json.optInt("order");
        id = json.getInt("id");
        result = json.getInt("result");
    }
}

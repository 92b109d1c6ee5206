/*
 * Parses the cover decoration reply into the currently chosen frame and mark ids and the two lists
 * of available items. A missing id reads as 0, which the activity treats as the default entry. A
 * missing array produces an empty list rather than null, so the activity's addAll calls do not
 * fail.
 */
package com.qk.live.room.coverdecorate;

import com.qk.lib.common.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveCoverDecorateBean extends BaseBean {
    public int frameId;
    public int markId;
    public List<CoverInfo> frameList;
    public List<CoverInfo> markList;

    @Override
    public void readJson(JSONObject object) throws JSONException {
        frameId = object.optInt("frame_id");
        markId = object.optInt("mark_id");
        JSONArray jsonArray = object.optJSONArray("frame_list");
        List<CoverInfo> items = new ArrayList<>();
        // The null check in the loop condition skips the loop when "frame_list" is absent.
        // getJSONObject throws a JSONException if an element is not an object, and that aborts the
        // whole parse.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            CoverInfo item = new CoverInfo();
            item.readJson(jsonArray.getJSONObject(i));
            items.add(item);
        }
        frameList = items;
        jsonArray = object.optJSONArray("mark_list");
        items = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            CoverInfo item = new CoverInfo();
            item.readJson(jsonArray.getJSONObject(i));
            items.add(item);
        }
        markList = items;
    }

    /**
     * A single frame or mark option. A missing id or time reads as 0, and a missing string reads
     * as an empty string.
     */
    public static class CoverInfo extends BaseBean {
        public int id;
        public String name;
        public String url;
        public String urlCenter;
        /**
         * Values of 0 or below hide the expiry text in both the list and the preview.
         */
        public int time;

        @Override
        public void readJson(JSONObject object) throws JSONException {
            id = object.optInt("id");
            name = object.optString("name");
            url = object.optString("url");
            urlCenter = object.optString("url_center");
            time = object.optInt("time");
        }
    }
}

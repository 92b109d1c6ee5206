/*
 * Parses from JSON the user's head frames and decorations, along with the ids currently in use.
 * Each list starts with a "none" entry whose id is 0. The frame list keeps every parsed entry,
 * while the decoration list keeps only entries with a positive tms.
 */
package com.qk.live.room.headframe;

import com.qk.lib.common.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveHeadFrameBean extends BaseBean {
    /**
     * decorateId and id are read with optInt, so a missing key gives 0, which selects the "none"
     * entry.
     */
    public int decorateId;
    public List<HeadFrameBean> decorateList;
    public int id;
    public List<HeadFrameBean> list;

    public static class HeadFrameBean extends BaseBean {
        public int id;
        public String name;
        public long tms;
        public String url;
        public String urlTag;

        public HeadFrameBean(int id, String name, String url, String urlTag, long tms) {
            this.id = id;
            this.name = name;
            this.url = url;
            this.urlTag = urlTag;
            this.tms = tms;
        }

        public HeadFrameBean() {
        }

        @Override
        public void readJson(JSONObject obj) throws JSONException {
            this.id = obj.optInt("id");
            this.name = obj.optString("name");
            this.url = obj.optString("url");
            this.urlTag = obj.optString("tag_url");
            this.tms = obj.optLong("tms");
        }
    }

    @Override
    public void readJson(JSONObject obj) throws JSONException {
        int i;
        this.id = obj.optInt("id");
        JSONArray array = obj.optJSONArray("list");
        this.list = new ArrayList<>();
        // A missing or empty "list" leaves only the "none" entry that is added below.
        if (array != null && array.length() > 0) {
            for (i = 0; i < array.length(); i++) {
                HeadFrameBean mHeadFrameBean = new HeadFrameBean();
                mHeadFrameBean.readJson(array.getJSONObject(i));
                this.list.add(mHeadFrameBean);
            }
        }
        // The "none" entry is inserted after parsing, so it always sits at index 0.
        this.list.add(0, new HeadFrameBean(0, "无", "", "", 0));
        this.decorateId = obj.optInt("decorate_id");
        array = obj.optJSONArray("decorate_list");
        this.decorateList = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (i = 0; i < array.length(); i++) {
                // only decorations that still have a remaining time are listed
                if (array.getJSONObject(i).optLong("tms") > 0) {
                    HeadFrameBean mHeadFrameBean2 = new HeadFrameBean();
                    mHeadFrameBean2.readJson(array.getJSONObject(i));
                    this.decorateList.add(mHeadFrameBean2);
                }
            }
        }
        // Always added, so decorateList is never empty, even when every decoration has expired.
        this.decorateList.add(0, new HeadFrameBean(0, "无", "", "", 0));
    }
}

/*
 * Models voice theater cards parsed from JSON, each with a picture, a title, background color
 * text, a jump and an optional Content block of programs. getVoiceTheaterList stores the raw array
 * text in the list through setDataStr before parsing each element. Content then stamps its
 * playbill_id onto every program it parses.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.module.jump.JumpBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceTheaterBean extends BaseBean {

    public long id;
    // 图片
    public String pic_url;
    // 名称
    public String title;
    // 节目列表名称
    public String des;
    public String bg_color;

    /**
     * readJson never sets it; it starts at 0.
     */
    public int local_main_color = 0;

    public Content content;

    public JumpBean jump;

    public VoiceTheaterBean(JSONObject json) {
        readJson(json);
    }

    /**
     * Returns an empty list when the key is missing or is not an array, and setDataStr is then not
     * called. Non-object elements are logged and skipped, but they still appear in the stored
     * text.
     */
    public static BaseList<VoiceTheaterBean> getVoiceTheaterList(JSONObject json, String name) {
        BaseList<VoiceTheaterBean> items = new BaseList();
        JSONArray array = json.optJSONArray(name);
        if (array != null) {
            items.setDataStr(array.toString());

            for (int i = 0; i < array.length(); i++) {
                try {
                    items.add(new VoiceTheaterBean(array.getJSONObject(i)));
                } catch (JSONException ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        return items;
    }

    @Override
    public void readJson(JSONObject json) {
        id = json.optLong("id");
        pic_url = json.optString("pic_url");
        title = json.optString("title");
        bg_color = json.optString("bg_color");
        jump = JumpBean.getJump(json);
        // content stays null unless the content key holds a JSON object.
        if (json.optJSONObject("content") != null) {
            content = new Content(json.optJSONObject("content"));
        }
    }

    public static class Content extends BaseBean {
        public String title;
        // playbill_id
        public long playbillId;
        public ArrayList<ProgramBean> program_list;

        public Content() {
        }

        public Content(JSONObject json) {
            readJson(json);
        }

        @Override
        public void readJson(JSONObject json) {
            title = json.optString("title");
            playbillId = json.optLong("playbill_id");
            program_list = ProgramBean.getProgramList(json, "program_list");
            // Each program gets this playbill's id; for example, playbill_id 42 with three
            // programs sets playbillId 42 on all three.
            if (program_list != null) {
                for (int i = 0; i < program_list.size(); i++) {
                    program_list.get(i).playbillId = playbillId;
                }
            }
        }

    }
}

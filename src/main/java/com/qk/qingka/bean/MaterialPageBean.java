/*
 * Parses a material page: program-and-anchor pairs under "list", a program count, and an optional
 * guide item. Item.getList builds the list and also keeps the raw array text on it.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 素材页详情
 */

public class MaterialPageBean extends BaseBean {
    public BaseList<Item> list;
    public int programNum;
    public Item guideMaterialProgram;

    @Override
    public void readJson(JSONObject jo) throws JSONException {
        list = Item.getList(jo);
        programNum = jo.optInt("program_num");
        // The guide item is read only when the key exists; a value that is not an object throws
        // JSONException out of readJson.
        if (jo.has("guide_material_program")){
            guideMaterialProgram = new Item(jo.getJSONObject("guide_material_program"));
        }
    }

    public static class Item extends BaseBean {
        public ProgramBean program;
        public AnchorBean anchor;

        public static BaseList<Item> getList(JSONObject jo) {
            BaseList<Item> list = new BaseList<>();
            JSONArray la = jo.optJSONArray("list");
            if (la != null) {
                // The raw array text is stored before any element is parsed, so it still contains
                // the elements that are skipped later.
                list.setDataStr(la.toString());
                for (int i = 0; i < la.length(); i++) {
                    try {
                        list.add(new Item(la.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return list;
        }

        public Item(JSONObject jo) {
            readJson(jo);
        }

        /**
         * Both reads share one try block. A missing or non-object "program" leaves both fields
         * null. A bad "anchor" leaves only anchor null, because program has already been set.
         */
        @Override
        public void readJson(JSONObject jo) {
            try {
                this.program = new ProgramBean(jo.getJSONObject("program"));
                this.anchor = new AnchorBean(jo.getJSONObject("anchor"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

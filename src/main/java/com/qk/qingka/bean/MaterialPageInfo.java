/*
 * Parses a page of items, each pairing a ProgramBean with an AnchorBean, plus a program_num count
 * that defaults to 0. Item.getList walks the "list" array, keeps the array's raw text on the list,
 * and builds one Item per element.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseInfo;
import com.qk.lib.common.base.BaseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialPageInfo extends BaseInfo {

    public BaseList<Item> list;

    public int programNum;

    @Override
    public void readJson(JSONObject json) throws JSONException {
        list = Item.getList(json);
        programNum = json.optInt("program_num");
    }

    public static class Item extends BaseInfo {

        public ProgramBean program;
        public AnchorBean anchor;

        public Item(JSONObject json) {
            readJson(json);
        }

        public static BaseList<Item> getList(JSONObject json) {
            BaseList<Item> list = new BaseList<>();
            JSONArray jsonArray = json.optJSONArray("list");
            if (jsonArray != null) {
                list.setDataStr(jsonArray.toString());
                // An element that is not an object throws; it is logged and skipped, so the list
                // can be shorter than the array, and a missing array yields an empty list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        list.add(new Item(jsonArray.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return list;
        }

        @Override
        public void readJson(JSONObject json) {
            // A missing or non-object program key stops the block before anchor is read, leaving
            // both null; the exception is caught, so the constructor does not throw for it.
            try {
                program = new ProgramBean(json.getJSONObject("program"));
                anchor = new AnchorBean(json.getJSONObject("anchor"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}

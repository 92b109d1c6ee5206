/*
 * Parses a material page response into a list of items, each holding an optional program, anchor
 * and material bean. readJson hands the whole object to Item.getList, which reads the
 * "material_list" array and builds one Item per element. Each Item constructor runs its own
 * readJson on that element.
 */
package com.qk.qingka.module.home;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.bean.AnchorBean;
import com.qk.qingka.bean.MaterialBean;
import com.qk.qingka.bean.ProgramBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMaterialPageInfo extends BaseBean {
    public BaseList<Item> materialList;

    @Override
    public void readJson(JSONObject jsonObject) throws JSONException {
        // Never null afterwards: a missing or non-array "material_list" yields an empty list.
        this.materialList = Item.getList(jsonObject);
    }

    public static class Item extends BaseBean {
        public ProgramBean program;
        public AnchorBean anchor;
        public MaterialBean material;

        /**
         * Fields are filled by calling the overridable readJson from the constructor.
         */
        public Item(JSONObject jsonObject) {
            readJson(jsonObject);
        }

        public static BaseList<Item> getList(JSONObject jsonObject) {
            BaseList<Item> list = new BaseList<>();
            JSONArray array = jsonObject.optJSONArray("material_list");
            if (array != null) {
                // The raw array text is stored on the list before any element is parsed.
                list.setDataStr(array.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = null;
                    try {
                        // A non-object element throws here, is logged, and is skipped, so the list
                        // can be shorter than the array.
                        data = array.getJSONObject(i);
                        list.add(new Item(data));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return list;
        }

        @Override
        public void readJson(JSONObject jsonObject) {
            // Each key is read on its own: a missing key or a non-object value leaves that field
            // null without stopping the other two. has() is true for a JSON null, and
            // getJSONObject then throws into the catch.
            if (jsonObject.has("program")) {
                try {
                    this.program = new ProgramBean(jsonObject.getJSONObject("program"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (jsonObject.has("anchor")) {
                try {
                    this.anchor = new AnchorBean(jsonObject.getJSONObject("anchor"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (jsonObject.has("material")) {
                try {
                    this.material = new MaterialBean(jsonObject.getJSONObject("material"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

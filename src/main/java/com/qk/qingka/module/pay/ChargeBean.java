/*
 * Model for one purchasable gold item, parsed from server JSON and turned back into the JSON the
 * pay dialog receives.
 */
package com.qk.qingka.module.pay;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeBean extends BaseBean {
    public int type;
    public long id;
    public String name;
    public int price;
    public String iconUrl;
    public String des;
    public String prompt;

    public ChargeBean(){

    }

    public ChargeBean(int type, long id, String name, int price, String des){
        this.type = type;
        this.id = id;
        this.name = name;
        this.price = price;
        this.des = des;
    }

    /**
     * id, name and price are required and throw JSONException when missing. type defaults to 0,
     * and icon, note and respect_info default to empty strings.
     */
    public void getInfo(JSONObject object) throws JSONException {
        type = object.optInt("type");
        id = object.getLong("id");
        name = object.getString("name");
        price = object.getInt("price");
        iconUrl = object.optString("icon");
        des = object.optString("note");
        prompt = object.optString("respect_info");
    }

    /**
     * Uses the same keys getInfo reads, except that prompt is left out. Returns null if any put
     * fails.
     */
    public JSONObject getPayJSONObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("id", id);
            jsonObject.put("name", name);
            jsonObject.put("price", price);
            jsonObject.put("icon", iconUrl);
            jsonObject.put("note", des);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}

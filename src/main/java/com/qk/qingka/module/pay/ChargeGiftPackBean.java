/*
 * Model for one gift pack card: three images with their sizes, timing and button text,
 * availability, the product to buy and an optional message that blocks buying. Parsing fills the
 * nested product bean from the pack object.
 */
package com.qk.qingka.module.pay;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeGiftPackBean extends BaseBean {
    //image
    public String bgUrl;
    public int bgWidth;
    public int bgHeight;

    public String contentUrl;
    public int contentWidth;
    public int contentHeight;

    public String helpUrl;
    public int helpWidth;
    public int helpHeight;

    //info
    public long helpId;//productId
    public long endTms;
    public String btnText;
    public String des;
    public String timesDes;
    public boolean isOpen;

    public ChargeGiftPackProductBean productBean;
    public String disableMsg;

    public BaseList<ChargeGiftPackContentBean> contentList;

    public void getInfo(JSONObject object) throws JSONException {
        // The background image is optional, but when it is present its width and height are
        // required.
        JSONObject bgObject = object.optJSONObject("bg_image");
        if(bgObject != null){
            bgUrl = bgObject.optString("image_url");
            bgWidth = bgObject.getInt("width");
            bgHeight = bgObject.getInt("height");
        }

        // The content image, the detail image and the pack object are required. A missing object,
        // width or height aborts parsing with JSONException.
        JSONObject contentObject = object.getJSONObject("content_image");
        contentUrl = contentObject.getString("image_url");
        contentWidth = contentObject.getInt("width");
        contentHeight = contentObject.getInt("height");

        JSONObject helpObject = object.getJSONObject("detail_bg_image");
        helpUrl = helpObject.optString("image_url");
        helpWidth = helpObject.getInt("width");
        helpHeight = helpObject.getInt("height");

        // Stored as helpId and defaults to 0 when absent.
        helpId = object.optLong("product_id");
        endTms = object.optLong("end_tms");
        btnText = object.optString("buy_btn_text");

        des = object.optString("des");

        timesDes = object.optString("times_des");

        // Defaults to false when absent.
        isOpen = object.optBoolean("is_available");

        JSONObject packObject = object.getJSONObject("pack");
        productBean = new ChargeGiftPackProductBean();
        productBean.getInfo(packObject);

        // A non-empty disableMsg makes ChargeActivity.buyGiftPack show the message instead of
        // charging.
        disableMsg = object.optString("disable_msg");
    }
}

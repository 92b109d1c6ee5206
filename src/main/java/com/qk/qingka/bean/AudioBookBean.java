/*
 * Wraps one item of a mixed recommendation feed, which can be a live room, anchor, program,
 * special, theme playbill or web page. The type code tells which single payload field is filled;
 * the others stay null. An item is made either by wrapping an existing bean, where its runtime
 * class picks the type, or by parsing JSON, where type picks which nested object is read. getList
 * parses an array and keeps only items that end with a known type.
 */
package com.qk.qingka.bean;

import android.text.TextUtils;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.WebBean;
import com.qk.live.bean.LiveListBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelInfo;
import unnamed.ToastUtil;

public class AudioBookBean extends BaseBean {

    /**
     * Type codes shared by both constructors and readJson; TYPE_NO marks an item with no usable
     * payload, which getList discards.
     */
    public static final int TYPE_NO = 0;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_ANCHOR = 2;
    public static final int TYPE_PROGRAM = 3;
    public static final int TYPE_SPECIAL = 4;
    public static final int TYPE_THEME_PLAYBILL = 5;
    public static final int TYPE_WEB = 6;

    public int type;
    public long tms;
    public boolean isShowTitle;
    public LiveListBean live;
    public AnchorBean anchor;
    public ProgramBean program;
    public SpecialBean special;
    public ThemePlaybillBean themePlaybill;
    public WebBean web;

    public boolean isSelect;

    //来源埋点（业务-推荐系统）
    public String from;

    /**
     * Picks the type from the runtime class of object; null or any unlisted class gives TYPE_NO.
     * Example: a ProgramBean argument sets type 3 and fills only program.
     */
    public AudioBookBean(Object object) {
        if (object == null) {
            type = TYPE_NO;
        } else if (object instanceof LiveListBean) {
            type = TYPE_LIVE;
            live = (LiveListBean) object;
        } else if (object instanceof AnchorBean) {
            type = TYPE_ANCHOR;
            anchor = (AnchorBean) object;
        } else if (object instanceof ProgramBean) {
            type = TYPE_PROGRAM;
            program = (ProgramBean) object;
        } else if (object instanceof SpecialBean) {
            type = TYPE_SPECIAL;
            special = (SpecialBean) object;
        } else if (object instanceof ThemePlaybillBean) {
            type = TYPE_THEME_PLAYBILL;
            themePlaybill = (ThemePlaybillBean) object;
        } else if (object instanceof WebBean) {
            type = TYPE_WEB;
            web = (WebBean) object;
        } else {
            type = TYPE_NO;
        }
    }

    public AudioBookBean(JSONObject json) throws JSONException {
        readJson(json);
    }

    @Override
    public void readJson(JSONObject json) throws JSONException {

        // A missing type key defaults to TYPE_THEME_PLAYBILL (5), so such an object still needs a
        // theme_playbill object or getJSONObject throws.
        type = json.optInt("type", TYPE_THEME_PLAYBILL);
        tms = json.optLong("tms");

        //根据后端给的数据拼接来源
        String bizName = json.optString("biz_name");
        String abName = json.optString("ab_name");
        // from is built only when both biz_name and ab_name are non-empty, e.g. "rec" and "b" give
        // "rec-b"; otherwise it is an empty string, never null.
        if (!TextUtils.isEmpty(bizName) && !TextUtils.isEmpty(abName)) {
            from = bizName + "-" + abName;
        } else {
            from = "";
        }

        // Each case uses getJSONObject, so a missing nested object throws JSONException out of
        // readJson; getList catches it and skips the item.
        switch (type) {
            case TYPE_LIVE:
                live = LiveListBean.getInfo(json.getJSONObject("live"));
                break;
            case TYPE_ANCHOR:
                anchor = new AnchorBean(json.getJSONObject("anchor"));
                break;
            case TYPE_PROGRAM:
                program = new ProgramBean(json.getJSONObject("program"));
                // The program carries the same source tag as its feed item.
                program.from = from;
                break;
            case TYPE_SPECIAL:
                special = new SpecialBean(json.getJSONObject("special"));
                // A special item may also carry a program; it is parsed only when the key exists,
                // so program stays null otherwise.
                if (json.has("program")) {
                    program = new ProgramBean(json.getJSONObject("program"));
                    program.from = from;
                }
                break;
            case TYPE_THEME_PLAYBILL:
                themePlaybill = new ThemePlaybillBean(json.getJSONObject("theme_playbill"));
                break;
            case TYPE_WEB:
                web = WebBean.getInfo(json, "h5");
                break;
            default:
                // Unknown type codes are normalised to TYPE_NO so getList filters them out.
                type = TYPE_NO;
        }
    }

    public static BaseList<AudioBookBean> getList(JSONObject jsonObject, String key) {
        return getList(jsonObject.optJSONArray(key));
    }

    public static BaseList<AudioBookBean> getList(JSONArray array) {
        BaseList<AudioBookBean> list = new BaseList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    AudioBookBean temp = new AudioBookBean(array.getJSONObject(i));
                    // Items whose type was not recognised are dropped here, and items that threw
                    // are dropped in the catch, so the list holds only items with a filled
                    // payload.
                    if (temp.type != TYPE_NO) {
                        list.add(temp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ChannelInfo.isSpecialChannel) {
                        ToastUtil.show("AudioBookBean " + e.toString());
                    }
                }
            }
        }
        return list;
    }

}

/*
 * Parses a first-level voice category page: banners, the category list from cat_list, an optional
 * reward button and a title background image. readJson hands banners to BannerBean and categories
 * to the nested VoiceAllFirstBean list builder. Like the banner builder, that builder keeps the
 * raw array text and skips bad entries.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.module.jump.JumpBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声音类目一级业务
 */
public class HomeVoiceAllFirstBean extends BaseBean {
    // 一级页banner
    public BaseList<BannerBean> bannerList;
    // 类目list对象
    public BaseList<VoiceAllFirstBean> list;
    // 激励礼包按钮
    public EncourageBtm encourage_btn;
    // 标题背景图
    public String titleImg;

    @Override
    public void readJson(JSONObject o) throws JSONException {
        bannerList = BannerBean.getBannerList(o, "banner_list");
        list = VoiceAllFirstBean.getList(o);
        // The button is built only when encourage_btn is a JSON object; otherwise the field is
        // null, so readers must check it before use.
        encourage_btn = o.optJSONObject("encourage_btn") == null ? null : new EncourageBtm(o.optJSONObject("encourage_btn"));
        titleImg = o.optString("title_bg_img");
    }

    /**
     * 声音一级bean
     */
    public static class VoiceAllFirstBean extends BaseBean {
        // id
        public int id;
        // 类目名
        public String cat_name;
        // 描述
        public String cat_des;

        public VoiceAllFirstBean(JSONObject o) throws JSONException {
            readJson(o);
        }

        public static BaseList<VoiceAllFirstBean> getList(JSONObject jsonObject) {
            BaseList<VoiceAllFirstBean> list = new BaseList<>();
            // The key is fixed to cat_list, unlike the other list builders here, which take a key.
            JSONArray array = jsonObject.optJSONArray("cat_list");
            if (array != null) {
                // The raw text is stored before parsing, so it includes entries that are skipped
                // below.
                list.setDataStr(array.toString());
                for (int i = 0; i < array.length(); i++) {
                    try {
                        list.add(new VoiceAllFirstBean(array.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return list;
        }

        @Override
        public void readJson(JSONObject o) throws JSONException {
            id = o.optInt("id");
            cat_name = o.optString("cat_name");
            cat_des = o.optString("cat_des") ;
        }
    }

    /**
     * EncourageBtm is an inner, non-static class, so it can only be created through an enclosing
     * HomeVoiceAllFirstBean, as readJson does; its jump target is read from the same object as
     * icon.
     */
    public class EncourageBtm extends BaseBean {
        public String icon;
        public JumpBean jump;

        public EncourageBtm(JSONObject o) throws JSONException {
            readJson(o);
        }

        @Override
        public void readJson(JSONObject o) throws JSONException {
            icon = o.optString("icon");
            jump = JumpBean.getJump(o);
        }
    }
}

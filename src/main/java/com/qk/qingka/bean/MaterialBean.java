/*
 * Describes a recording material (template text, cover, title, optional background track,
 * participant count, author), parsed from JSON, plus share info read from the same object. The
 * JSON constructor runs readJson and then ShareBean.getInfo. The other constructor only sets the
 * author uid and isFree and leaves every parsed field unset. readJson never sets isFree.
 */
package com.qk.qingka.bean;

import com.qk.audiotool.addaudio.AudioInfo;
import com.qk.lib.common.bean.ShareBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 素材bean
 */

public class MaterialBean extends ContentBaseInfo {
    public long type;
    public String cover;//封面图片
    public String title;//标题
    public String tagName;//分类
    public String contentTemplate;//素材模板内容
    public AudioInfo bgm;//配置的背景音乐
    public long userNum;//打榜人数
    public String catName;//来自
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String shareImageUrl;
    public ShareBean shareBean;

    public long authorUid;
    public String authorName;
    public boolean isFree;

    public MaterialBean(long uid,boolean isFree) {
        this.authorUid = uid;
        this.isFree = isFree;
    }

    public MaterialBean(JSONObject jo) {
        readJson(jo);
        shareBean = ShareBean.getInfo(jo);
    }

    @Override
    public void readJson(JSONObject jo) {
        // The track is built only when "bgm" is an object whose "id" and "url" can be read. If
        // either is missing or cannot be converted, getLong or getString throws, the exception is
        // logged, bgm stays null, and the remaining fields still parse.
        JSONObject bgmObj = jo.optJSONObject("bgm");
        if(bgmObj != null){
            try {
                long id = bgmObj.getLong("id");
                String name = bgmObj.optString("name");
                String url = bgmObj.getString("url");
                String pic = bgmObj.optString("cover");
                long time = bgmObj.optLong("time");
                bgm = new AudioInfo(id,name,url,pic,time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        contentTemplate = jo.optString("content_template");
        cover = jo.optString("cover");
        tagName = jo.optString("tag_name");
        // This assigns the id field inherited from ContentBaseInfo.
        id = jo.optLong("id");
        title = jo.optString("title");
        userNum = jo.optLong("user_num");

        // The author fields keep their previous values when "author" is absent. If it is present
        // but not an object, the exception is logged and parsing continues with catName.
        if (jo.has("author")) {
            try {
                JSONObject aj = jo.getJSONObject("author");
                authorUid = aj.optLong("uid");
                authorName = aj.optString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        catName = jo.optString("second_cat_name");
    }
}

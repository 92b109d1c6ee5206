/*
 * Jump target mapped by Gson onto a BaseBannerBean subclass. getInfo also copies img_url into
 * bannerImageUrl. jump and jumpNoTitle share their first two checks: is_browser opens web_url in
 * an external viewer, and a present share opens a topic page with the share fields. Otherwise jump
 * opens the profile route with the title. jumpNoTitle instead opens live when rid is non-empty,
 * and a plain URL otherwise.
 */
package com.qk.lib.common.bean;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBannerBean;

import org.json.JSONObject;

import unnamed.CommonJump;

// 跳转结构体
public class WebBean extends BaseBannerBean
{
    public String rank;
    public boolean is_select;

    public long start_tms;
    public long end_tms;

    public boolean is_browser;
    public String web_url;
    public String web_title;

    // 分享
    public ShareBean share;
    public String img_url;
    public String des;
    public String value;

    public static WebBean getInfo(JSONObject json)
    {
        return getInfo(json, null);
    }

    public static WebBean getInfo(JSONObject json, String action)
    {
        // Every failure path returns null: null json, an absent action key, or a key whose value
        // is not an object. In the last case json becomes null, and json.toString() throws inside
        // the try, where the exception is caught.
        if (json == null)
        {
            return null;
        }
        if (!TextUtils.isEmpty(action))
        {
            if (json.has(action))
            {
                json = json.optJSONObject(action);
            }
            else
            {
                return null;
            }
        }

        try
        {
            WebBean bean = new Gson().fromJson(json.toString(), WebBean.class);
            // Gson fills img_url from JSON, and banner code reads bannerImageUrl, so the copy
            // keeps both fields in step.
            bean.bannerImageUrl = bean.img_url;
            return bean;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void jump(BaseActivity act)
    {
        if (is_browser)
        {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web_url)));
        }
        else if (share != null)
        {
            // Passes web_title and the four share fields. The remaining arguments are fixed
            // values.
            CommonJump.jumpToTopic(act, -1, web_url, web_title, 0, 0, 0L, share.title, share.content, share.image_url, share.web_url);
        }
        else
        {
            CommonJump.jumpToProfile(act, web_url, web_title);
        }
    }

    public void jumpNoTitle(BaseActivity act,String rid,String ri){
        if (is_browser)
        {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web_url)));
        }
        else if (share != null)
        {
            // Same route as jump, but with a null title.
            CommonJump.jumpToTopic(act, -1, web_url, null, 0, 0, 0L, share.title, share.content, share.image_url, share.web_url);
        }
        else if(!TextUtils.isEmpty(rid)){
            // Used only when there is no share and rid is non-empty. rid and ri are passed through
            // unchanged.
            CommonJump.jumpToLive(act, web_url, null, rid, ri,null);
        }else
        {
            CommonJump.jumpToUrl(act, web_url);
        }
    }
}

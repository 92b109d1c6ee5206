/*
 * Shares one item to Weibo. Callers fill the static fields before starting the activity, and
 * onCreate sends a webpage share when shareUrl is set or a plain message otherwise. The SDK
 * reports back through the WbShareCallback methods; each outcome shows a toast, reports a code to
 * shareCallback and finishes. onActivityResult must pass the result intent to doResultIntent, or
 * those callbacks are never reached. onCleanup clears all the static content.
 */
package com.qk.qingka.third.sina;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.qk.qingka.main.activity.MyActivity;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import unnamed.ItemMoveListener;
import unnamed.ToastUtil;
import unnamed.WeiboShareHelper;

public class SinaShareActivity extends MyActivity implements WbShareCallback {
    /**
     * These fields are static, so the content outlives the caller that set it until onCleanup
     * nulls it.
     */
    public static ItemMoveListener shareCallback;
    public static String shareTitle;
    public static Bitmap shareImage;
    public static String shareText;
    public static String shareUrl;
    public static String shareImageUrl;
    public WbShareHandler shareHandler;

    @Override
    public void onCleanup() {
        shareCallback = null;
        shareTitle = null;
        shareImage = null;
        shareText = null;
        shareUrl = null;
        shareImageUrl = null;
    }

    /**
     * The callback is cleared after its first call, so it fires at most once. The codes are 1 for
     * success, 2 for cancel and 0 for failure, with 3 always as the first argument.
     */
    public final void notifyShareResult(int result){
        if(shareCallback != null){
            shareCallback.onItemMove(3, result);
            shareCallback = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHandler != null) {
            shareHandler.doResultIntent(data, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeiboShareHelper.install(this);
        shareHandler = new WbShareHandler(this);
        // registerApp is called before any send on this handler.
        shareHandler.registerApp();
        shareHandler.setProgressColor(0xFFFFFF00);
        // A non-empty shareUrl selects the webpage share, which also takes shareImageUrl;
        // otherwise only the title, text and bitmap are sent.
        if(!TextUtils.isEmpty(shareUrl)){
            WeiboShareHelper.shareWebPageWithHandler(this, shareHandler, shareTitle, shareText, shareImage, shareUrl, shareImageUrl);
        }else {
            WeiboShareHelper.sendWebpageMessage(this, shareHandler, shareTitle, shareText, shareImage);
        }
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtil.show("分享成功");
        notifyShareResult(1);
        finish();
    }

    @Override
    public void onWbShareCancel() {
        ToastUtil.show("取消分享");
        notifyShareResult(2);
        finish();
    }

    @Override
    public void onWbShareFail() {
        ToastUtil.show("分享失败");
        notifyShareResult(0);
        finish();
    }
}

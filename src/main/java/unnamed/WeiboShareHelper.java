/*
 * Weibo sharing helpers. install registers the SDK once per process. The share methods check that
 * the Weibo app is present, then start SinaShareActivity with the share data placed in its static
 * fields. sendWebpageMessage builds a WeiboMultiMessage from a web page, text and an optional
 * image and hands it to a WbShareHandler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.qk.qingka.R;
import com.qk.qingka.third.sina.SinaShareActivity;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboShareHelper {

    /**
     * Set after the first WbSdk.install, so later install calls do nothing.
     */
    public static boolean installed = false;

    public static void install(Context en) {
        if (!installed) {
            // The SDK gets the application context, while AuthInfo receives the context passed in.
            WbSdk.install(en.getApplicationContext(), new AuthInfo(en, "YOUR_WEIBO_APP_KEY", HttpManager.websiteHost, ""));
            installed = true;
        }
    }

    public static boolean checkInstalled(Context en, boolean toast) {
        // The presence of the com.sina.weibo package gates every share. The toast appears only
        // when requested and the app is missing.
        boolean isInstalled = DownloadHelper.isPackageInstalled(en, "com.sina.weibo");
        if (!isInstalled && toast) {
            ToastUtil.show("未安装新浪微博");
        }
        return isInstalled;
    }

    public static void shareWeiboLink(Activity en, ItemMoveListener callback, String title, String txt, Bitmap bitmap, String url, String imgUrl) {
        if (!checkInstalled(en, true)) {
            // Reports the missing app through callback.onItemMove(3, 0) and returns without
            // starting the share screen.
            callback.onItemMove(3, 0);
            return;
        }
        // Share data travels in static fields of SinaShareActivity rather than in the Intent, so
        // they must be set before startActivity.
        SinaShareActivity.shareCallback = callback;
        SinaShareActivity.shareTitle = title;
        SinaShareActivity.shareImage = bitmap;
        SinaShareActivity.shareText = txt;
        SinaShareActivity.shareUrl = url;
        SinaShareActivity.shareImageUrl = imgUrl;
        Intent intent = new Intent(en, SinaShareActivity.class);
        en.startActivity(intent);
    }


    public static void shareWebPageWithHandler(Activity en, WbShareHandler callback, String title, String txt, Bitmap bitmap, String url, String imgUrl) {
        sendWebpageMessage(en, callback, title, txt, bitmap);
    }

    public static void shareWeiboText(Activity en, ItemMoveListener callback, String title, String txt, Bitmap bitmap) {
        if (!checkInstalled(en, true)) {
            callback.onItemMove(3, 0);
            return;
        }
        // Text sharing sets only the callback, title, image and text; shareUrl and shareImageUrl
        // are left as they were.
        SinaShareActivity.shareCallback = callback;
        SinaShareActivity.shareTitle = title;
        SinaShareActivity.shareImage = bitmap;
        SinaShareActivity.shareText = txt;
        Intent intent = new Intent(en, SinaShareActivity.class);
        en.startActivity(intent);
    }


    public static void sendWebpageMessage(Activity en, WbShareHandler handler, String actionUrl, String description, Bitmap bitmap) {

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        //创建多媒体（网页）消息对象
        WebpageObject mediaObject = new WebpageObject();
        //标识id
        mediaObject.identify = Utility.generateGUID();
        //描述
        mediaObject.description = description;

        // The thumbnail always comes from R.drawable.ic_share, centre-cropped to 96 by 96 pixels,
        // whatever bitmap is passed.
        Bitmap thumbBmp = BitmapFactory.decodeResource(en.getResources(), R.drawable.ic_share);
        //设置缩略图
        mediaObject.setThumbImage(ThumbnailUtils.extractThumbnail(thumbBmp
                , 96, 96));

        //设置网页链接
        mediaObject.actionUrl = actionUrl;
        mediaObject.defaultText = "";

        weiboMessage.mediaObject = mediaObject;

        // The text part repeats the description and the link, so the URL appears in both the web
        // page and the text.
        TextObject textObject = new TextObject();
        textObject.text = description;
        textObject.actionUrl = actionUrl;
        weiboMessage.textObject = textObject;


        // An image is attached only when bitmap is non-null. A null bitmap still sends the web
        // page and the text.
        if (bitmap != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            weiboMessage.imageObject = imageObject;
        }

        handler.shareMessage(weiboMessage, false);
    }

}

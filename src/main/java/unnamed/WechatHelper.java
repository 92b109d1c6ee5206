/*
 * Builds WeChat share messages (a web page link with title, description and optional thumbnail, or
 * a bare image) and passes each to send, which wraps it in a SendMessageToWX request for the
 * shared API held by AppletNavigator. Both share methods return silently when the client check or
 * the readiness check fails, and the readiness check runs only once the client is found.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 微信分享：timeline为true分享到朋友圈，否则分享给好友
 */
public class WechatHelper {

    public static void shareWeb(Activity activity, int from, ItemMoveListener shareInfo, String url, Bitmap bitmap, String title, String desc, boolean timeline) {
        // Nothing is sent without the WeChat client; checkWxAvailable tells the user.
        if (!AppletNavigator.checkWxAvailable(activity, true) || !AppletNavigator.isReady(activity)) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = desc;
        if (bitmap != null) {
            // The thumbnail is stretched to exactly 120 by 120, so a picture that isn't square
            // loses its proportions.
            message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
        }
        send("webpage", message, timeline);
    }

    public static void shareImage(Activity activity, int from, ItemMoveListener shareInfo, Bitmap bitmap, boolean timeline) {
        if (!AppletNavigator.checkWxAvailable(activity, true) || !AppletNavigator.isReady(activity)) {
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
        send("img", message, timeline);
    }

    public static void send(String type, WXMediaMessage message, boolean timeline) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is the type plus the current milliseconds, e.g. "img" at
        // 1700000000000 gives "img1700000000000".
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        AppletNavigator.wxApi.sendReq(req);
    }
}

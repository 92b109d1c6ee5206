/*
 * Static entry points forward share requests to one ShareHandler set through setListener; until a
 * handler is set, each share method only logs an error and returns. Several methods forward to a
 * handler method with a different name; for example shareFile calls shareAudio and shareAudio
 * calls shareCard, so check the target before changing either side. getChannelName and
 * buildShareTag turn a share source code into a tag string.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.qk.lib.common.base.BaseActivity;

public class ShareHelper {
    /**
     * One handler serves every caller; setListener replaces it for all of them.
     */
    public static ShareHandler listener;

    public static String getChannelName(int shareSource) {
        String channelName = null;
        // Codes 1 to 5 and 103 each map to a channel label, and any other code returns null; for
        // example, 4 returns buildShareTag("分享", "QQ").
        switch (shareSource) {
            case 1:
                channelName = buildShareTag("分享", "微信");
                break;
            case 2:
                channelName = buildShareTag("分享", "朋友圈");
                break;
            case 3:
                channelName = buildShareTag("分享", "微博");
                break;
            case 4:
                channelName = buildShareTag("分享", "QQ");
                break;
            case 5:
                channelName = buildShareTag("分享", "QQ空间");
                break;
            case 103:
                channelName = buildShareTag("分享", "海报");
                break;
        }
        return channelName;

    }

    public static String buildShareTag(String category, String channel) {
        // Joins the fields with '#'; for example, buildShareTag("a", "b") returns "android#a#b#"
        // followed by PhoneInfo.versionName.
        return "android#" + category + "#" + channel + "#" + PhoneInfo.versionName;
    }

    public static void setListener(ShareHandler listener) {
        ShareHelper.listener = listener;
    }

    public static void shareText(Activity context, ItemMoveListener shareInfo,
                                 String title) {
        if (listener != null) {
            listener.shareText(context, shareInfo, title);
        } else {
            LogUtil.error("CommonShareManager", "ShareManagerListener is null");
        }

    }

    public static void shareTo(Activity context, ItemMoveListener shareInfo, String platformName) {
        if (listener != null) {
            // Forwards to the handler's shareQrCode together with the platform name.
            listener.shareQrCode(context, shareInfo, platformName);
        } else {
            LogUtil.error("CommonShareManager", "ShareManagerListener is null");
        }
    }

    @Deprecated
    public static void shareImage(Context context, boolean isWeb, Bitmap bmp) {
        if (listener != null) {
            // Forwards to the handler's shareBitmap.
            listener.shareBitmap(context, isWeb, bmp);
        } else {
            LogUtil.error("CommonShareManager", "ShareManagerListener is null");
        }
    }

    public static void shareEvent(BaseActivity activity, long uid, ItemMoveListener shareInfo, String pageName, boolean isForward, String webUrl, Object vuePoster, String channel, String picName) {
        if (listener != null) {
            // Forwards to the handler's sharePoster with the arguments in the same order.
            listener.sharePoster(activity, uid, shareInfo, pageName, isForward, webUrl, vuePoster, channel, picName);
        } else {
            LogUtil.error("CommonShareManager", "ShareManagerListener is null");
        }
    }

    public static void shareLink(Activity activity, long uid, ItemMoveListener shareInfo, String link, String channel, String title, String decs, String picName) {
        if (listener != null) {
            // Forwards to the handler's shareLink with the arguments in the same order.
            listener.shareLink(activity, uid, shareInfo, link, channel, title, decs, picName);
        } else {
            LogUtil.error("CommonShareManager", "ShareManagerListener is null");
        }
    }

    public static void shareTopic(Activity activity, long uid, ItemMoveListener shareInfo, String pageName, String channel, String picName, String location, String link) {
        if (listener != null) {
            // Forwards to the handler's shareWebPage, passing location before link.
            listener.shareWebPage(activity, uid, shareInfo, pageName, channel, picName, location, link);
        } else {
            LogUtil.error("CommonShareManager", "ShareManagerListener is null");
        }
    }

    public static void shareContent(BaseActivity activity, long uid, ItemMoveListener shareInfo, Object object, boolean isForward) {
        if (listener != null) {
            // Forwards to the handler's shareObject.
            listener.shareObject(activity, uid, shareInfo, object, isForward);
        } else {
            LogUtil.error("CommonShareManager", "ShareManagerListener is null");
        }
    }

    public static void shareAudio(BaseActivity activity, long uid, ItemMoveListener shareInfo, String pageName, String channel, String picName,
                                  Object vuePoster, boolean isForward) {
        if (listener != null) {
            // Forwards to the handler's shareCard, not to a handler method named shareAudio.
            listener.shareCard(activity, uid, shareInfo, pageName, channel, picName, vuePoster, isForward);
        } else {
            LogUtil.error("CommonShareManager", "ShareManagerListener is null");
        }
    }

    public static void shareFile(BaseActivity activity, long uid, ItemMoveListener shareInfo, String locationPath, boolean isForward,
                                 String title, Object callback) {
        if (listener != null) {
            // Forwards to the handler's shareAudio with the local path and the callback.
            listener.shareAudio(activity, uid, shareInfo, locationPath, isForward, title, callback);
        } else {
            LogUtil.error("CommonShareManager", "ShareManagerListener is null");
        }
    }

    public static void shareMiniProgram(BaseActivity activity, long uid, ItemMoveListener shareInfo, String pageName, String channel, String picName,
                                        Object vuePoster, String url, boolean isForward) {
        if (listener != null) {
            // Forwards to the handler's shareMedia, with url placed before isForward.
            listener.shareMedia(activity, uid, shareInfo, pageName, channel, picName, vuePoster, url, isForward);
        } else {
            LogUtil.error("CommonShareManager", "ShareManagerListener is null");
        }
    }
}

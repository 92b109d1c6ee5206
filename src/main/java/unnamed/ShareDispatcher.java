/*
 * Hands prepared share content to WechatHelper. Images go through shareImage, while plain links
 * and mini-program cards both go through shareWeb. Each call passes the listener and the timeline
 * flag straight through, with a fixed 0 as the second argument.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.qk.lib.common.base.BaseActivity;

/**
 * 把准备好的图片、链接分享交给微信；timeline 为 true 时分享到朋友圈
 */
public class ShareDispatcher {

    public static void dispatchImage(BaseActivity activity, ItemMoveListener listener, Bitmap bitmap, boolean timeline) {
        // A null bitmap stops here with a toast, so shareImage is only reached with a real bitmap.
        if (bitmap == null) {
            ToastUtil.show("图片加载失败");
            return;
        }
        WechatHelper.shareImage(activity, 0, listener, bitmap, timeline);
    }

    /**
     * 没有加载到图片时，用本地图片 imagePath 作缩略图
     */
    public static void dispatchWebLink(BaseActivity activity, ItemMoveListener listener, String url, String title, String desc,
                                       Bitmap bitmap, String imagePath, boolean timeline) {
        // The file is decoded only when no bitmap was passed. If decodeFile fails it returns null,
        // and the share still proceeds with a null thumbnail.
        if (bitmap == null && !TextUtils.isEmpty(imagePath)) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        WechatHelper.shareWeb(activity, 0, listener, url, bitmap, title, desc, timeline);
    }

    /**
     * 小程序卡片以网页链接的形式分享
     */
    public static void dispatchMiniProgram(BaseActivity activity, ItemMoveListener listener, String title, String desc, String url,
                                           Bitmap bitmap, boolean timeline) {
        // Unlike dispatchWebLink, there is no imagePath fallback, so a null bitmap is passed on as
        // is.
        WechatHelper.shareWeb(activity, 0, listener, url, bitmap, title, desc, timeline);
    }
}

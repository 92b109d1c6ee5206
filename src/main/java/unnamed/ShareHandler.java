/*
 * Declares the sharing operations an implementation must provide, with each method covering one
 * kind of shared content. Most take an activity together with an ItemMoveListener, and several
 * also carry a shareTotal count and an isLandscape flag. The interface holds no state and supplies
 * no behavior of its own.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.qk.lib.common.base.BaseActivity;

public interface ShareHandler {
    void sharePoster(final BaseActivity activity, final long uid,ItemMoveListener info, final String openId, final boolean isLandscape,
                     final String title, final Object origin, String content, String image);
    void shareAudio(final BaseActivity activity, final long uid,ItemMoveListener info, final String openId, final boolean isLandscape,
                    final String title, final Object origin);
    void shareText(final Activity activity,ItemMoveListener info, final String content);

    void shareObject(BaseActivity activity,long shareTotal, ItemMoveListener itemMoveListener, Object params, boolean isLandscape);
    void shareQrCode(Activity activity,ItemMoveListener info, String params);
    void shareCard(BaseActivity activity, long shareTotal, ItemMoveListener info, String type, String image, String cover, Object infoModel, boolean isLandscape);
    void shareWebPage(Activity activity, long shareTotal, ItemMoveListener info, String cover, String image, String link ,String desc, String title);
    void shareMedia(BaseActivity activity, long shareTotal, ItemMoveListener info, String tag, String launchAppPkg, String launchMiniPath, Object params, String cover, boolean isLandscape);
    void shareLink(Activity activity, long shareTotal, ItemMoveListener info, String subType, String programId, String image, String cover, String title);

    /**
     * Unlike the other methods, shareBitmap takes neither an ItemMoveListener nor an activity,
     * only a Context.
     */
    @Deprecated
    void shareBitmap(Context context, boolean square, Bitmap shareBitmap);


}

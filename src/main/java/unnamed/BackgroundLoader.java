/*
 * Background task that fetches a bitmap through ImageUtil.getBitmap, which caps its size, and
 * turns it into a drawable. The drawable is a NinePatchDrawable when the bitmap carries a valid
 * nine-patch chunk and a BitmapDrawable otherwise. The task then posts a BackgroundApplier to the
 * view so the background is set on the view's thread. Its package-visible fields are read by that
 * applier.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

public class BackgroundLoader implements Runnable {
    final String url;
    final Activity activity;
    final View view;

    public BackgroundLoader(String url, Activity activity, View v) {
        this.url = url;
        this.activity = activity;
        this.view = v;
    }

    @Override
    public void run() {

        try {
            Bitmap bmp = ImageUtil.getBitmap(url);
            // The finishing check runs after the slow fetch and again just before posting, so a
            // closing activity never gets a background. A null activity skips both checks.
            if (activity != null && activity.isFinishing()) {
                LogUtil.info(ImageUtil.TAG, "load9Bg activity isFinishing");
                return;
            }
            if (bmp != null) {
                Drawable d = null;
                if (NinePatch.isNinePatchChunk(bmp.getNinePatchChunk())) {
                    // The empty Rect gives the nine-patch drawable zero padding.
                    d = new NinePatchDrawable(view.getResources(), bmp, bmp.getNinePatchChunk(), new Rect(), null);
                } else {
                    d = new BitmapDrawable(view.getResources(), bmp);
                    LogUtil.info(ImageUtil.TAG, "load9Bg is not 9");
                }
                if (activity != null && activity.isFinishing()) {
                    LogUtil.info(ImageUtil.TAG, "load9Bg activity isFinishing");
                    return;
                }
                // Posting hands the final URL check to the view's thread, where the tags are
                // compared.
                view.post(new BackgroundApplier(this, d));
            } else {
                LogUtil.info(ImageUtil.TAG, "load9Bg bmp null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debugLogging(ImageUtil.TAG, "load9Bg e:" + e.toString());
        }
    }
}

/*
 * Runs on the view's message queue after a background load. It sets the prepared drawable as the
 * background only while the view's next-URL tag still equals this loader's URL. Otherwise a newer
 * request has replaced this one and the drawable is dropped.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.qk.lib.common.R;

public class BackgroundApplier implements Runnable {
    private final BackgroundLoader loader;
    private final Drawable drawable;

    public BackgroundApplier(BackgroundLoader loader, Drawable converted) {
        this.loader = loader;
        this.drawable = converted;
    }

    @Override
    public void run() {
        try {
            if (loader.url.equals(loader.view.getTag(R.id.tag_url_next))) {
                loader.view.setBackground(drawable);
                // Recording the URL as current lets load9PatchBackground skip a later request for
                // the same URL unless notCompare is set.
                loader.view.setTag(R.id.tag_url_cur, loader.url);
                LogUtil.debugLogging(ImageUtil.TAG, "load9Bg setBackground OK!");
            } else {
                LogUtil.debugLogging(ImageUtil.TAG, "load9Bg setBackground change");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debugLogging(ImageUtil.TAG, "load9Bg setBackground e:" + e.toString());
        }
    }
}

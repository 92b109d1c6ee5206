/*
 * Finishes ImageLoadTask on the view's thread by widening the view to keep the image's aspect at
 * the task's height, then loading the image, tagging the view with its url and showing it.
 */
package unnamed;

import android.view.View;

import com.qk.live.R;

public class ImageSizeApplier implements Runnable {
    public final ImageLoadTask task;
    public final int width;
    public final int imageHeight;

    public ImageSizeApplier(ImageLoadTask task, int width, int imageHeight) {
        this.task = task;
        this.width = width;
        this.imageHeight = imageHeight;
    }

    @Override
    public void run() {
        try {
            if (width > 0 && imageHeight > 0) {
                // Integer math, e.g. a 200×100 image at height 28 gives width 56; when either size
                // is not positive the current width is kept.
                task.view.getLayoutParams().width = width * task.height / imageHeight;
                task.view.requestLayout();
            }
            ImageUtil.loadFitCenter(task.view, task.url);
            task.view.setTag(R.id.tag_url_cur, task.url);
            task.view.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

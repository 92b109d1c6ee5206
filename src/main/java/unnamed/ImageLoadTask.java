/*
 * Background step of loadImageInto: fetches the remote image's width and height for url, then
 * posts an ImageSizeApplier carrying them and the target height to the view.
 */
package unnamed;

import android.view.View;

public class ImageLoadTask implements Runnable {
    public final String url;
    public final View view;
    public final int height;

    public ImageLoadTask(String url, View view, int height) {
        this.url = url;
        this.view = view;
        this.height = height;
    }

    @Override
    public void run() {
        int[] size = ImageUtil.getRemoteImageSize(url);
        int w = size[0];
        int h = size[1];
        view.post(new ImageSizeApplier(this, w, h));
    }
}

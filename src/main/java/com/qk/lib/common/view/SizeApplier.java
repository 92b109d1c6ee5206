/*
 * Runs on the UI thread after UrlSizeLoader fetches an image's size. It widens the view to keep
 * the image's aspect ratio at the chosen height, then loads the image and marks the URL as
 * current.
 */
package com.qk.lib.common.view;

import android.view.View;
import android.view.ViewGroup;

import com.qk.lib.common.R;

import unnamed.ImageUtil;

public class SizeApplier implements Runnable {
    public final UrlSizeLoader loader;
    public final int width;
    public final int sHeight;

    public SizeApplier(UrlSizeLoader loader, int width, int sHeight) {
        this.loader = loader;
        this.width = width;
        this.sHeight = sHeight;
    }

    @Override
    public void run() {
        try {
            // Skips the result if the view has since been given a different URL.
            if (loader.url.equals(loader.view.getTag(R.id.tag_url_next))) {
                if (width > 0 && sHeight > 0) {
                    ViewGroup.LayoutParams params = loader.view.getLayoutParams();
                    // Example: a 400×200 image at height 100 gives width 200. A zero or unknown
                    // size leaves the width alone.
                    params.width = width * loader.height / sHeight;
                    loader.view.requestLayout();
                }

                ImageUtil.loadFitCenter(loader.view, loader.url);
                loader.view.setTag(R.id.tag_url_cur, loader.url);
                loader.view.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

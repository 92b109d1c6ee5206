/*
 * Reads a remote image's width and height on a worker thread. view.post then hands them to
 * SizeApplier on the UI thread.
 */
package com.qk.lib.common.view;

import android.view.View;

import unnamed.ImageUtil;

public class UrlSizeLoader implements Runnable {
    public final String url;
    public final View view;
    public final int height;

    public UrlSizeLoader(String url, View view, int height) {
        this.url = url;
        this.view = view;
        this.height = height;
    }

    @Override
    public void run() {
        int[] size = ImageUtil.getRemoteImageSize(url);
        int width = size[0];
        int sHeight = size[1];

        view.post(new SizeApplier(this, width, sHeight));
    }
}

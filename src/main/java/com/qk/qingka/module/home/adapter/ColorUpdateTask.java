/*
 * Runs on the UI thread once a color is extracted: it passes the color to the delegate adapter's
 * listener, if one is set, and paints the load task's view with it.
 */
package com.qk.qingka.module.home.adapter;

public class ColorUpdateTask implements Runnable {
    public final MainColorCallback callback;
    public final int mainColor;

    public ColorUpdateTask(MainColorCallback callback, int mainColor) {
        this.callback = callback;
        this.mainColor = mainColor;
    }

    @Override
    public void run() {
        if (callback.loadTask.adapter.colorListener != null) {
            callback.loadTask.adapter.colorListener.onColorChanged(mainColor);
        }
        callback.loadTask.view.setBackgroundColor(mainColor);
    }
}

/*
 * Receives the extracted main color and stores it on the entry so later binds reuse it. It then
 * notifies the outer adapter, if there is one, and posts a ColorUpdateTask to the UI thread.
 */
package com.qk.qingka.module.home.adapter;

import unnamed.ImageUtil;

public class MainColorCallback implements ImageUtil.ColorCallback {
    public final ColorLoadTask loadTask;

    public MainColorCallback(ColorLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onColor(final int mainColor) {
        loadTask.bean.local_main_color = mainColor;
        if (loadTask.adapter.adapter != null) {
            loadTask.adapter.adapter.notifyDataSetChanged();
        }
        loadTask.adapter.activity.runOnUiThread(new ColorUpdateTask(this, mainColor));
    }
}

/*
 * Runs a fragment's loadData on a worker thread and hands the result to the fragment's handler as
 * a DataResultTask. It keeps the panel parameters given to loading() so the same empty or failure
 * panel can be rebuilt. An exception from loadData becomes a null result.
 */
package com.qk.lib.common.base;

import android.view.View;

public class DataLoadTask implements Runnable {

    final BaseFragment fragment;
    final View view;
    final int iconRes;
    final String text;
    final String buttonText;
    final View.OnClickListener listener;
    final boolean animated;

    DataLoadTask(BaseFragment fragment, View view, int iconRes, String text, String buttonText, View.OnClickListener listener, boolean animated) {
        this.fragment = fragment;
        this.view = view;
        this.iconRes = iconRes;
        this.text = text;
        this.buttonText = buttonText;
        this.listener = listener;
        this.animated = animated;
    }

    @Override
    public void run() {
        Object data;
        try {
            data = fragment.loadData();
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        // Posts only while the fragment is not being removed and its activity exists and is not
        // finishing; when skipped, loadEnd never runs and the update mark stays set.
        if (!fragment.isRemoving() && fragment.activity != null && !fragment.activity.isFinishing()) {
            fragment.mHandler.post(new DataResultTask(this, data));
        }
    }
}

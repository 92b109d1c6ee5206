/*
 * Receives the tag icon fetched by bindItem and posts the update task to the activity's UI thread.
 * It drops the result when no bitmap came back or when the icon view has since been rebound to
 * another URL.
 */
package com.qk.live;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.bean.LiveListBean;

import unnamed.BitmapCallback;

public class LiveListAdapter$TagIconLoadCallback implements BitmapCallback {
    public final LiveListAdapter adapter;
    public final String url;
    public final ImageView iconView;
    public final LiveListBean bean;
    public final TextView labelView;
    public final RecyclerViewHolder holder;

    public LiveListAdapter$TagIconLoadCallback(LiveListAdapter adapter, String url, ImageView iconView, LiveListBean bean, TextView labelView, RecyclerViewHolder holder) {
        this.adapter = adapter;
        this.url = url;
        this.iconView = iconView;
        this.bean = bean;
        this.labelView = labelView;
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        // bindItem tags the icon view with its URL before fetching and clears the tag for rows
        // without an icon, so a late bitmap for a recycled row fails this check.
        if (!this.url.equals(iconView.getTag())) {
            return;
        }

        LiveListAdapter.activityForTag(adapter).runOnUiThread(new LiveListAdapter$TagIconLoadCallback$TagIconUpdateTask(this, bitmap));
    }
}

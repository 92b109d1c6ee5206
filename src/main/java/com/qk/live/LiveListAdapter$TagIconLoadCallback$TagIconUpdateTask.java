/*
 * Applies a loaded tag icon to a list row on the UI thread: it sizes and shows the icon, then
 * reveals the first tag label and styles the second tag, all of which bindItem hid until the icon
 * arrived.
 */
package com.qk.live;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import unnamed.ScreenUtil;

public class LiveListAdapter$TagIconLoadCallback$TagIconUpdateTask implements Runnable {
    public final LiveListAdapter$TagIconLoadCallback loadCallback;
    public final Bitmap bitmap;

    public LiveListAdapter$TagIconLoadCallback$TagIconUpdateTask(LiveListAdapter$TagIconLoadCallback loadCallback, Bitmap bitmap) {
        this.loadCallback = loadCallback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The icon keeps a 20dp height and takes its width from the bitmap's aspect ratio;
        // multiplying before dividing keeps integer precision, so a 60x30 bitmap with dp2px(20) of
        // 40 gives 40*60/30 = 80 px.
        loadCallback.iconView.getLayoutParams().width = ScreenUtil.dp2px(20.0F) * bitmap.getWidth() / bitmap.getHeight();
        loadCallback.iconView.setImageBitmap(bitmap);
        loadCallback.iconView.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(loadCallback.bean.tag1.text)) {
            loadCallback.labelView.setText(loadCallback.bean.tag1.text);
            loadCallback.labelView.setVisibility(View.VISIBLE);
        }

        // tag2 can be null even when tag1 has an icon; bindTagStyle also makes tv_tag_2 visible.
        if (loadCallback.bean.tag2 != null && !TextUtils.isEmpty(loadCallback.bean.tag2.text)) {
            LiveListAdapter.applyTagStyle(loadCallback.adapter,  (TextView) loadCallback.holder.findView(R.id.tv_tag_2), loadCallback.bean.tag2);
        }
    }
}

/*
 * UI-thread step that applies a loaded nine-patch bitmap as a chat bubble background.
 * LoadBubbleTask creates it after decoding and posts it to the UI thread.
 */
package com.qk.live.room.chatpop;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import unnamed.LogUtil;

public class ApplyBubbleTask implements Runnable {
    public final LoadBubbleTask loadBubbleTask;
    public final Bitmap bm;

    public ApplyBubbleTask(LoadBubbleTask loadBubbleTask, Bitmap bm) {
        this.loadBubbleTask = loadBubbleTask;
        this.bm = bm;
    }

    @Override
    public void run() {
        try {
            Object object = loadBubbleTask.view.getTag();
            // The view's tag holds the URL most recently requested for it; if another bubble was
            // chosen meanwhile, the tag differs and this stale bitmap is dropped.
            if (object != null && object.equals(loadBubbleTask.url)) {
                // The nine-patch chunk lets the bubble stretch around the text; the empty Rect
                // supplies zero padding.
                loadBubbleTask.view.setBackground(new NinePatchDrawable(LiveChatPopChangeActivity.getResourceActivity(loadBubbleTask.activity).getResources(), bm, bm.getNinePatchChunk(), new Rect(), null));
                // Text color changes only when the bubble has its own chat color; otherwise
                // setBubbleBackground has already set the default.
                if (loadBubbleTask.hasChatColor)
                    loadBubbleTask.view.setTextColor(loadBubbleTask.chatColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debugLogging(LiveChatPopChangeActivity.getLogTagApply(loadBubbleTask.activity), "setPop e3:" + e.getMessage());
        }
    }
}

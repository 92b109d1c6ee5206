/*
 * Background step that downloads the bubble image for url and keeps it only if it carries a
 * nine-patch chunk. It stores the outcome in the activity's bitmapCache and, on success, posts an
 * ApplyBubbleTask to the UI thread to show it. ApplyBubbleTask reads this task's view, url and
 * color fields back.
 */
package com.qk.live.room.chatpop;

import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.widget.TextView;

import unnamed.ImageUtil;
import unnamed.LogUtil;

public class LoadBubbleTask implements Runnable {

    public final String url;
    public final TextView view;
    public final boolean hasChatColor;
    public final int chatColor;
    /**
     * Supplies the shared bitmap cache, the log tag and the activity whose UI thread receives the
     * result.
     */
    public final LiveChatPopChangeActivity activity;

    public LoadBubbleTask(LiveChatPopChangeActivity activity, String url, TextView view, boolean hasChatColor, int chatColor) {
        this.activity = activity;
        this.url = url;
        this.view = view;
        this.hasChatColor = hasChatColor;
        this.chatColor = chatColor;
    }

    @Override
    public void run() {
        try {
            // Runs on a thread-pool thread started from setBubbleBackground, so the download does
            // not block the UI.
            Bitmap bm = ImageUtil.getBitmap(url);
            if (bm != null) {
                byte[] chunk = bm.getNinePatchChunk();
                // Only bitmaps with a valid nine-patch chunk can stretch as bubbles; a plain image
                // is cached as null so setBubbleBackground does not fetch it again.
                if (NinePatch.isNinePatchChunk(chunk)) {
                    LiveChatPopChangeActivity.getBitmapCache(activity).put(url, bm);
                    LiveChatPopChangeActivity.getUiThreadActivity(activity).runOnUiThread(new ApplyBubbleTask(this, bm));
                } else {
                    LogUtil.info(LiveChatPopChangeActivity.getLogTag(activity), "setPop load no 9");
                    LiveChatPopChangeActivity.getBitmapCache(activity).put(url, null);
                }
            } else {
                // Nothing is cached after a failed load, so the next request for this url tries
                // again.
                LogUtil.info(LiveChatPopChangeActivity.getLogTagLoad(activity), "setPop load fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debugLogging(LiveChatPopChangeActivity.getLogTagCatch(activity), "setPop e2:" + e.getMessage());
        }
    }
}

/*
 * Applies the head bitmaps, loaded off the UI thread, to the video user panel on the UI thread. A
 * null sender head makes setUserInfo load it from msg.head instead.
 */
package com.qk.live.room.anim;

import android.graphics.Bitmap;

class VideoHeadUpdateTask implements Runnable {
    final VideoLoadTask loadTask;
    final Bitmap head;
    final Bitmap otherHead;
    VideoHeadUpdateTask(VideoLoadTask loadTask,Bitmap head,Bitmap otherHead){
        this.loadTask=loadTask;
        this.head=head;
        this.otherHead=otherHead;
    }

    @Override
    public void run() {
        loadTask.gift.setUserInfo(loadTask.userView,loadTask.msg,head,otherHead);
    }
}

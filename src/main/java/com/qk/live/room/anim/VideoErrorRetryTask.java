/*
 * Replays the same video message with firstPlay false, so a second error reports failure instead
 * of retrying.
 */
package com.qk.live.room.anim;

public class VideoErrorRetryTask implements Runnable{
    private final VideoErrorListener listener;

    public VideoErrorRetryTask(VideoErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.gift.showBigGiftVideoAnim(listener.msg,listener.callback,false);
    }
}

/*
 * Handles a playback error for one video attempt. It hides the video container and, when the
 * attempt was the first, schedules VideoErrorRetryTask after 1 s; otherwise it reports false. The
 * attempt's shared logger is submitted in both cases.
 */
package com.qk.live.room.anim;

import android.media.MediaPlayer;
import android.view.View;

import com.qk.live.room.msg.LiveEffectMsg;

import unnamed.AnimationCallback;
import unnamed.DebugLogger;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final LiveAnimBigGift gift;
    private final boolean allowRetry;
    final LiveEffectMsg msg;
    final AnimationCallback callback;
    private final DebugLogger logger;
    VideoErrorListener(LiveAnimBigGift gift,boolean allowRetry,LiveEffectMsg msg,AnimationCallback callback,DebugLogger logger){
        this.gift=gift;
        this.allowRetry=allowRetry;
        this.msg=msg;
        this.callback=callback;
        this.logger=logger;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        gift.vEffectVideo.setVisibility(View.GONE);
        // allowRetry comes from firstPlay, and the retry passes false, so this listener gives a
        // message at most one retry.
        if (allowRetry) {
            gift.postDelayed(1000,new VideoErrorRetryTask(this));
            logger.addErrorStep("showBigGiftVideoAnim", "onError retry");
        } else {
            callback.onResult(false);
            logger.addErrorStep("showBigGiftVideoAnim", "onError over");
        }
        logger.submit("showBigGiftVideoAnim");
        return false;
    }
}

/*
 * Prepares one video attempt on a pool thread. It crops the sender and recipient heads and posts
 * them to the user panel. It asks VideoCacheManager for a proxy address for the video url, logs
 * whether the video is already cached, and posts the start of playback to the UI thread. Playback
 * then reports through the listeners set in showBigGiftVideoAnim.
 */
package com.qk.live.room.anim;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.qk.live.room.msg.LiveEffectMsg;
import com.qk.live.view.video.LiveGiftVideoView;

import unnamed.AnimationCallback;
import unnamed.DebugLogger;
import unnamed.ImageUtil;
import unnamed.VideoCacheManager;

class VideoLoadTask implements Runnable{
    final LiveAnimBigGift gift;
    final DebugLogger logger;
    final LiveEffectMsg msg;
    final View userView;
    final LiveGiftVideoView videoView;
    final AnimationCallback callback;
    VideoLoadTask(LiveAnimBigGift gift, DebugLogger logger, LiveEffectMsg msg, View userView, LiveGiftVideoView videoView, AnimationCallback callback){
        this.gift=gift;
        this.logger=logger;
        this.msg=msg;
        this.userView=userView;
        this.videoView=videoView;
        this.callback=callback;
    }

    @Override
    public void run() {
        // A head failure is only printed; the video still loads, just without the head update.
        try {
            logger.addStep("showBigGiftVideoAnim", "load head");
            Bitmap head, desHead;
            Bitmap bitmap = ImageUtil.getBitmap(msg.head);
            head = bitmap != null ? ImageUtil.circleCrop(bitmap) : null;
            bitmap = ImageUtil.getBitmap(msg.desHead);
            desHead = bitmap != null ? ImageUtil.circleCrop(bitmap) : null;
            gift.post(new VideoHeadUpdateTask(this,head,desHead));
        } catch (Exception e) {
            e.printStackTrace();
        }

        logger.addStep("showBigGiftVideoAnim", "load url " + msg.svgaUrl);
        // For video messages, msg.svgaUrl holds the .mp4 address.
        final String playPath = VideoCacheManager.getInstance().getCache().getProxyUrl(msg.svgaUrl);
        if (VideoCacheManager.getInstance().getCache().isCached(msg.svgaUrl))
            logger.addStep("showBigGiftVideoAnim", "已缓存");
        else logger.addStep("showBigGiftVideoAnim", "未缓存");
        logger.addStep("showBigGiftVideoAnim", "load proxyUrl " + playPath);
        gift.post(new Runnable() {
            @Override
            public void run() {
        try {
            // An address starting with http is set as a URL; anything else is parsed as a Uri and
            // set with the mode view's activity.
            if (playPath.startsWith("http")) {
                videoView.setVideoByUrl(playPath);
            } else {
                videoView.setVideoByUri(gift.vMode.activity, Uri.parse(playPath));
            }
        } catch (Exception e) {
            // A setup failure hides the container and ends the message with false; no retry is
            // scheduled from here.
            e.printStackTrace();
            gift.vEffectVideo.setVisibility(View.GONE);
            callback.onResult(false);
            logger.addError("Exception " + e.toString());
            logger.submit("showBigGiftVideoAnim");
        }
            }
        });
    }
}

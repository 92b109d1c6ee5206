/*
 * Receives the parser's result for one SvgaAnimTask attempt. Both outcomes first try to claim the
 * task's finished flag, so a result that arrives after the timeout is ignored. On success it fills
 * the user panel, builds the drawable and starts playback with SvgaPlaybackCallback. On error it
 * hides the view and either schedules SvgaErrorRetryTask or reports false, using the same limits
 * as the timeout path.
 */
package com.qk.live.room.anim;

import android.graphics.Bitmap;
import android.view.View;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.qk.lib.common.bean.DownloadSpeedBean;
import com.qk.live.R;

import org.jetbrains.annotations.NotNull;

import unnamed.DebugLogger;
import unnamed.LogUtil;
import unnamed.ScreenUtil;
import unnamed.SvgaLoader;

class SvgaParseCallback implements SVGAParser.ParseCompletion {
    final SvgaAnimTask task;
    final DebugLogger logger;
    private final DownloadSpeedBean bean;
    final Bitmap head;
    final Bitmap desHead;

    SvgaParseCallback(SvgaAnimTask task, DebugLogger logger, DownloadSpeedBean bean, Bitmap head, Bitmap desHead) {
        this.task = task;
        this.logger = logger;
        this.bean = bean;
        this.head = head;
        this.desHead = desHead;
    }

    @Override
    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
        if (task.finished.compareAndSet(false, true)) {
            logger.addStep("showBigGiftSvgaAnim", "onComplete " + (task.retryCount == 0 ? "first" : "retry " + task.retryCount));
            // Download speed is reported only for network loads.
            if (!task.fromCache)
                bean.setOverAndSubmit(0, DownloadSpeedBean.STATE_OK);
            try {
                SVGADrawable drawable;
                // A sender name turns on the dynamic layer. The user panel is sized to the screen
                // width and filled with the pre-cropped heads, and the body view is passed to
                // createDynamicEntity under the key "name".
                if (task.msg.name != null) {
                    View vSvgaBody = task.gift.vEffectSvga.findViewById(R.id.v_user_body);
                    View vUser = task.gift.vEffectSvga.findViewById(R.id.v_user);
                    SvgaLoader.adaptDynamicSize(vUser, ScreenUtil.screenWidth,
                            750, 750, 130);
                    task.gift.setUserInfo(vUser, task.msg, head, desHead);
                    drawable = new SVGADrawable(videoItem,
                            SvgaLoader.createDynamicEntity(vSvgaBody, "name"));
                } else {
                    drawable = new SVGADrawable(videoItem);
                }
                // Stops whatever this reused view was playing before the new drawable is set.
                task.svgaView.stopAnimation(false);
                task.svgaView.setImageDrawable(drawable);

                // The callback is set before starting, so the end of this single loop is always
                // observed.
                task.svgaView.setCallback(new SvgaPlaybackCallback(this));
                task.svgaView.startAnimation();
                // The container is shown only after playback starts, so a failure above leaves it
                // hidden.
                task.gift.vEffectSvga.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                task.gift.vEffectSvga.setVisibility(View.GONE);
                try {
                    task.svgaView.stopAnimation();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                task.callback.onResult(false);
                logger.addError("onComplete Exception " + e.toString());
                logger.submit("showBigGiftSvgaAnim");
                e.printStackTrace();
            }
        } else {
            LogUtil.info("showBigGiftSvgaAnim", "onComplete return by overtime");
        }
    }

    @Override
    public void onError() {
        if (task.finished.compareAndSet(false, true)) {
            task.gift.vEffectSvga.setVisibility(View.GONE);
            if (!task.fromCache)
                bean.setOverAndSubmit(0, DownloadSpeedBean.STATE_FAILED);
            // For example, a cache load failing at retryCount 2 retries as 3, while a network load
            // failing at retryCount 1 reports false.
            if ((task.fromCache && task.retryCount < 4) || task.retryCount < 1) {
                task.gift.postDelayed(1000,new SvgaErrorRetryTask(this));
                logger.addErrorStep("showBigGiftSvgaAnim", "onError retry " + (task.retryCount + 1));
            } else {
                task.callback.onResult(false);
                logger.addErrorStep("showBigGiftSvgaAnim", "onError over");
            }
            // The logger is submitted on both branches; a retry creates its own logger in the new
            // SvgaAnimTask.
            logger.submit("showBigGiftSvgaAnim");
        } else {
            LogUtil.info("showBigGiftSvgaAnim", "onError return by overtime");
        }
    }
}

/*
 * Loads one SVGA attempt on a pool thread and waits for it with a timeout. It crops the head
 * images and picks the source: the bundled asset for gift 20191715, the cached file while
 * retryCount is below 4, and the network otherwise. It starts decoding with SvgaParseCallback,
 * then polls until the callback sets finished or the time runs out. The finished flag is shared
 * with the callback, so only one of success, error, timeout or exception acts on the attempt.
 * Retries go through a new call to showBigGiftSvgaAnim with retryCount + 1.
 */
package com.qk.live.room.anim;

import android.graphics.Bitmap;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.qk.lib.common.bean.DownloadSpeedBean;
import com.qk.live.room.msg.LiveEffectMsg;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AnimationCallback;
import unnamed.DebugLogger;
import unnamed.ImageUtil;
import unnamed.SvgaResourceManager;

class SvgaAnimTask implements Runnable {

    final LiveAnimBigGift gift;
    final LiveEffectMsg msg;
    final SVGAImageView svgaView;
    final AnimationCallback callback;
    final int retryCount;
    /**
     * Claimed once, by whichever of the parse callback or this task's timeout or exception
     * handling gets there first; the others only log.
     */
    AtomicBoolean finished;
    /**
     * True for asset or cache sources. A local source gets a 5 s wait instead of 30 s, more
     * retries, and no download-speed report.
     */
    boolean fromCache;
    SvgaAnimTask(LiveAnimBigGift gift,LiveEffectMsg msg,int retryCount,SVGAImageView svgaView,AnimationCallback callback){
        this.gift=gift;
        this.msg=msg;
        this.retryCount=retryCount;
        this.svgaView=svgaView;
        this.callback=callback;
        finished = new AtomicBoolean(false);
        fromCache = false;
    }

    @Override
    public void run() {
        DebugLogger logger = new DebugLogger();
        try {
            logger.addStep("showBigGiftSvgaAnim", "load head");
            Bitmap head, desHead;
            Bitmap bitmap = ImageUtil.getBitmap(msg.head);
            // Heads are circle-cropped here so the callback can place ready bitmaps. A missing
            // image stays null, and setUserInfo then loads the sender head from msg.head.
            head = bitmap != null ? ImageUtil.circleCrop(bitmap) : null;
            bitmap = ImageUtil.getBitmap(msg.desHead);
            desHead = bitmap != null ? ImageUtil.circleCrop(bitmap) : null;

            logger.addStep("showBigGiftSvgaAnim", "load url " + msg.svgaUrl);
            SVGAParser parser;
            // Records the network download outcome; it is submitted only when the source is not
            // local.
            DownloadSpeedBean bean =new DownloadSpeedBean(DownloadSpeedBean.TYPE_GIFT_SVGA, msg.svgaUrl, Integer.toString(msg.giftId), msg.name);
            SvgaParseCallback parseCallback=new SvgaParseCallback(this,logger,bean,head,desHead);
            if (msg.giftId == 20191715) {
                fromCache = true;
                logger.addStep("showBigGiftSvgaAnim", "load svga from assets");
                parser = new SVGAParser(gift.mActivity);
                parser.decodeFromAssets("live_gift_id_20191715.svga", parseCallback, null);
            } else {
                // From retryCount 4 on, the cache is bypassed, so a broken cached file ends with
                // one network attempt.
                InputStream is = retryCount < 4 ? SvgaResourceManager.openSvgaStream(msg.svgaUrl) : null;
                if (is != null) {
                    fromCache = true;
                    logger.addStep("showBigGiftSvgaAnim", "load svga from cache file");
                    parser = new SVGAParser(gift.mActivity);
                    parser.decodeFromInputStream(is, SvgaResourceManager.getResourceName(msg.svgaUrl), parseCallback, true, null, null);
                } else {
                    logger.addStep("showBigGiftSvgaAnim", "load svga from network");
                    parser = new SVGAParser(gift.mActivity);
                    parser.decodeFromURL(new URL(msg.svgaUrl), parseCallback, null);
                }
            }
            // local sources get a shorter timeout than network downloads
            long delayTime = fromCache ? 5000 : 30000;
            long startTime = System.currentTimeMillis();
            // Sleeps in 1 s steps, so a timeout is noticed at the first check after delayTime, and
            // an early result ends the wait within a second. An interrupt is only printed; the
            // loop keeps checking the time.
            while (!finished.get() && System.currentTimeMillis() - startTime < delayTime) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Winning the flag here means the parser gave no answer in time; a late onComplete or
            // onError then only logs.
            if (finished.compareAndSet(false, true)) {
                if (!fromCache)
                    bean.setOverAndSubmit(0, DownloadSpeedBean.STATE_OVERTIME);
                // This retry rule is shared with SvgaParseCallback.onError: local sources retry
                // while retryCount is below 4, network sources only from retryCount 0. For
                // example, network attempt 0 retries as 1, and a network attempt at 1 gives up.
                // Cache attempts 0 to 3 retry, and attempt 4 goes to the network and ends there.
                if ((fromCache && retryCount < 4) || retryCount < 1) {
                    // The retry runs after 1 s on the UI thread, through postDelayed.
                    gift.postDelayed(1000,new SvgaOvertimeRetryTask(this));
                    logger.addErrorStep("showBigGiftSvgaAnim", "overtime retry " + (retryCount + 1));
                } else {
                    callback.onResult(false);
                    logger.addErrorStep("showBigGiftSvgaAnim", "overtime over");
                }
                logger.submit("showBigGiftSvgaAnim");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            // Reports only when the callback has not already claimed the attempt.
            if (finished.compareAndSet(false, true)) {
                callback.onResult(false);
                logger.addError("Exception " + e1.toString());
                logger.submit("showBigGiftSvgaAnim");
            }
        }
    }
}

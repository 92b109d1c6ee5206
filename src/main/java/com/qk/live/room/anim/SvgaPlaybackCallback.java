/*
 * Finishes a successful SVGA playback. When the single loop ends, it hides and stops the view,
 * then passes the message to checkBigEffectFinish, which may start the next repeat. Pause, repeat
 * and step events are ignored.
 */
package com.qk.live.room.anim;

import android.view.View;

import com.opensource.svgaplayer.SVGACallback;

class SvgaPlaybackCallback implements SVGACallback {
    private final SvgaParseCallback parseCallback;
    SvgaPlaybackCallback(SvgaParseCallback callback){
        parseCallback = callback;
    }
    @Override
    public void onPause() {

    }

    @Override
    public void onFinished() {
        parseCallback.task.gift.vEffectSvga.setVisibility(View.GONE);
        try {
            parseCallback.task.svgaView.stopAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after hiding, because a repeat reuses the same container.
        parseCallback.task.gift.checkBigEffectFinish(parseCallback.task.msg, parseCallback.task.callback);
        parseCallback.logger.addStep("showBigGiftSvgaAnim", "onComplete onFinished");
        parseCallback.logger.submit("showBigGiftSvgaAnim");
    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onStep(int frame, double percentage) {

    }
}

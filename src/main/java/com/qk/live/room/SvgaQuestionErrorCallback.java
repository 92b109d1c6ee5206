/*
 * Callback for the SVGA animation that SvgaQuestionFallbackTask loads. Error and finish both close
 * the question popup if it is showing and apply the message's level through applyLevelUpdate.
 * Finish also hides the animation view first.
 */
package com.qk.live.room;

import android.view.View;

import com.opensource.svgaplayer.SVGAVideoEntity;
import com.qk.live.R;

import unnamed.SvgaLoader;

public class SvgaQuestionErrorCallback implements SvgaLoader.SvgaLoadCallback {

    public final SvgaQuestionFallbackTask fallbackTask;

    public SvgaQuestionErrorCallback(SvgaQuestionFallbackTask fallbackTask) {
        this.fallbackTask = fallbackTask;
    }

    @Override
    public void onError() {
        if (LiveModeViewNormal.getPopupController(fallbackTask.questionTask.normal) != null && LiveModeViewNormal.getPopupController(fallbackTask.questionTask.normal).isShowing())
            LiveModeViewNormal.getPopupController(fallbackTask.questionTask.normal).cancel();
        // The level update runs even when the popup is missing or already closed.
        LiveModeViewNormal.applyLevelUpdate(fallbackTask.questionTask.normal, fallbackTask.questionTask.effect.level);
    }

    @Override
    public void onFinish() {
        fallbackTask.questionTask.normal.findViewById(R.id.iv_svga_question).setVisibility(View.GONE);
        if (LiveModeViewNormal.getPopupController(fallbackTask.questionTask.normal) != null && LiveModeViewNormal.getPopupController(fallbackTask.questionTask.normal).isShowing())
            LiveModeViewNormal.getPopupController(fallbackTask.questionTask.normal).cancel();
        LiveModeViewNormal.applyLevelUpdate(fallbackTask.questionTask.normal, fallbackTask.questionTask.effect.level);
    }

    /**
     * Nothing happens when loading completes, and the remaining steps wait for onFinish or
     * onError.
     */
    @Override
    public void onComplete(SVGAVideoEntity svgaVideoEntity) {

    }
}

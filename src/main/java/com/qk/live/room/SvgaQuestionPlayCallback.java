/*
 * Callback for the SVGA animation that SvgaQuestionPlayTask loads, with the same steps as
 * SvgaQuestionErrorCallback. On error or finish it closes the question popup if it is showing and
 * applies the message's level, and on finish it first hides the animation view.
 */
package com.qk.live.room;

import android.view.View;

import com.opensource.svgaplayer.SVGAVideoEntity;
import com.qk.live.R;

import unnamed.SvgaLoader;

public class SvgaQuestionPlayCallback implements SvgaLoader.SvgaLoadCallback {

    public final SvgaQuestionPlayTask playTask;

    public SvgaQuestionPlayCallback(SvgaQuestionPlayTask playTask) {
        this.playTask = playTask;
    }

    @Override
    public void onError() {
        if (LiveModeViewNormal.getPopupController(playTask.questionTask.normal) != null && LiveModeViewNormal.getPopupController(playTask.questionTask.normal).isShowing())
            LiveModeViewNormal.getPopupController(playTask.questionTask.normal).cancel();
        // The level is applied even when the popup controller is null.
        LiveModeViewNormal.applyLevelUpdate(playTask.questionTask.normal, playTask.questionTask.effect.level);
    }

    @Override
    public void onFinish() {
        playTask.questionTask.normal.findViewById(R.id.iv_svga_question).setVisibility(View.GONE);
        if (LiveModeViewNormal.getPopupController(playTask.questionTask.normal) != null && LiveModeViewNormal.getPopupController(playTask.questionTask.normal).isShowing())
            LiveModeViewNormal.getPopupController(playTask.questionTask.normal).cancel();
        LiveModeViewNormal.applyLevelUpdate(playTask.questionTask.normal, playTask.questionTask.effect.level);
    }

    /**
     * Load completion is ignored, and the flow continues in onFinish or onError.
     */
    @Override
    public void onComplete(SVGAVideoEntity svgaVideoEntity) {

    }
}

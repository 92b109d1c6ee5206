/*
 * Runs 2000 ms after QuestionShowTask pushed an answer result. It closes the question popup and,
 * for a positive level, plays the level animation, or applies the level directly when there is no
 * animation URL.
 */
package com.qk.live.room;

import android.text.TextUtils;

import com.opensource.svgaplayer.SVGAImageView;
import com.qk.live.R;

import unnamed.SvgaLoader;

public class SvgaQuestionFallbackTask implements Runnable {

    public final QuestionShowTask questionTask;

    public SvgaQuestionFallbackTask(QuestionShowTask questionTask) {
        this.questionTask = questionTask;
    }

    @Override
    public void run() {
        if (LiveModeViewNormal.getPopupController(questionTask.normal) != null && LiveModeViewNormal.getPopupController(questionTask.normal).isShowing())
            LiveModeViewNormal.getPopupController(questionTask.normal).cancel();
        // With a level of 0 or below, only the popup is closed and no level update happens.
        if (questionTask.effect.level > 0) {
            if (!TextUtils.isEmpty(questionTask.effect.svgaUrl)) {
                // SvgaQuestionErrorCallback finishes the flow after the animation ends or fails.
                SvgaLoader.loadSvgaInternal((SVGAImageView) questionTask.normal.findViewById(R.id.iv_svga_question), questionTask.effect.svgaUrl, false, 1, true, new SvgaQuestionErrorCallback(this));
            } else {
                if (LiveModeViewNormal.getPopupController(questionTask.normal) != null && LiveModeViewNormal.getPopupController(questionTask.normal).isShowing())
                    LiveModeViewNormal.getPopupController(questionTask.normal).cancel();
                LiveModeViewNormal.applyLevelUpdate(questionTask.normal, questionTask.effect.level);
            }
        }
    }
}

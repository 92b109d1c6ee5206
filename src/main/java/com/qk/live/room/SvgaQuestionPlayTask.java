/*
 * Runs 2000 ms after a question message with no answers yet. It plays the question SVGA from the
 * message's URL with SvgaQuestionPlayCallback, or, when there is no URL, closes the popup and
 * applies the level at once.
 */
package com.qk.live.room;

import android.text.TextUtils;

import com.opensource.svgaplayer.SVGAImageView;
import com.qk.live.R;

import unnamed.SvgaLoader;

public class SvgaQuestionPlayTask implements Runnable {

    public final QuestionShowTask questionTask;

    public SvgaQuestionPlayTask(QuestionShowTask questionTask) {
        this.questionTask = questionTask;
    }

    @Override
    public void run() {
        // Unlike SvgaQuestionFallbackTask, there is no positive-level check, so the level update
        // runs for any level.
        if (!TextUtils.isEmpty(questionTask.effect.svgaUrl)) {
            SvgaLoader.loadSvgaInternal((SVGAImageView) questionTask.normal.findViewById(R.id.iv_svga_question), questionTask.effect.svgaUrl, false, 1, true, new SvgaQuestionPlayCallback(this));
        } else {
            if (LiveModeViewNormal.getPopupController(questionTask.normal) != null && LiveModeViewNormal.getPopupController(questionTask.normal).isShowing())
                LiveModeViewNormal.getPopupController(questionTask.normal).cancel();
            LiveModeViewNormal.applyLevelUpdate(questionTask.normal, questionTask.effect.level);
        }
    }
}

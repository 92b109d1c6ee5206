/*
 * Handles a question-event message. With zero right and zero wrong counts it schedules
 * SvgaQuestionPlayTask after 2000 ms. Otherwise it pushes the answer result to the popup
 * controller and schedules SvgaQuestionFallbackTask after 2000 ms.
 */
package com.qk.live.room;

import unnamed.LiveMessage;

public class QuestionShowTask implements Runnable {

    public final LiveModeViewNormal normal;
    public final LiveMessage effect;

    public QuestionShowTask(LiveModeViewNormal normal, LiveMessage effect) {
        this.normal = normal;
        this.effect = effect;
    }

    @Override
    public void run() {
        if (effect.rightCount == 0 && effect.wrongCount == 0) {
            normal.postDelayed(new SvgaQuestionPlayTask(this), 2000);
        } else {
            // Without a popup controller nothing is shown or scheduled.
            if (LiveModeViewNormal.getPopupController(normal) != null) {
                LiveModeViewNormal.getPopupController(normal).updateAnswerResult(effect.questionId, effect.rightCount, effect.wrongCount, effect.answerState);
                normal.postDelayed(new SvgaQuestionFallbackTask(this), 2000);
            }
        }
    }
}

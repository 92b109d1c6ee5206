/*
 * Completes the swap of a recommendation card that is already visible. When the 500 ms fade-out
 * started by RecommendShowTask ends, it fills the card with the new user and fades it back in over
 * 500 ms.
 */
package com.qk.qingka.im;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 直播间推荐私聊
 */
public class RecommendFadeInListener implements Animation.AnimationListener {

    public final RecommendShowTask task;
    public final View root;

    public RecommendFadeInListener(RecommendShowTask task, View root) {
        this.task = task;
        this.root = root;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Skips redrawing if the host activity is finishing by the time the fade-out ends.
        if (task.dialog.getHostActivity().isFinishing()) return;
        task.dialog.showRecommendView(task.bean);
        // The fade-out used setFillAfter, so the card stays transparent until this fade-in
        // replaces that animation.
        AlphaAnimation alphaAnimationShow = new AlphaAnimation(0, 1f);
        alphaAnimationShow.setDuration(500);
        root.startAnimation(alphaAnimationShow);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

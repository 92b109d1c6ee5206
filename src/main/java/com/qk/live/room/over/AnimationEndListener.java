/*
 * Hides the thank button once its fade-out animation finishes.
 */
package com.qk.live.room.over;

import android.view.View;
import android.view.animation.Animation;

public class AnimationEndListener implements Animation.AnimationListener {
    public final ThankLoadTask thankLoadTask;

    public AnimationEndListener(ThankLoadTask thankLoadTask) {
        this.thankLoadTask = thankLoadTask;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // An AlphaAnimation without fillAfter restores the view's look when it ends, so setting
        // INVISIBLE keeps the faded button from reappearing.
        thankLoadTask.clickListener.thankView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

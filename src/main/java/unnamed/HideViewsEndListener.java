/*
 * Finishes the slideView entrance effect after the exit leg ends: it hides hideView, clears the
 * UFO and enter images, and reports success.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

public class HideViewsEndListener implements Animation.AnimationListener {

    public final SecondStageEndListener secondStageEndListener;

    public HideViewsEndListener(SecondStageEndListener secondStageEndListener) {
        this.secondStageEndListener = secondStageEndListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        EnterAnimationListener enterAnimationListener = secondStageEndListener.firstStageEndListener.enterStartListener.enterSetRunnable.enterListener;
        enterAnimationListener.hideView.setVisibility(View.GONE);
        ImageUtil.clearImages(enterAnimationListener.ufoView, enterAnimationListener.enterImageView);
        // The callback runs last, so the views are already hidden and cleared when success is
        // reported; in this chain, only this method reports a result to the entrance callback.
        secondStageEndListener.firstStageEndListener.enterStartListener.enterSetRunnable.enterListener.callback.onResult(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}

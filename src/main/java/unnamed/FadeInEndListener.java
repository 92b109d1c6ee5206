/*
 * Clears the star-land view's images once the fade started by FadeInRunnable has ended, reaching
 * the view through the chain back to the EnterAnimationListener.
 */
package unnamed;

import android.view.animation.Animation;

public class FadeInEndListener implements Animation.AnimationListener {

    public final FadeInRunnable fadeInRunnable;

    public FadeInEndListener(FadeInRunnable fadeInRunnable) {
        this.fadeInRunnable = fadeInRunnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        EnterAnimationListener enterAnimationListener = fadeInRunnable.secondStageEndListener.firstStageEndListener.enterStartListener.enterSetRunnable.enterListener;
        // Clearing only after the end keeps the image visible for the whole 400 ms fade.
        ImageUtil.clearImages(enterAnimationListener.starLandView);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}

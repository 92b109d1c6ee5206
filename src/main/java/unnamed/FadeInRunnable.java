/*
 * Fades the star-land view from fully opaque to transparent over 400 ms on a linear curve;
 * SecondStageEndListener posts it with a delay of 1000 when the exit leg starts.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;

public class FadeInRunnable implements Runnable {

    public final SecondStageEndListener secondStageEndListener;

    public FadeInRunnable(SecondStageEndListener secondStageEndListener) {
        this.secondStageEndListener = secondStageEndListener;
    }

    @Override
    public void run() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setDuration(400);
        // The end listener clears the view's images, so nothing stays behind once the fade
        // finishes.
        alphaAnimation.setAnimationListener(new FadeInEndListener(this));
        EnterAnimationListener enterAnimationListener = secondStageEndListener.firstStageEndListener.enterStartListener.enterSetRunnable.enterListener;
        enterAnimationListener.starLandView.startAnimation(alphaAnimation);
    }

}

/*
 * Runs the third leg of the slideView path once the second leg ends. The view keeps moving left by
 * the same half gap while dropping back from three quarters of its height above.
 * SecondStageEndListener, attached here, starts the stars and the exit leg.
 */
package unnamed;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class FirstStageEndListener implements Animation.AnimationListener {

    public final EnterStartListener enterStartListener;

    public FirstStageEndListener(EnterStartListener enterStartListener) {
        this.enterStartListener = enterStartListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setDuration(1600);
        animationSet.setFillAfter(true);
        // The start x equals where the second leg filled after, so the view does not jump; a
        // 600-pixel view on a 1080-pixel screen moves from -240 to -480.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.ABSOLUTE, (enterStartListener.enterSetRunnable.enterListener.slideView.getWidth() - ScreenUtil.screenWidth) / 2, Animation.ABSOLUTE, enterStartListener.enterSetRunnable.enterListener.slideView.getWidth() - ScreenUtil.screenWidth, Animation.ABSOLUTE, .0f, Animation.ABSOLUTE, .0f);
        translateAnimation1.setInterpolator(new LinearInterpolator());
        TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, .0f, Animation.ABSOLUTE, .0f, Animation.RELATIVE_TO_SELF, -.75f, Animation.RELATIVE_TO_SELF, .0f);
        // The vertical part accelerates downward, mirroring the decelerating rise of the previous
        // leg, so the path bobs up and down.
        translateAnimation2.setInterpolator(new AccelerateInterpolator());
        animationSet.setAnimationListener(new SecondStageEndListener(this));
        animationSet.addAnimation(translateAnimation1);
        animationSet.addAnimation(translateAnimation2);
        enterStartListener.enterSetRunnable.enterListener.slideView.startAnimation(animationSet);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}

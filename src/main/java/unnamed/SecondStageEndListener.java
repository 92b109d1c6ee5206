/*
 * Starts the closing stage once the third slideView leg ends. It plays the scale effect on the
 * four star views again, schedules the star-land fade, and runs an exit leg that moves slideView
 * left by the full screen width. The stars and the fade go through the player's delayed posts
 * while the exit is a view animation, so they run side by side.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class SecondStageEndListener implements Animation.AnimationListener {

    public final FirstStageEndListener firstStageEndListener;

    public SecondStageEndListener(FirstStageEndListener firstStageEndListener) {
        this.firstStageEndListener = firstStageEndListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        EnterAnimationListener enterAnimationListener = firstStageEndListener.enterStartListener.enterSetRunnable.enterListener;
        // star2 scales at once, and star3, star4 and star1 follow at delays of 100, 300 and 400;
        // the fade is posted at 1000 and lasts 400, so it is set to end at 1400, ahead of the 1600
        // ms exit leg.
        EnterEffectPlayer.playScaleEffect(enterAnimationListener.player, enterAnimationListener.star2View, 1);
        EnterEffectPlayer.postDelayed(firstStageEndListener.enterStartListener.enterSetRunnable.enterListener.player, 100, new ShowFirstViewRunnable(this));
        EnterEffectPlayer.postDelayed(firstStageEndListener.enterStartListener.enterSetRunnable.enterListener.player, 300, new ShowSecondViewRunnable(this));
        EnterEffectPlayer.postDelayed(firstStageEndListener.enterStartListener.enterSetRunnable.enterListener.player, 400, new ShowThirdViewRunnable(this));
        EnterEffectPlayer.postDelayed(firstStageEndListener.enterStartListener.enterSetRunnable.enterListener.player, 1000, new FadeInRunnable(this));
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setDuration(1600);
        // The exit starts where the third leg ended, at width minus screen width, and ends at
        // minus the screen width; a 600-pixel view on a 1080 screen goes from -480 to -1080 while
        // rising three quarters of its height.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.ABSOLUTE, firstStageEndListener.enterStartListener.enterSetRunnable.enterListener.slideView.getWidth() - ScreenUtil.screenWidth, Animation.ABSOLUTE, -ScreenUtil.screenWidth, Animation.ABSOLUTE, .0f, Animation.ABSOLUTE, .0f);
        translateAnimation1.setInterpolator(new LinearInterpolator());
        TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, .0f, Animation.ABSOLUTE, .0f, Animation.RELATIVE_TO_SELF, .0f, Animation.RELATIVE_TO_SELF, -.75f);
        translateAnimation2.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(translateAnimation1);
        animationSet.addAnimation(translateAnimation2);
        animationSet.setAnimationListener(new HideViewsEndListener(this));
        firstStageEndListener.enterStartListener.enterSetRunnable.enterListener.slideView.startAnimation(animationSet);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}

/*
 * Runs the second leg of the slideView path and starts the frame animation on enterImageView as
 * the first leg begins. The listener reaches the views through the EnterSetRunnable that created
 * it, and the leg it starts hands off to FirstStageEndListener.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.qk.live.R;

public class EnterStartListener implements Animation.AnimationListener {

    public final EnterSetRunnable enterSetRunnable;

    public EnterStartListener(EnterSetRunnable enterSetRunnable) {
        this.enterSetRunnable = enterSetRunnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ImageUtil.setImageResourceAnimated(enterSetRunnable.enterListener.enterImageView, R.drawable.live_anim_enter_effect_401);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setDuration(1600);
        animationSet.setFillAfter(true);
        // The view moves from its layout position to half the gap between its width and the screen
        // width while rising three quarters of its height; a 600-pixel view on a 1080-pixel screen
        // ends at x = -240. Fill-after holds that offset so the next leg can start from it.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, .0f, Animation.ABSOLUTE, (enterSetRunnable.enterListener.slideView.getWidth() - ScreenUtil.screenWidth) / 2, Animation.ABSOLUTE, .0f, Animation.ABSOLUTE, .0f);
        translateAnimation1.setInterpolator(new LinearInterpolator());
        TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, .0f, Animation.ABSOLUTE, .0f, Animation.RELATIVE_TO_SELF, .0f, Animation.RELATIVE_TO_SELF, -.75f);
        translateAnimation2.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(translateAnimation1);
        animationSet.addAnimation(translateAnimation2);
        animationSet.setAnimationListener(new FirstStageEndListener(this));
        enterSetRunnable.enterListener.slideView.startAnimation(animationSet);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}

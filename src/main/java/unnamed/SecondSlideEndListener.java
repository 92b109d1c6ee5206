/*
 * Moves the effect-101 avatar straight down by its own height over 500 ms once the left slide
 * ends, then lets SlideEndListener clear its background.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class SecondSlideEndListener implements Animation.AnimationListener {

    public final FirstSlideEndListener firstSlideEndListener;

    public SecondSlideEndListener(FirstSlideEndListener firstSlideEndListener) {
        this.firstSlideEndListener = firstSlideEndListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both x values equal the end of the previous slide, (screen width minus offset) / 2.5, so
        // the view keeps its column; with a 1080 screen and an offset of 80 it stays at x = 400
        // while it drops one full height.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, (ScreenUtil.screenWidth - firstSlideEndListener.effect101StartListener.offset) / 2.5f, Animation.ABSOLUTE, (ScreenUtil.screenWidth - firstSlideEndListener.effect101StartListener.offset) / 2.5f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new SlideEndListener(this));
        firstSlideEndListener.effect101StartListener.avatarView.startAnimation(translateAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

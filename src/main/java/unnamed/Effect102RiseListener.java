/*
 * Third leg of the slideView bounce in effect 102. The view rises again from the dp2px(5.0f)
 * offset to -0.75 * riseDistance (-150 px for 200) over 750 ms, and then Effect102DropListener
 * takes over.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 向上移动
 */
public class Effect102RiseListener implements Animation.AnimationListener {
    public final Effect102SlideListener slideListener;

    public Effect102RiseListener(Effect102SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // X stays at 0. The start Y is where Effect102SlideListener's descent ended, so the motion
        // carries on without a jump.
        Animation slideAnimation = new TranslateAnimation(0, 0, -ScreenUtil.dp2px(5.0f), -slideListener.startListener.riseDistance * 0.75f);
        slideAnimation.setDuration(750);
        slideAnimation.setFillAfter(true);
        slideAnimation.setAnimationListener(new Effect102DropListener(this));
        slideListener.startListener.slideView.startAnimation(slideAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}

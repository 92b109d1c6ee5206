/*
 * Final leg of the slideView path in effect 102. Starting where the drop ended, the view speeds up
 * off to the left and upward over 1500 ms, and then Effect102HideListener does the cleanup.
 */
package unnamed;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 移出屏幕
 */
public class Effect102FallListener implements Animation.AnimationListener {
    public final Effect102DropListener dropListener;

    public Effect102FallListener(Effect102DropListener dropListener) {
        this.dropListener = dropListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // X goes from slideWidth / 4 to -(slideWidth + screenWidth); for example, from 100 to
        // -(400 + 1080) = -1480 px. Y goes from the dp2px(5.0f) offset up to -2 * riseDistance,
        // which is -400 px for 200. Starting at the drop's end point means there is no jump.
        Animation slideAnimation = new TranslateAnimation(dropListener.riseListener.slideListener.startListener.slideWidth / 4, -(dropListener.riseListener.slideListener.startListener.slideWidth + ScreenUtil.screenWidth), -ScreenUtil.dp2px(5.0f), -dropListener.riseListener.slideListener.startListener.riseDistance * 2);
        slideAnimation.setDuration(1500);
        slideAnimation.setFillAfter(true);
        slideAnimation.setInterpolator(new AccelerateInterpolator());
        slideAnimation.setAnimationListener(new Effect102HideListener(this));
        dropListener.riseListener.slideListener.startListener.slideView.startAnimation(slideAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}

/*
 * Second leg of the slideView bounce in effect 102. After the first rise ends, the view drops back
 * from -0.75 * riseDistance to the dp2px(5.0f) offset over 750 ms, and then Effect102RiseListener
 * takes over.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 移动
 */
public class Effect102SlideListener implements Animation.AnimationListener {
    public final Effect102StartListener startListener;

    public Effect102SlideListener(Effect102StartListener startListener) {
        this.startListener = startListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Animation slideAnimation = new TranslateAnimation(0, 0, -startListener.riseDistance * 0.75f, -ScreenUtil.dp2px(5.0f));
        slideAnimation.setDuration(750);
        // fillAfter holds the low point, so the view does not snap back to its layout spot before
        // the next rise starts.
        slideAnimation.setFillAfter(true);
        slideAnimation.setAnimationListener(new Effect102RiseListener(this));
        startListener.slideView.startAnimation(slideAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}

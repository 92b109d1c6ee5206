/*
 * Fourth leg of the slideView path in effect 102. After the second rise ends, the view moves down
 * and to the right over 750 ms, and then Effect102FallListener takes over.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 向下移动
 */
public class Effect102DropListener implements Animation.AnimationListener {
    public final Effect102RiseListener riseListener;

    public Effect102DropListener(Effect102RiseListener riseListener) {
        this.riseListener = riseListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Integer division: a slideWidth of 402 gives w = 100. Effect102FallListener computes the
        // same slideWidth / 4, so its start point matches this end point.
        final int w = riseListener.slideListener.startListener.slideWidth / 4;
        // Y goes from -0.75 * riseDistance, where the rise left the view, back down to the
        // dp2px(5.0f) offset. fillAfter holds that pose until the fall begins.
        Animation slideAnimation = new TranslateAnimation(0f, w, -riseListener.slideListener.startListener.riseDistance * 0.75f, -ScreenUtil.dp2px(5.0f));
        slideAnimation.setDuration(750);
        slideAnimation.setFillAfter(true);
        slideAnimation.setAnimationListener(new Effect102FallListener(this));
        riseListener.slideListener.startListener.slideView.startAnimation(slideAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}

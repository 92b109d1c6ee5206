/*
 * Clears the avatar view's background once the downward slide started by SecondSlideEndListener
 * ends; it reaches the view through the stored effect-101 start listener and reports nothing to a
 * callback.
 */
package unnamed;

import android.view.animation.Animation;

public class SlideEndListener implements Animation.AnimationListener {

    public final SecondSlideEndListener secondSlideEndListener;

    public SlideEndListener(SecondSlideEndListener secondSlideEndListener) {
        this.secondSlideEndListener = secondSlideEndListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Effect101StartListener startListener = secondSlideEndListener.firstSlideEndListener.effect101StartListener;
        ImageUtil.clearBackground(startListener.avatarView);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}

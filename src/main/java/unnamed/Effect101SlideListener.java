/*
 * Listens to the avatar's leftward slide in effect 101. When that slide ends, it clears the
 * avatar's background and slides the boat in from the left, with an Effect101SeaListener built
 * from this listener watching the boat.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 出场
 */
public class Effect101SlideListener implements Animation.AnimationListener {
    public final Effect101StartListener startListener;

    public Effect101SlideListener(Effect101StartListener startListener) {
        this.startListener = startListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs only after the avatar's slide ends, so the background is dropped before the boat
        // enters.
        ImageUtil.clearBackground(startListener.avatarView);

        // Starts one parent width to the left (RELATIVE_TO_PARENT -1) and ends at the boat's own
        // layout spot (RELATIVE_TO_SELF 0). The decelerating interpolator makes it slow down as it
        // arrives over the 2000 ms.
        Animation slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        slideAnimation.setDuration(2000);
        slideAnimation.setInterpolator(new DecelerateInterpolator());
        slideAnimation.setAnimationListener(new Effect101SeaListener(this));
        // Made visible before the slide starts, so the boat is drawn while it moves in.
        startListener.boatView.setVisibility(View.VISIBLE);
        startListener.boatView.startAnimation(slideAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}

/*
 * Sends fadeStarView along the same diagonal as the sliding star, from (-distance, -distanceY) to
 * its layout position, linearly over 2000 ms. StarSlideRunnable posts it with a delay of 1000
 * after starting that slide, so the second star trails the first by half a pass.
 */
package unnamed;

import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class SmallStarFadeRunnable implements Runnable {

    public final StarSlideRunnable starSlideRunnable;
    public final float distance;
    public final float distanceY;

    public SmallStarFadeRunnable(StarSlideRunnable starSlideRunnable, float distance, float distanceY) {
        this.starSlideRunnable = starSlideRunnable;
        this.distance = distance;
        this.distanceY = distanceY;
    }

    @Override
    public void run() {
        TranslateAnimation translateAnimation = new TranslateAnimation(-distance, 0, -distanceY, 0);
        translateAnimation.setDuration(2000);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new SmallStarFadeListener(this));
        starSlideRunnable.enterListener.fadeStarView.startAnimation(translateAnimation);
    }

}

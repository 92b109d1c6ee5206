/*
 * Slides slideStarView diagonally into place over 2000 ms and schedules a second star to follow
 * the same path with a delay of 1000. Both distances are computed once here and passed on, so the
 * two paths match.
 */
package unnamed;

import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class StarSlideRunnable implements Runnable {

    public final EnterAnimationListener enterListener;

    public StarSlideRunnable(EnterAnimationListener enterListener) {
        this.enterListener = enterListener;
    }

    @Override
    public void run() {
        // Slide in from beyond the top-left corner, keeping the view's aspect ratio as the slope
        float distance = ScreenUtil.screenWidth + enterListener.slideStarView.getWidth();
        // Scaling by height over width on a 120 by 60 view and a 1080-pixel screen gives distance
        // 1200 and distanceY 600; both values come from the view's size, so the view must already
        // be laid out.
        float distanceY = distance * enterListener.slideStarView.getHeight() / enterListener.slideStarView.getWidth();
        TranslateAnimation translateAnimation = new TranslateAnimation(-distance, 0, -distanceY, 0);
        translateAnimation.setDuration(2000);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new SmallStarSlideListener(this, distance, distanceY));
        enterListener.slideStarView.startAnimation(translateAnimation);
        EnterEffectPlayer.postDelayed(enterListener.player, 1000, new SmallStarFadeRunnable(this, distance, distanceY));
    }

}

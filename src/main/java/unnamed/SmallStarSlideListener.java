/*
 * Listens to the small star's first slide. When that slide starts, it sets the small star
 * drawable. When it ends, it plays a 2000-long move back from the offset given by startX and
 * startY, after a 1200 delay, and hands off to SmallStarHideListener.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.qk.live.R;

/**
 * 小星星滑动监听器
 */
public class SmallStarSlideListener implements Animation.AnimationListener {
    public final StarSlideRunnable starSlide;
    /**
     * Together with startY, the offset the star is moved back from. The return animation begins at
     * their negatives and ends at 0.
     */
    public final float startX;
    public final float startY;

    public SmallStarSlideListener(StarSlideRunnable starSlideRunnable, float startX, float startY) {
        this.starSlide = starSlideRunnable;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Starting at (-startX, -startY) and ending at (0, 0) brings the view back to its layout
        // position. For example, startX 100 and startY 50 start it 100 px left and 50 px up.
        TranslateAnimation smallStarAnim = new TranslateAnimation(
                -startX, 0, -startY, 0);
        smallStarAnim.setDuration(2000);
        // The 1200 start offset holds the star before the 2000 move begins, so the whole return
        // takes 3200.
        smallStarAnim.setStartOffset(1200);
        smallStarAnim.setInterpolator(new LinearInterpolator());
        smallStarAnim.setAnimationListener(new SmallStarHideListener(this));
        starSlide.enterListener.slideStarView.startAnimation(smallStarAnim);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ImageUtil.setBackgroundOrClear(starSlide.enterListener.slideStarView, R.drawable.live_ic_enter_effect_401_star_small);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

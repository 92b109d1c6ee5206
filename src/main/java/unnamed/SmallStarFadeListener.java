/*
 * Listens to the fade of the second small star. It puts the small star drawable on fadeStarView
 * when the animation starts and clears that view's images when it ends. The view is reached
 * through starFade.starSlideRunnable.enterListener.
 */
package unnamed;

import android.view.animation.Animation;

import com.qk.live.R;

/**
 * 第二颗小星星动画监听器
 */
public class SmallStarFadeListener implements Animation.AnimationListener {
    public final SmallStarFadeRunnable starFade;

    public SmallStarFadeListener(SmallStarFadeRunnable starFadeRunnable) {
        this.starFade = starFadeRunnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing at the end leaves no star behind on fadeStarView once the animation has run.
        ImageUtil.clearImages(starFade.starSlideRunnable.enterListener.fadeStarView);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ImageUtil.setBackgroundOrClear(starFade.starSlideRunnable.enterListener.fadeStarView, R.drawable.live_ic_enter_effect_401_star_small);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Attached by SmallStarSlideListener to the small star's return move. When that move ends, it
 * clears the images on slideStarView.
 */
package unnamed;

import android.view.animation.Animation;

/**
 * 小星星隐藏监听器
 */
public class SmallStarHideListener implements Animation.AnimationListener {
    public final SmallStarSlideListener smallStarSlide;

    public SmallStarHideListener(SmallStarSlideListener smallStarSlideListener) {
        this.smallStarSlide = smallStarSlideListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ImageUtil.clearImages(smallStarSlide.starSlide.enterListener.slideStarView);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

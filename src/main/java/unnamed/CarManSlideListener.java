/*
 * Listens to the car slide built by CarManStarter. When the slide ends, it hides the slid view and
 * queues CarHideTask on the player after a delay of 1500, ending the car sequence.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * 汽车人物滑动监听器
 */
public class CarManSlideListener implements Animation.AnimationListener {
    public final CarManStarter carManStarter;

    public CarManSlideListener(CarManStarter carManStarter) {
        this.carManStarter = carManStarter;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The slide moves the view a full parent width to the left, and no fill-after is set, so
        // hiding the view here keeps it from showing again at its start position.
        carManStarter.carEffect.carSlide.setVisibility(View.GONE);

        EnterEffectPlayer.postDelayed(
                carManStarter.carEffect.player,
                1500,
                new CarHideTask(this));
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

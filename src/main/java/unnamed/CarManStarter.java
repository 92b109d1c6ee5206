/*
 * Second stage of the car effect, queued by CarEffectListener. It swaps the man image for the car
 * man image, plays the caller's car frames on carMoneyView, and slides carSlide a parent width to
 * the left. CarManSlideListener takes over when the slide ends.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.qk.live.R;

/**
 * 汽车人物启动器
 */
public class CarManStarter implements Runnable {
    public final CarEffectListener carEffect;

    public CarManStarter(CarEffectListener carEffectListener) {
        this.carEffect = carEffectListener;
    }

    @Override
    public void run() {
        ImageUtil.clearImage(carEffect.man);
        ImageUtil.setImageResource(carEffect.carManImage, R.drawable.live_ic_enter_effect_400_car_man);

        // Plays carFrames from CarEffectListener, passing the arguments 100, 1500, 1 and 1 to
        // AnimationUtil.playFrames.
        AnimationUtil.playFrames(carEffect.carMoneyView, carEffect.carFrames, 100, 1500, 1, 1);

        // X goes from 0 of its own width to -1 of the parent width, so the view always travels
        // fully off to the left whatever its size; Y stays fixed.
        TranslateAnimation carSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        carSlide.setDuration(1000);
        // With a start offset of 1000 and a duration of 1000, the slide finishes about two seconds
        // after this runs.
        carSlide.setStartOffset(1000);
        carSlide.setInterpolator(new LinearInterpolator());
        carSlide.setAnimationListener(new CarManSlideListener(this));
        carEffect.carSlide.startAnimation(carSlide);
    }
}

/*
 * Middle phase of the earth's spin in effect 102. When the fade-in set starts, it puts the earth
 * drawable on earthImage. When that set ends, it turns the earth from 30 to 330 degrees about its
 * centre over 5000 ms, and then Effect102SpinEndListener fades the earth out.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.qk.live.R;

/**
 * 地球旋转
 */
public class Effect102SpinListener implements Animation.AnimationListener {
    public final Effect102StartListener startListener;

    public Effect102SpinListener(Effect102StartListener startListener) {
        this.startListener = startListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set at the start of the 500 ms fade-in, so the image is in place before it becomes
        // visible.
        ImageUtil.setImageResource(startListener.earthImage, R.drawable.live_ic_enter_effect_102_earth);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Picks up at 30, where the fade-in turn stopped. 300 degrees over 5000 ms is 60 degrees a
        // second, kept steady by the linear interpolator.
        Animation rotateAnimation = new RotateAnimation(30f, 330f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(5000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setAnimationListener(new Effect102SpinEndListener(this));
        startListener.earthImage.startAnimation(rotateAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}

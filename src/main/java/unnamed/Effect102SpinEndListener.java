/*
 * Last phase of the earth's spin in effect 102. When the long rotation ends, the earth fades out
 * while it turns through its final 30 degrees.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 地球消失
 */
public class Effect102SpinEndListener implements Animation.AnimationListener {
    public final Effect102SpinListener spinListener;

    public Effect102SpinEndListener(Effect102SpinListener spinListener) {
        this.spinListener = spinListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Passing true makes both children share the set's linear interpolator. The set's 500 ms
        // duration is also passed down to both, so the fade and the turn run together.
        AnimationSet set = new AnimationSet(true);
        Animation earthAnimation = new AlphaAnimation(1f, 0f);
        // 330 to 360 picks up exactly where Effect102SpinListener's 30-to-330 turn stopped, so
        // over the three phases the earth makes one full turn about its centre.
        Animation rotateAnimation = new RotateAnimation(330f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(earthAnimation);
        set.addAnimation(rotateAnimation);
        // Keeps the earth at alpha 0 after the set ends, so it does not reappear.
        set.setFillAfter(true);
        set.setDuration(500);
        set.setInterpolator(new LinearInterpolator());
        spinListener.startListener.earthImage.startAnimation(set);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}

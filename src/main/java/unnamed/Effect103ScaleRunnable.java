/*
 * Plays one light burst in effect 103. The light view grows from 1x to 4x about its centre while
 * fading from opaque to clear over 300 ms, and then Effect103ScaleEndListener moves on. The
 * delays, ratios and step fields are not read here. They are carried so the end listener can call
 * placeStep again with step + 1.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * 光点放大过程
 */
public class Effect103ScaleRunnable implements Runnable {
    public final EnterEffectPlayer player;
    public final View lightView;
    public final int[] delays;
    public final float[] xRatios;
    public final float[] yRatios;
    public final int step;

    public Effect103ScaleRunnable(EnterEffectPlayer player, View lightView, int[] delays, float[] xRatios, float[] yRatios, int step) {
        this.player = player;
        this.lightView = lightView;
        this.delays = delays;
        this.xRatios = xRatios;
        this.yRatios = yRatios;
        this.step = step;
    }

    @Override
    public void run() {
        // Passing true shares the linear interpolator. The 300 ms set before the children are
        // added still applies to both, because an AnimationSet passes its duration down to its
        // children.
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        Animation scaleAnimation = new ScaleAnimation(1f, 4f, 1f, 4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation fadeAnimation = new AlphaAnimation(1f, 0f);
        set.addAnimation(scaleAnimation);
        set.addAnimation(fadeAnimation);
        set.setAnimationListener(new Effect103ScaleEndListener(this));
        // Shown right before the burst; Effect103ScaleEndListener sets it GONE again when the
        // burst ends.
        lightView.setVisibility(View.VISIBLE);
        lightView.startAnimation(set);
    }
}

/*
 * Fades the background and land views of effect 103 from full opacity to none, each over 500 ms,
 * with both fades started in the same call.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

/**
 * 背景渐隐
 */
public class Effect103FadeRunnable implements Runnable {
    public final Effect103FootballListener footballListener;

    public Effect103FadeRunnable(Effect103FootballListener footballListener) {
        this.footballListener = footballListener;
    }

    @Override
    public void run() {
        Animation backgroundAnimation = new AlphaAnimation(1f, 0f);
        backgroundAnimation.setDuration(500);
        backgroundAnimation.setInterpolator(new LinearInterpolator());
        // fillAfter keeps both views transparent after the fade. Effect103FootballListener later
        // calls clearAnimation on them, which removes that held alpha.
        backgroundAnimation.setFillAfter(true);
        footballListener.slideRunnable.startListener.backgroundView.startAnimation(backgroundAnimation);
        Animation landAnimation = new AlphaAnimation(1f, 0f);
        landAnimation.setDuration(500);
        landAnimation.setInterpolator(new LinearInterpolator());
        landAnimation.setFillAfter(true);
        footballListener.slideRunnable.startListener.landView.startAnimation(landAnimation);
    }
}

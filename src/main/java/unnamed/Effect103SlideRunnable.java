/*
 * Moves the slideView in effect 103 left by half the screen plus half the step width over 3000 ms,
 * with an Effect103FootballListener watching it.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 平移
 */
public class Effect103SlideRunnable implements Runnable {
    public final Effect103StartListener startListener;

    public Effect103SlideRunnable(Effect103StartListener startListener) {
        this.startListener = startListener;
    }

    @Override
    public void run() {
        // For example, screenWidth 1080 and stepWidth 200 give a move from 0 to -(540 + 100) =
        // -640 px; Y stays put.
        Animation slideAnimation = new TranslateAnimation(0, -ScreenUtil.screenWidth / 2 - startListener.stepWidth / 2, 0, 0);
        slideAnimation.setDuration(3000);
        slideAnimation.setInterpolator(new LinearInterpolator());
        slideAnimation.setAnimationListener(new Effect103FootballListener(this));
        startListener.slideView.startAnimation(slideAnimation);
    }
}

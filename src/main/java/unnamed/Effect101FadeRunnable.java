/*
 * Runs the closing stage of effect 101 on three views it reaches through
 * seaListener.slideListener.startListener. The island fades out, the boat slides off to the right
 * and the flag slides across, and all three start in the same call. Each animation gets its own
 * end listener, built with this runnable so that listener can reach the same shared views.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class Effect101FadeRunnable implements Runnable {
    public final Effect101SeaListener seaListener;

    public Effect101FadeRunnable(Effect101SeaListener seaListener) {
        this.seaListener = seaListener;
    }

    @Override
    public void run() {
        // 岛屿淡出
        Animation animation = new AlphaAnimation(1.0f, 0.f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new HideAvatarEndListener(this));
        seaListener.slideListener.startListener.islandView.startAnimation(animation);
        // 帆船移出
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        // Moves the boat from its layout spot to the right by one full parent width
        // (RELATIVE_TO_PARENT 1) and leaves Y unchanged, so a boat that starts inside the parent
        // ends past its right edge.
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new BoatSlideOutEndListener(this));
        seaListener.slideListener.startListener.boatView.startAnimation(animation);
        // 旗子出现
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_PARENT, 1.2f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        // The flag starts one of its own widths left of its layout spot (-1 self) and ends 1.2
        // parent widths to the right. For example, a 100 px flag in a 1000 px parent goes from
        // -100 to +1200 px in 2000 ms, twice the boat's time.
        animation.setDuration(2000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new ShowAvatarEndListener(this));
        // Shown just before its slide starts, so it is drawn from the slide's first frame.
        seaListener.slideListener.startListener.flagView.setVisibility(View.VISIBLE);
        seaListener.slideListener.startListener.flagView.startAnimation(animation);
    }
}

/*
 * Runnable that LandingSequenceListener queues after a delay of 200. When it runs, it gives the
 * plane view its drawable, shows it and starts the fly-over animation set.
 */
package unnamed;

import android.view.View;
import android.view.animation.AnimationSet;

import com.qk.live.R;

/**
 * 飞机显示任务
 */
public class PlaneShowTask implements Runnable {
    public final LandingSequenceListener landing;
    public final AnimationSet animationSet;

    public PlaneShowTask(LandingSequenceListener landingSequenceListener, AnimationSet animationSet) {
        this.landing = landingSequenceListener;
        this.animationSet = animationSet;
    }

    @Override
    public void run() {
        // The drawable is set when the task runs rather than up front, so nothing shows on the
        // plane view during the delay.
        ImageUtil.setBackgroundOrClear(landing.plane, R.drawable.live_ic_enter_effect_300_plane);
        landing.plane.setVisibility(View.VISIBLE);
        landing.plane.startAnimation(animationSet);
    }
}

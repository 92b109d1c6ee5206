/*
 * Runnable that LandingSequenceListener queues through the player's postDelayed. When it runs, it
 * gives the arrow view its drawable, makes the view visible and starts the slide animation it was
 * built with.
 */
package unnamed;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.qk.live.R;

/**
 * 延迟显示箭头的任务
 */
public class ArrowShowTask implements Runnable {
    public final LandingSequenceListener landing;
    public final TranslateAnimation animation;

    /**
     * The animation comes from LandingSequenceListener: it rises from one own-height below into
     * place over 800. This task only starts it, so timing changes belong there.
     */
    public ArrowShowTask(LandingSequenceListener landingSequenceListener, TranslateAnimation animation) {
        this.landing = landingSequenceListener;
        this.animation = animation;
    }

    @Override
    public void run() {
        ImageUtil.setBackgroundOrClear(landing.arrow, R.drawable.live_ic_enter_effect_300_arrow);
        landing.arrow.setVisibility(View.VISIBLE);
        landing.arrow.startAnimation(animation);
    }
}

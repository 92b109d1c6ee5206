/*
 * Runnable that LandingSequenceListener queues after a delay of 500. When it runs, it shows the
 * second left tree and starts its rise.
 */
package unnamed;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.qk.live.R;

/**
 * 延迟显示左边第二棵树的任务
 */
public class TreeLeftShowTask implements Runnable {
    public final LandingSequenceListener landing;
    public final TranslateAnimation animation;

    /**
     * The animation is built by LandingSequenceListener to rise by one own-height over 500.
     */
    public TreeLeftShowTask(LandingSequenceListener landingSequenceListener, TranslateAnimation animation) {
        this.landing = landingSequenceListener;
        this.animation = animation;
    }

    @Override
    public void run() {
        // It reuses the tree_left drawable of the first left tree; only the view and timing
        // differ.
        ImageUtil.setBackgroundOrClear(landing.treeLeftSecond, R.drawable.live_ic_enter_effect_300_tree_left);
        landing.treeLeftSecond.setVisibility(View.VISIBLE);
        landing.treeLeftSecond.startAnimation(animation);
    }
}

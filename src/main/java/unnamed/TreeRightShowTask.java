/*
 * Runnable that LandingSequenceListener queues after a delay of 200. When it runs, it shows the
 * right tree and starts its rise.
 */
package unnamed;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.qk.live.R;

/**
 * 延迟显示右边树木的任务
 */
public class TreeRightShowTask implements Runnable {
    public final LandingSequenceListener landing;
    public final TranslateAnimation animation;

    /**
     * The animation comes from LandingSequenceListener and rises by one own-height over 500.
     */
    public TreeRightShowTask(LandingSequenceListener landingSequenceListener, TranslateAnimation animation) {
        this.landing = landingSequenceListener;
        this.animation = animation;
    }

    @Override
    public void run() {
        // The drawable is set when the task runs, so the tree stays blank during the 200 delay.
        ImageUtil.setBackgroundOrClear(landing.treeRight, R.drawable.live_ic_enter_effect_300_tree_right);
        landing.treeRight.setVisibility(View.VISIBLE);
        landing.treeRight.startAnimation(animation);
    }
}

/*
 * Clears the island view's background when the watched animation ends, reaching the effect-101
 * start listener through the fade runnable and its chained listeners; it does not notify the
 * callback, which ShowAvatarEndListener does.
 */
package unnamed;

import android.view.animation.Animation;

public class HideAvatarEndListener implements Animation.AnimationListener {

    public final Effect101FadeRunnable effect101FadeRunnable;

    public HideAvatarEndListener(Effect101FadeRunnable effect101FadeRunnable) {
        this.effect101FadeRunnable = effect101FadeRunnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Effect101StartListener startListener = effect101FadeRunnable.seaListener.slideListener.startListener;
        ImageUtil.clearBackground(startListener.islandView);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}

/*
 * Shows a flag image while the watched animation runs. When it ends, it hides the hat view, clears
 * the flag and reports success to the effect-101 callback.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qk.live.R;

public class ShowAvatarEndListener implements Animation.AnimationListener {

    public final Effect101FadeRunnable effect101FadeRunnable;

    public ShowAvatarEndListener(Effect101FadeRunnable effect101FadeRunnable) {
        this.effect101FadeRunnable = effect101FadeRunnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ImageUtil.setBackgroundOrClear(effect101FadeRunnable.seaListener.slideListener.startListener.flagView, R.drawable.live_ic_enter_effect_101_1_0);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        effect101FadeRunnable.seaListener.slideListener.startListener.hatView.setVisibility(View.GONE);
        Effect101StartListener startListener = effect101FadeRunnable.seaListener.slideListener.startListener;
        ImageUtil.clearBackground(startListener.flagView);
        // Success is reported last, after the hat is gone and the flag is cleared; this is where
        // the effect-101 sequence tells its callback that it finished.
        effect101FadeRunnable.seaListener.slideListener.startListener.callback.onResult(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}

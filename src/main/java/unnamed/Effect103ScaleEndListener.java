/*
 * Ends one light burst in effect 103. When the burst starts, it sets the light drawable. When the
 * burst ends, it hides the light and calls EnterEffectPlayer.placeStep with the same player, view
 * and arrays and the next step index.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qk.live.R;

/**
 * 光点动画结束
 */
public class Effect103ScaleEndListener implements Animation.AnimationListener {
    public final Effect103ScaleRunnable scaleRunnable;

    public Effect103ScaleEndListener(Effect103ScaleRunnable scaleRunnable) {
        this.scaleRunnable = scaleRunnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ImageUtil.setBackgroundOrClear(scaleRunnable.lightView, R.drawable.live_ic_enter_effect_103_light);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        scaleRunnable.lightView.setVisibility(View.GONE);
        // step + 1 moves on to the next entry of delays, xRatios and yRatios.
        EnterEffectPlayer.placeStep(
            scaleRunnable.player,
            scaleRunnable.lightView,
            scaleRunnable.delays,
            scaleRunnable.xRatios,
            scaleRunnable.yRatios,
            scaleRunnable.step + 1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}

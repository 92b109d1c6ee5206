/*
 * Listens to the boat's slide-in in effect 101. When the slide starts, it puts up the sea wave
 * background and the animated wave image. When the slide ends, it hands Effect101FadeRunnable, the
 * player and 100 to EnterEffectPlayer.postDelayed.
 */
package unnamed;

import android.view.animation.Animation;

import com.qk.live.R;

/**
 * 大海出现
 */
public class Effect101SeaListener implements Animation.AnimationListener {
    /**
     * Link back up the chain; its startListener holds every view this stage touches.
     */
    public final Effect101SlideListener slideListener;

    public Effect101SeaListener(Effect101SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ImageUtil.setBackgroundOrClear(slideListener.startListener.seaWaveView, R.drawable.live_ic_enter_effect_101_1_sea);
        ImageUtil.setImageResourceAnimated(slideListener.startListener.waveImage, R.drawable.live_anim_enter_effect_101_1);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        EnterEffectPlayer.postDelayed(slideListener.startListener.player, 100, new Effect101FadeRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}

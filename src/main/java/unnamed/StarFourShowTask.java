/*
 * When run, it puts the fourth star drawable on star4View, then passes that view to
 * EnterEffectPlayer.playScaleEffect with the player and 0.
 */
package unnamed;

import com.qk.live.R;

/**
 * 第四颗星显示任务
 */
public class StarFourShowTask implements Runnable {
    public final EnterAnimationListener enter;

    public StarFourShowTask(EnterAnimationListener enterAnimationListener) {
        this.enter = enterAnimationListener;
    }

    @Override
    public void run() {
        // The drawable is set before the scale effect starts, so the effect plays on an image that
        // is already in place.
        ImageUtil.setBackgroundOrClear(enter.star4View, R.drawable.live_ic_enter_effect_401_star_4);
        EnterEffectPlayer.playScaleEffect(enter.player, enter.star4View, 0);
    }
}

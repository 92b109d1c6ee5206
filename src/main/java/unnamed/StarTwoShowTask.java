/*
 * When run, it puts the second star drawable on star2View, then passes that view to
 * EnterEffectPlayer.playScaleEffect with the player and 0.
 */
package unnamed;

import com.qk.live.R;

/**
 * 第二颗星显示任务
 */
public class StarTwoShowTask implements Runnable {
    public final EnterAnimationListener enter;

    public StarTwoShowTask(EnterAnimationListener enterAnimationListener) {
        this.enter = enterAnimationListener;
    }

    @Override
    public void run() {
        // The drawable is set before the scale effect starts, so the effect plays on an image that
        // is already in place.
        ImageUtil.setBackgroundOrClear(enter.star2View, R.drawable.live_ic_enter_effect_401_star_2);
        EnterEffectPlayer.playScaleEffect(enter.player, enter.star2View, 0);
    }
}

/*
 * When run, it puts the third star drawable on star3View, then passes that view to
 * EnterEffectPlayer.playScaleEffect with the player and 0.
 */
package unnamed;

import com.qk.live.R;

/**
 * 第三颗星显示任务
 */
public class StarThreeShowTask implements Runnable {
    public final EnterAnimationListener enter;

    public StarThreeShowTask(EnterAnimationListener enterAnimationListener) {
        this.enter = enterAnimationListener;
    }

    @Override
    public void run() {
        // The drawable is set before the scale effect starts, so the effect plays on an image that
        // is already in place.
        ImageUtil.setBackgroundOrClear(enter.star3View, R.drawable.live_ic_enter_effect_401_star_3);
        EnterEffectPlayer.playScaleEffect(enter.player, enter.star3View, 0);
    }
}

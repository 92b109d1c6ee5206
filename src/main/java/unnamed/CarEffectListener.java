/*
 * Drives the car part of an enter effect. The animation this listener is attached to first swaps
 * the man view to an animated drawable. When that animation ends, the man holds a money pose,
 * money frames play, and CarManStarter is queued on the player. CarManStarter, CarManSlideListener
 * and CarHideTask all reach the views and callback through this object's final fields. So one
 * instance carries the whole sequence, and CarHideTask finally reports true through callback.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.qk.live.R;

/**
 * 汽车效果动画监听器
 */
public class CarEffectListener implements Animation.AnimationListener {
    public final EnterEffectPlayer player;
    public final ImageView man;
    public final ImageView carManImage;
    public final View moneyView;
    public final View carMoneyView;
    /**
     * View that CarManStarter slides off to the left; CarManSlideListener sets it to GONE once the
     * slide ends.
     */
    public final View carSlide;
    /**
     * Set to GONE by CarHideTask at the end, just before the callback fires.
     */
    public final View carHide;
    /**
     * Not called here; CarHideTask calls onResult(true) on it once the car has slid away and the
     * delay has passed.
     */
    public final AnimationCallback callback;
    /**
     * Supplied by the caller and not read in this class; CarManStarter plays these frames on
     * carMoneyView.
     */
    public final int[] carFrames;

    public CarEffectListener(EnterEffectPlayer player, ImageView man, View moneyView,
                      ImageView carManImage, View carMoneyView, int[] carFrames,
                      View carSlide, View carHide, AnimationCallback callback) {
        this.player = player;
        this.man = man;
        this.moneyView = moneyView;
        this.carManImage = carManImage;
        this.carMoneyView = carMoneyView;
        this.carFrames = carFrames;
        this.carSlide = carSlide;
        this.carHide = carHide;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animated drawable set at start is replaced by a still money pose for the two-second
        // wait before the car appears.
        ImageUtil.setImageResource(man, R.drawable.live_ic_enter_effect_400_man_money);
        // The array has 44 money frames in order, followed by a single 0 entry, and is handed to
        // AnimationUtil.playFrames as is.
        final int[] moneyFrames = {
                R.drawable.live_ic_enter_effect_400_money_1,
                R.drawable.live_ic_enter_effect_400_money_2,
                R.drawable.live_ic_enter_effect_400_money_3,
                R.drawable.live_ic_enter_effect_400_money_4,
                R.drawable.live_ic_enter_effect_400_money_5,
                R.drawable.live_ic_enter_effect_400_money_6,
                R.drawable.live_ic_enter_effect_400_money_7,
                R.drawable.live_ic_enter_effect_400_money_8,
                R.drawable.live_ic_enter_effect_400_money_9,
                R.drawable.live_ic_enter_effect_400_money_10,
                R.drawable.live_ic_enter_effect_400_money_11,
                R.drawable.live_ic_enter_effect_400_money_12,
                R.drawable.live_ic_enter_effect_400_money_13,
                R.drawable.live_ic_enter_effect_400_money_14,
                R.drawable.live_ic_enter_effect_400_money_15,
                R.drawable.live_ic_enter_effect_400_money_16,
                R.drawable.live_ic_enter_effect_400_money_17,
                R.drawable.live_ic_enter_effect_400_money_18,
                R.drawable.live_ic_enter_effect_400_money_19,
                R.drawable.live_ic_enter_effect_400_money_20,
                R.drawable.live_ic_enter_effect_400_money_21,
                R.drawable.live_ic_enter_effect_400_money_22,
                R.drawable.live_ic_enter_effect_400_money_23,
                R.drawable.live_ic_enter_effect_400_money_24,
                R.drawable.live_ic_enter_effect_400_money_25,
                R.drawable.live_ic_enter_effect_400_money_26,
                R.drawable.live_ic_enter_effect_400_money_27,
                R.drawable.live_ic_enter_effect_400_money_28,
                R.drawable.live_ic_enter_effect_400_money_29,
                R.drawable.live_ic_enter_effect_400_money_30,
                R.drawable.live_ic_enter_effect_400_money_31,
                R.drawable.live_ic_enter_effect_400_money_32,
                R.drawable.live_ic_enter_effect_400_money_33,
                R.drawable.live_ic_enter_effect_400_money_34,
                R.drawable.live_ic_enter_effect_400_money_35,
                R.drawable.live_ic_enter_effect_400_money_36,
                R.drawable.live_ic_enter_effect_400_money_37,
                R.drawable.live_ic_enter_effect_400_money_38,
                R.drawable.live_ic_enter_effect_400_money_39,
                R.drawable.live_ic_enter_effect_400_money_40,
                R.drawable.live_ic_enter_effect_400_money_41,
                R.drawable.live_ic_enter_effect_400_money_42,
                R.drawable.live_ic_enter_effect_400_money_43,
                R.drawable.live_ic_enter_effect_400_money_44,
                0
        };
        // The money frames play on moneyView, a separate view, while the man view keeps its pose.
        AnimationUtil.playFrames(moneyView, moneyFrames, 100, 0);

        // Queues the car stage on the player with a delay of 2000. Because CarManStarter receives
        // this listener, every later stage can reach the same views.
        EnterEffectPlayer.postDelayed(player, 2000, new CarManStarter(this));
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The animated drawable is set at start, so it plays while the animation this listener
        // watches is running.
        ImageUtil.setImageResourceAnimated(man, R.drawable.live_anim_enter_effect_400);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

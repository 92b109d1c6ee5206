/*
 * Runs when the parachute fade and drop from ParachuteAnimationListener ends. It hides the
 * parachute, fades the hero label in, shows the hero_1 pose, and after a delay of 500 queues
 * HeroDelayTask. Every view is reached through parachuteListener.planeStage.landing.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.qk.live.R;

/**
 * 英雄淡入监听器
 */
public class HeroFadeInListener implements Animation.AnimationListener {
    public final ParachuteAnimationListener parachuteListener;

    public HeroFadeInListener(ParachuteAnimationListener parachuteAnimationListener) {
        this.parachuteListener = parachuteAnimationListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the parachute's space in the layout while it stops
        // drawing after its fade to transparent.
        parachuteListener.planeStage.landing.parachute.setVisibility(View.INVISIBLE);

        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(500);
        fadeIn.setInterpolator(new LinearInterpolator());
        parachuteListener.planeStage.landing.heroLabel.setVisibility(View.VISIBLE);
        parachuteListener.planeStage.landing.heroLabel.startAnimation(fadeIn);
        // The hero_1 pose replaces hero_0, which ParachuteAnimationListener set when the descent
        // started.
        ImageUtil.setBackgroundOrClear(
                parachuteListener.planeStage.landing.hero, 
                R.drawable.live_ic_enter_effect_300_hero_1);

        // A delay of 500 matches the label fade, so HeroDelayTask runs about when the label is
        // fully shown.
        EnterEffectPlayer.postDelayed(
                parachuteListener.planeStage.landing.player, 
                500, 
                new HeroDelayTask(this));
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

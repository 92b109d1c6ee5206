/*
 * Listens to the plane's fly-over. When it starts, it builds the parachute descent and queues
 * ParachuteShowTask after a delay of 700. When it ends, it clears the plane's background.
 * ParachuteAnimationListener, created here, continues the chain and keeps this object to reach the
 * landing views.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 飞机阶段动画监听器
 */
public class PlaneStageListener implements Animation.AnimationListener {
    public final LandingSequenceListener landing;

    public PlaneStageListener(LandingSequenceListener landingSequenceListener) {
        this.landing = landingSequenceListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The fly-over has no fill-after, so clearing the background keeps the plane from
        // reappearing at its start position once the animation ends.
        ImageUtil.clearBackground(landing.plane);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        AnimationSet parachuteSet = new AnimationSet(true);
        // Scaling from 0.1 to 1.0 with the pivot at the horizontal centre and bottom edge makes
        // the view grow upward from its base.
        ScaleAnimation scale = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1f);
        // Starts 320 dp above its place, the same height the plane starts at, and descends to 0
        // over 2100.
        TranslateAnimation translate = new TranslateAnimation(0, 0, -ScreenUtil.dp2px(320f), 0);
        parachuteSet.addAnimation(scale);
        parachuteSet.addAnimation(translate);
        parachuteSet.setDuration(2100);
        parachuteSet.setInterpolator(new LinearInterpolator());
        parachuteSet.setAnimationListener(new ParachuteAnimationListener(this));

        // Queued at the plane's start, so the parachute appears 700 into the plane's 2500 flight
        // and lands about 300 after the plane's animation ends.
        EnterEffectPlayer.postDelayed(
                landing.player,
                700,
                new ParachuteShowTask(this, parachuteSet));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

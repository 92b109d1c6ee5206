/*
 * Runs when the hero's side slide from HeroSlideStarter ends. It clears the hero background and
 * fades fadeView from opaque to transparent over 300, with HeroFinishListener attached to finish
 * the sequence.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

/**
 * 英雄滑动结束监听器
 */
public class HeroSlideEndListener implements Animation.AnimationListener {
    public final HeroSlideStarter heroSlide;

    public HeroSlideEndListener(HeroSlideStarter heroSlideStarter) {
        this.heroSlide = heroSlideStarter;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The slide has fill-after set and leaves the hero off screen, so its background can be
        // cleared without a visible jump.
        ImageUtil.clearBackground(
                heroSlide.heroDelay.heroFade.parachuteListener.planeStage.landing.hero);

        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(300);
        fadeOut.setInterpolator(new LinearInterpolator());
        fadeOut.setAnimationListener(new HeroFinishListener(this));
        // The fade runs on fadeView, a separate view from the slid one, so the fade's listener,
        // not the slide's, triggers the final cleanup.
        heroSlide.heroDelay.heroFade.parachuteListener.planeStage.landing.fadeView.startAnimation(fadeOut);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

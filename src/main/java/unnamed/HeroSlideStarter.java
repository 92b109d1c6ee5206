/*
 * Starts the hero's exit, queued by HeroDelayTask. It sets the hero_2 pose, then slides
 * heroSlideView to the left by the full screen width, with HeroSlideEndListener attached to
 * continue the chain.
 */
package unnamed;

import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.qk.live.R;

/**
 * 英雄侧滑启动器
 */
public class HeroSlideStarter implements Runnable {
    public final HeroDelayTask heroDelay;

    public HeroSlideStarter(HeroDelayTask heroDelayTask) {
        this.heroDelay = heroDelayTask;
    }

    @Override
    public void run() {
        ImageUtil.setBackgroundOrClear(
                heroDelay.heroFade.parachuteListener.planeStage.landing.hero, 
                R.drawable.live_ic_enter_effect_300_hero_2);

        // The distance is in pixels from ScreenUtil.screenWidth, so a view starting at the left
        // edge moves just fully off screen; Y stays unchanged.
        TranslateAnimation heroSlide = new TranslateAnimation(0, -ScreenUtil.screenWidth, 0, 0);
        heroSlide.setDuration(1500);
        heroSlide.setStartOffset(500);
        // Fill-after keeps the view at its final off-screen offset, so it does not snap back
        // during the 500 delay plus the 1500 slide and the fade that follows.
        heroSlide.setFillAfter(true);
        heroSlide.setInterpolator(new LinearInterpolator());
        heroSlide.setAnimationListener(new HeroSlideEndListener(this));
        heroDelay.heroFade.parachuteListener.planeStage.landing.heroSlideView.startAnimation(heroSlide);
    }
}

/*
 * Step between hero poses, queued by HeroFadeInListener. It puts the hero back to the hero_0
 * drawable and, after a delay of 500, queues HeroSlideStarter.
 */
package unnamed;

import com.qk.live.R;

/**
 * 英雄延迟任务
 */
public class HeroDelayTask implements Runnable {
    public final HeroFadeInListener heroFade;

    public HeroDelayTask(HeroFadeInListener heroFadeInListener) {
        this.heroFade = heroFadeInListener;
    }

    @Override
    public void run() {
        ImageUtil.setBackgroundOrClear(
                heroFade.parachuteListener.planeStage.landing.hero, 
                R.drawable.live_ic_enter_effect_300_hero_0);

        // Hands this task to HeroSlideStarter so the next stage can walk the same chain of fields
        // back to the landing views.
        EnterEffectPlayer.postDelayed(
                heroFade.parachuteListener.planeStage.landing.player, 
                500, 
                new HeroSlideStarter(this));
    }
}

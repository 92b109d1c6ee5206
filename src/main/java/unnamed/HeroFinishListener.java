/*
 * Final step of the landing sequence. It runs when the fade-out started by HeroSlideEndListener
 * ends: it hides hideView, clears the images of the land, tree and arrow views, and reports true
 * through the landing callback.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * 英雄淡出完成监听器
 */
public class HeroFinishListener implements Animation.AnimationListener {
    public final HeroSlideEndListener heroSlideEnd;

    public HeroFinishListener(HeroSlideEndListener heroSlideEndListener) {
        this.heroSlideEnd = heroSlideEndListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Walks back through each stage's stored reference to reach the LandingSequenceListener
        // that owns the views and the callback.
        ParachuteAnimationListener parachuteAnimationListener = heroSlideEnd.heroSlide.heroDelay.heroFade.parachuteListener;
        PlaneStageListener planeStageListener = parachuteAnimationListener.planeStage;
        LandingSequenceListener landingSequenceListener = planeStageListener.landing;
        landingSequenceListener.hideView.setVisibility(View.GONE);
        
        ImageUtil.clearImages(
            landingSequenceListener.land,
            landingSequenceListener.treeLeft,
            landingSequenceListener.treeLeftSecond,
            landingSequenceListener.treeRight,
            landingSequenceListener.arrow
        );
        
        // The callback fires only after the cleanup above, so a caller reacting to it finds the
        // views already hidden and cleared.
        landingSequenceListener.callback.onResult(true);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

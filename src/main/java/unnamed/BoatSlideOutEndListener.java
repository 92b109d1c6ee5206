/*
 * Listener that, when its animation ends, hides the boat view and clears the images of the sea
 * wave view and the wave image. It reaches all three through the Effect101StartListener held along
 * the fade runnable's chain; start and repeat do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides bodyView and clears both star views' images. Unlike HideViewsEndListener it reports
 * nothing; ShowAvatarEndListener does.
 */
public class BoatSlideOutEndListener implements Animation.AnimationListener {

    public final Effect101FadeRunnable effect101FadeRunnable;

    public BoatSlideOutEndListener(Effect101FadeRunnable effect101FadeRunnable) {
        this.effect101FadeRunnable = effect101FadeRunnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The seaListener, slideListener and startListener links must all be set by the time the
        // animation ends, or this line throws NullPointerException.
        effect101FadeRunnable.seaListener.slideListener.startListener.boatView.setVisibility(View.GONE);
        Effect101StartListener startListener = effect101FadeRunnable.seaListener.slideListener.startListener;
        ImageUtil.clearImages(startListener.seaWaveView, startListener.waveImage);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}

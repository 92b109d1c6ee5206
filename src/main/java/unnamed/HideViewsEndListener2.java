package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides bodyView and clears both star views' images. Unlike HideViewsEndListener it reports
 * nothing; ShowAvatarEndListener does.
 */
public class HideViewsEndListener2 implements Animation.AnimationListener {

    public final Effect101FadeRunnable effect101FadeRunnable;

    public HideViewsEndListener2(Effect101FadeRunnable effect101FadeRunnable) {
        this.effect101FadeRunnable = effect101FadeRunnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        effect101FadeRunnable.listener.runnable.startListener.bodyView.setVisibility(View.GONE);
        Effect101StartListener startListener = effect101FadeRunnable.listener.runnable.startListener;
        ImageUtil.clearImages(startListener.starView1, startListener.starView2);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}

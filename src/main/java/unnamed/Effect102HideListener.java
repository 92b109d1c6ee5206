/*
 * Ends effect 102 after the slide-out finishes. It hides hideView, passes the effect and earth
 * images to ImageUtil.clearImages, and then reports true to the callback.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * 隐藏
 */
public class Effect102HideListener implements Animation.AnimationListener {
    public final Effect102FallListener fallListener;

    public Effect102HideListener(Effect102FallListener fallListener) {
        this.fallListener = fallListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fallListener.dropListener.riseListener.slideListener.startListener.hideView.setVisibility(View.GONE);
        ImageUtil.clearImages(fallListener.dropListener.riseListener.slideListener.startListener.effectImage, fallListener.dropListener.riseListener.slideListener.startListener.earthImage);
        // Called last, after the hide and clear calls have returned, so whatever the callback does
        // follows the cleanup.
        fallListener.dropListener.riseListener.slideListener.startListener.callback.onResult(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}

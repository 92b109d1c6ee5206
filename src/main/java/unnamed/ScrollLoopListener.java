/*
 * Runs after a notice's first text scroll and decides what follows. Notices with count above 1
 * scroll their text again from the right edge. The rest clear the text and fade out, after a 3
 * second wait when the tail is visible.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class ScrollLoopListener implements Animation.AnimationListener {
    final SlideInListener listener;
    /**
     * Width of the text area in pixels, passed in from SlideInListener and used to scale the
     * repeat duration.
     */
    final int width;

    public ScrollLoopListener(SlideInListener listener, int width) {
        this.listener = listener;
        this.width = width;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (listener.bean.count > 1) {
            // Each repeat starts one parent width to the right and ends one text width to the
            // left, so the text crosses the whole area.
            TranslateAnimation slideLoop2 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            float contentLength = listener.banner.contentView.getPaint().measureText(listener.bean.content);
            // The duration is 5000 ms per area width of text, plus 5000 ms for crossing the area
            // itself: 600 px of text in a 300 px area gives 600/300*5000+5000 = 15000 ms.
            int duration = (int) (contentLength / width * 5000.0F + 5000.0F);
            slideLoop2.setDuration(duration);
            slideLoop2.setFillAfter(false);
            // The repeat count counts extra runs. With count 3, the repeat count is 1, giving 2
            // runs here plus the first scroll, so the text scrolls 3 times in all.
            slideLoop2.setRepeatCount(listener.bean.count - 2);
            slideLoop2.setInterpolator(new LinearInterpolator());
            slideLoop2.setAnimationListener(new ScrollEndListener(this));
            listener.banner.contentView.startAnimation(slideLoop2);
        } else {
            listener.banner.contentView.setText("");
            listener.banner.contentView.clearAnimation();
            if (listener.banner.tailView.getVisibility() == View.VISIBLE) {
                listener.banner.hostView.postDelayed(new ScrollHideTask(this), 3000L);
            } else {
                listener.banner.fadeOutBanner();
            }
        }
    }
}

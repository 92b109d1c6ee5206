/*
 * Closes the repeated text scroll started by ScrollLoopListener. When the last repeat ends, it
 * clears the content text and fades the banner out, which leads to the next notice.
 */
package unnamed;

import android.view.animation.Animation;

public class ScrollEndListener implements Animation.AnimationListener {
    final ScrollLoopListener loop;

    public ScrollEndListener(ScrollLoopListener loop) {
        this.loop = loop;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        loop.listener.banner.contentView.setText("");
        loop.listener.banner.fadeOutBanner();
    }
}

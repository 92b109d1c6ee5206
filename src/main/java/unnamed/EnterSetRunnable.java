/*
 * Starts the first leg of the slideView's path. The view is made visible, slides in from one
 * own-width to the right and drops from three quarters of its height above, with both moves
 * lasting 1600 ms. Its listener, EnterStartListener, starts the next leg when this one ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class EnterSetRunnable implements Runnable {

    public final EnterAnimationListener enterListener;

    public EnterSetRunnable(EnterAnimationListener enterListener) {
        this.enterListener = enterListener;
    }

    @Override
    public void run() {
        // With sharing turned off, each child keeps its own interpolator, so the horizontal move
        // stays linear while the vertical drop accelerates; the set's duration applies to both
        // children.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setDuration(1600);
        TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, .0f, Animation.ABSOLUTE, .0f, Animation.ABSOLUTE, .0f);
        translateAnimation1.setInterpolator(new LinearInterpolator());
        TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, .0f, Animation.ABSOLUTE, .0f, Animation.RELATIVE_TO_SELF, -.75f, Animation.RELATIVE_TO_SELF, .0f);
        translateAnimation2.setInterpolator(new AccelerateInterpolator());
        animationSet.addAnimation(translateAnimation1);
        animationSet.addAnimation(translateAnimation2);
        animationSet.setAnimationListener(new EnterStartListener(this));
        enterListener.slideView.setVisibility(View.VISIBLE);
        enterListener.slideView.startAnimation(animationSet);
    }

}

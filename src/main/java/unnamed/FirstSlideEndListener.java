/*
 * Continues the effect-101 avatar sequence. When the watched animation ends, avatarView slides
 * left from the screen width minus offset to that distance divided by 2.5 over 1500 ms, and then
 * SecondSlideEndListener takes over.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class FirstSlideEndListener implements Animation.AnimationListener {

    public final Effect101StartListener effect101StartListener;

    public FirstSlideEndListener(Effect101StartListener effect101StartListener) {
        this.effect101StartListener = effect101StartListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With a 1080-pixel screen and an offset of 80, the view travels from x = 1000 to 400;
        // fill-after keeps it at 400, where the next leg starts.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, ScreenUtil.screenWidth - effect101StartListener.offset, Animation.ABSOLUTE, (ScreenUtil.screenWidth - effect101StartListener.offset) / 2.5f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(1500);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new SecondSlideEndListener(this));
        effect101StartListener.avatarView.startAnimation(translateAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}

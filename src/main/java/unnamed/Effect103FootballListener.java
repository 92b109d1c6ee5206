/*
 * Watches the slideView slide in effect 103. When the slide starts, it replays the figure's
 * animated drawable, rolls the football back the way it came, and hands an Effect103FadeRunnable
 * to the player. When the slide ends, it hides hideView, clears the images on five views, drops
 * the held animations on background and land, and reports true to the callback.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.qk.live.R;

/**
 * 足球隐藏
 */
public class Effect103FootballListener implements Animation.AnimationListener {
    public final Effect103SlideRunnable slideRunnable;

    public Effect103FootballListener(Effect103SlideRunnable slideRunnable) {
        this.slideRunnable = slideRunnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ImageUtil.setImageResourceAnimated(slideRunnable.startListener.figureImage, R.drawable.live_anim_enter_effect_103);
        // 旋转加平移
        ObjectAnimator rotation = ObjectAnimator.ofFloat(slideRunnable.startListener.footballImage, "rotation", 0f + 360 * 5f, 360 * 0f);
        // Reverses the roll in Effect103StartListener: 1800 degrees (five turns) back to 0, while
        // translationX runs from -0.75 * slideDistance to -screenWidth / 2 - slideDistance / 2.
        // With 1080 and 300, that is -225 to -690 px in 1250 ms.
        ObjectAnimator translation = ObjectAnimator.ofFloat(slideRunnable.startListener.footballImage, "translationX", -slideRunnable.startListener.slideDistance * 0.75f, -ScreenUtil.screenWidth / 2 - slideRunnable.startListener.slideDistance / 2);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(rotation, translation);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(1250);
        set.start();
        // Effect103StartListener set the football GONE when the entry ended, so it is shown again
        // here.
        slideRunnable.startListener.footballImage.setVisibility(View.VISIBLE);
        // 背景渐隐
        EnterEffectPlayer.postDelayed(slideRunnable.startListener.player, 1150 + 1250, new Effect103FadeRunnable(this));
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        slideRunnable.startListener.hideView.setVisibility(View.GONE);
        ImageUtil.clearImages(
            slideRunnable.startListener.figureImage,
            slideRunnable.startListener.footballImage,
            slideRunnable.startListener.backgroundView,
            slideRunnable.startListener.landView,
            slideRunnable.startListener.stepView);
        // Drops the alpha-0 pose that Effect103FadeRunnable's fillAfter left on these two views.
        slideRunnable.startListener.backgroundView.clearAnimation();
        slideRunnable.startListener.landView.clearAnimation();
        slideRunnable.startListener.callback.onResult(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}

/*
 * Entry listener of effect 103. It holds the player, views, distances and callback, and every
 * later stage reads them through startListener. When the watched animation starts, it plays the
 * figure's animated drawable, fades in background and land, rolls the football in from the left,
 * and starts the step lights with placeStep at index 0. When it ends, the football is hidden, the
 * figure switches to a standing drawable, and an Effect103SlideRunnable is handed to the player.
 * That runnable leads on to the slide, the football's return, the fade and the final cleanup.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.qk.live.R;

/**
 * 开始
 */
public class Effect103StartListener implements Animation.AnimationListener {
    public final EnterEffectPlayer player;
    public final ImageView figureImage;
    public final View backgroundView;
    public final View landView;
    public final ImageView footballImage;
    /**
     * Pixel distance for the football's translationX; the roll-in ends at -0.75 of it, and the
     * return in Effect103FootballListener starts there.
     */
    public final int slideDistance;
    public final View stepView;
    /**
     * Not read here; Effect103SlideRunnable uses half of it in the slide distance.
     */
    public final int stepWidth;
    public final View hideView;
    public final AnimationCallback callback;
    public final View slideView;

    public Effect103StartListener(EnterEffectPlayer player, ImageView figureImage, View backgroundView, View landView, ImageView footballImage, int slideDistance, View stepView, int stepWidth, View hideView, AnimationCallback callback, View slideView) {
        this.player = player;
        this.figureImage = figureImage;
        this.backgroundView = backgroundView;
        this.landView = landView;
        this.footballImage = footballImage;
        this.slideDistance = slideDistance;
        this.stepView = stepView;
        this.stepWidth = stepWidth;
        this.hideView = hideView;
        this.callback = callback;
        this.slideView = slideView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ImageUtil.setImageResourceAnimated(figureImage, R.drawable.live_anim_enter_effect_103);
        // Both fades share 500 ms, so background and land appear together.
        final int duration = 500;
        Animation backgroundAnimation = new AlphaAnimation(0f, 1f);
        backgroundAnimation.setDuration(duration);
        backgroundAnimation.setInterpolator(new LinearInterpolator());
        // The drawable is applied before the view is made visible and the fade starts, so the fade
        // shows the new image.
        ImageUtil.setBackgroundOrClear(backgroundView, R.drawable.live_ic_enter_effect_103_bg);
        backgroundView.setVisibility(View.VISIBLE);
        backgroundView.startAnimation(backgroundAnimation);

        Animation landAnimation = new AlphaAnimation(0f, 1f);
        landAnimation.setDuration(duration);
        landAnimation.setInterpolator(new LinearInterpolator());
        ImageUtil.setBackgroundOrClear(landView, R.drawable.live_ic_enter_effect_103_land);
        landView.setVisibility(View.VISIBLE);
        landView.startAnimation(landAnimation);
        // 旋转加平移
        ObjectAnimator rotation = ObjectAnimator.ofFloat(footballImage, "rotation", 360 * 0f, 360 * 5f);
        // Five full turns while translationX goes from -screenWidth / 2 - slideDistance / 2 to
        // -0.75 * slideDistance. With 1080 and 300, that is -690 to -225 px over 3000 ms.
        // slideDistance / 2 is integer division.
        ObjectAnimator translation = ObjectAnimator.ofFloat(footballImage, "translationX", -ScreenUtil.screenWidth / 2 - slideDistance / 2, -slideDistance * 0.75f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(rotation, translation);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(3000);
        set.start();
        ImageUtil.setImageResource(footballImage, R.drawable.live_ic_enter_effect_103_football);
        footballImage.setVisibility(View.VISIBLE);
        // 步
        int[] delays = new int[]{1300, 1000, 300, 0, 200, 100, 0, 800};
        // Three arrays of eight entries each, passed together to placeStep. The ratios all lie
        // between 0.1 and 0.8, and the delays between 0 and 1300.
        float[] xRatios = new float[]{0.1f, 0.4f, 0.4f, 0.3f, 0.8f, 0.7f, 0.2f, 0.8f};
        float[] yRatios = new float[]{0.6f, 0.8f, 0.7f, 0.5f, 0.7f, 0.5f, 0.6f, 0.7f};
        // Starts at index 0; Effect103ScaleEndListener calls placeStep again with step + 1 after
        // each burst ends.
        EnterEffectPlayer.placeStep(player, stepView, delays, xRatios, yRatios, 0);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clears any view Animation still attached to the football before it is hidden.
        footballImage.clearAnimation();
        footballImage.setVisibility(View.GONE);
        // Swaps the animated figure drawable for the standing one while the scene waits.
        ImageUtil.setImageResource(figureImage, R.drawable.live_ic_enter_effect_103_stand);
        final int waitTime = 2000;
        // Passes waitTime 2000 with the slide stage. Effect103FootballListener puts the animated
        // figure drawable back when that slide starts.
        EnterEffectPlayer.postDelayed(player, waitTime, new Effect103SlideRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}

/*
 * Entry listener of effect 102. It holds the player, views, distances and callback, and every
 * later stage reads them through startListener. Its two callbacks start two separate chains. On
 * start, the earth fades in and begins to spin, continued by Effect102SpinListener and
 * Effect102SpinEndListener. On end, slideView rises, and Effect102SlideListener, RiseListener,
 * DropListener and FallListener carry the motion down, up, down-right and then off screen.
 * Effect102HideListener finishes by calling callback.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.qk.live.R;

/**
 * 开始
 */
public class Effect102StartListener implements Animation.AnimationListener {
    public final ImageView effectImage;
    public final ImageView earthImage;
    public final View slideView;
    /**
     * Width in pixels that sets the drop's quarter-width shift to the right and the size of the
     * final leftward exit.
     */
    public final int slideWidth;
    /**
     * Base vertical distance: each bounce peaks at 0.75 of it, and the final exit climbs to 2
     * times it.
     */
    public final int riseDistance;
    public final View hideView;
    public final AnimationCallback callback;
    public final EnterEffectPlayer player;

    public Effect102StartListener(EnterEffectPlayer player, ImageView effectImage, ImageView earthImage, int riseDistance, int slideWidth, View hideView, AnimationCallback callback, View slideView) {
        this.player = player;
        this.effectImage = effectImage;
        this.earthImage = earthImage;
        this.riseDistance = riseDistance;
        this.slideWidth = slideWidth;
        this.hideView = hideView;
        this.callback = callback;
        this.slideView = slideView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ImageUtil.setImageResourceAnimated(effectImage, R.drawable.live_anim_enter_effect_102);
        // Passing true shares the linear interpolator. The set's 500 ms duration is passed down to
        // the fade and to the 0-to-30 degree turn about the view's centre.
        AnimationSet set = new AnimationSet(true);
        Animation earthAnimation = new AlphaAnimation(0f, 1f);
        Animation rotateAnimation = new RotateAnimation(0f, 30f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(earthAnimation);
        set.addAnimation(rotateAnimation);
        set.setFillAfter(true);
        set.setDuration(500);
        set.setInterpolator(new LinearInterpolator());
        set.setAnimationListener(new Effect102SpinListener(this));
        // Made visible just before the set starts; the fade from alpha 0 keeps the earth unseen on
        // its first frame.
        earthImage.setVisibility(View.VISIBLE);
        earthImage.startAnimation(set);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // First rise: Y goes from the dp2px(5.0f) offset to -0.75 * riseDistance, for example -150
        // px for 200, over 750 ms. fillAfter holds the top so that Effect102SlideListener starts
        // from there.
        Animation slideAnimation = new TranslateAnimation(0, 0, -ScreenUtil.dp2px(5.0f), -riseDistance * 0.75f);
        slideAnimation.setDuration(750);
        slideAnimation.setFillAfter(true);
        slideAnimation.setAnimationListener(new Effect102SlideListener(this));
        slideView.startAnimation(slideAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}

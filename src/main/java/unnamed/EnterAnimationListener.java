/*
 * Starts an entrance effect made of chained view animations. When the watched animation starts, a
 * star-land background appears. When it ends, a UFO flies in and the player's scale effect runs on
 * star views in turn. The instance holds every view, the player and the callback, and all later
 * stages reach them through back-reference chains such as enterListener.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.qk.live.R;

public class EnterAnimationListener implements Animation.AnimationListener {

    public final EnterEffectPlayer player;
    public final View starLandView;
    public final View ufoView;
    public final View star1View;
    public final View star2View;
    public final View star3View;
    public final View star4View;
    public final View slideStarView;
    public final View fadeStarView;
    public final ImageView enterImageView;
    public final View slideView;
    public final View hideView;
    public final AnimationCallback callback;

    public EnterAnimationListener(EnterEffectPlayer player, View starLandView, View ufoView, View star1View, View star2View, View star3View, View star4View, View slideStarView, View fadeStarView, ImageView enterImageView, View slideView, View hideView, AnimationCallback callback) {
        this.player = player;
        this.starLandView = starLandView;
        this.ufoView = ufoView;
        this.star1View = star1View;
        this.star2View = star2View;
        this.star3View = star3View;
        this.star4View = star4View;
        this.slideStarView = slideStarView;
        this.fadeStarView = fadeStarView;
        this.enterImageView = enterImageView;
        this.slideView = slideView;
        this.hideView = hideView;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ImageUtil.setBackgroundOrClear(starLandView, R.drawable.live_ic_enter_effect_401_star_land);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The UFO starts one screen width plus its own width to the left, which puts it fully off
        // screen, and 1.5 of its height above; with a 1080-pixel screen and a 200-pixel UFO it
        // moves from x = -1280 to 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, -ScreenUtil.screenWidth - ufoView.getWidth(), Animation.ABSOLUTE, .0f, Animation.RELATIVE_TO_SELF, -1.5f, Animation.RELATIVE_TO_SELF, .0f);
        translateAnimation.setDuration(1200);
        translateAnimation.setInterpolator(new LinearInterpolator());
        ufoView.setBackgroundResource(R.drawable.live_ic_enter_effect_401_ufo);
        ufoView.startAnimation(translateAnimation);
        ImageUtil.setBackgroundOrClear(star1View, R.drawable.live_ic_enter_effect_401_star_1);
        EnterEffectPlayer.playScaleEffect(player, star1View, 0);
        // The other star tasks follow at delays of 200, 300 and 400; both tasks posted at 1200
        // match the UFO's 1200 ms duration, so the star slide and the slideView entrance begin as
        // the UFO arrives.
        EnterEffectPlayer.postDelayed(player, 200, new StarTwoShowTask(this));
        EnterEffectPlayer.postDelayed(player, 300, new StarFourShowTask(this));
        EnterEffectPlayer.postDelayed(player, 400, new StarThreeShowTask(this));
        EnterEffectPlayer.postDelayed(player, 1200, new StarSlideRunnable(this));
        EnterEffectPlayer.postDelayed(player, 1200, new EnterSetRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}

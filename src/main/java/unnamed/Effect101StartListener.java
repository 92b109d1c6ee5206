/*
 * Entry listener of effect 101. It holds the player, every view, an offset and the callback, and
 * each later stage reaches them through startListener. When the watched animation starts, it sets
 * the sea background. When it ends, three animations start at once: the sea slides right, the
 * island fades in, and the avatar slides left. An Effect101SlideListener watches the avatar's
 * slide and leads on to the boat, sea and fade stages; FirstSlideEndListener watches the sea's
 * slide.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.qk.live.R;

/**
 * 开始
 */
public class Effect101StartListener implements Animation.AnimationListener {
    public final EnterEffectPlayer player;
    public final View seaView;
    /**
     * Pixels subtracted from ScreenUtil.screenWidth to get how far the sea slides.
     */
    public final int offset;
    public final View islandView;
    public final View avatarView;
    public final View seaWaveView;
    public final ImageView waveImage;
    public final View boatView;
    public final View flagView;
    public final View hatView;
    public final AnimationCallback callback;

    public Effect101StartListener(EnterEffectPlayer player, View seaView, int offset, View islandView, View avatarView, View seaWaveView, ImageView waveImage, View boatView, View flagView, View hatView, AnimationCallback callback) {
        this.player = player;
        this.seaView = seaView;
        this.offset = offset;
        this.islandView = islandView;
        this.avatarView = avatarView;
        this.seaWaveView = seaWaveView;
        this.waveImage = waveImage;
        this.boatView = boatView;
        this.flagView = flagView;
        this.hatView = hatView;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // 大海
        ImageUtil.setBackgroundOrClear(seaView, R.drawable.live_ic_enter_effect_101_sea);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Goes from the sea's layout spot to an absolute screenWidth - offset pixels to the right;
        // for example, 1080 - 200 = 880 px. fillAfter keeps the sea at that end point after the
        // 4000 ms instead of snapping back.
        Animation seaAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, ScreenUtil.screenWidth - offset, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        seaAnimation.setDuration(4000);
        seaAnimation.setFillAfter(true);
        seaAnimation.setInterpolator(new LinearInterpolator());
        seaAnimation.setAnimationListener(new FirstSlideEndListener(this));
        seaView.startAnimation(seaAnimation);
        // 岛屿
        Animation islandAnimation = new AlphaAnimation(0f, 1f);
        // The island fades from alpha 0 to 1 over 1000 ms, a quarter of the sea's run, and has no
        // listener of its own.
        islandAnimation.setDuration(1000);
        islandAnimation.setInterpolator(new LinearInterpolator());
        islandView.setBackgroundResource(R.drawable.live_ic_enter_effect_101_island);
        islandView.startAnimation(islandAnimation);
        // Moves left by the avatar's current width plus the screen width; for example, 300 + 1080
        // = 1380 px. An avatar that starts anywhere on screen therefore ends fully off its left
        // edge. getWidth() is 0 until the view is laid out, which would leave only the screen
        // width.
        Animation avatarAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, -avatarView.getWidth() - ScreenUtil.screenWidth, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        avatarAnimation.setDuration(2000);
        avatarAnimation.setInterpolator(new LinearInterpolator());
        avatarAnimation.setAnimationListener(new Effect101SlideListener(this));
        // The avatar drawable is set just before its slide, and Effect101SlideListener clears it
        // again when the slide ends.
        ImageUtil.setBackgroundOrClear(avatarView, R.drawable.live_ic_enter_effect_101_0);
        avatarView.startAnimation(avatarAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}

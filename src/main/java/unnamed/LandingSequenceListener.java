/*
 * Drives the landing enter effect. The animation this listener is attached to first puts the land
 * drawable in place. When that animation ends, this listener starts the trees and arrow rising and
 * queues the plane's fly-over. Later stages each keep a reference to the stage before them and
 * walk back to this object for every view, the player and the callback. The plane's listener
 * queues the parachute descent, which leads through the hero's poses and slide to a fade.
 * HeroFinishListener then cleans up and calls callback.onResult(true).
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.qk.live.R;

/**
 * 降落序列动画监听器
 */
public class LandingSequenceListener implements Animation.AnimationListener {
    /**
     * Used for every postDelayed in the chain, so all delayed steps go through this one player.
     */
    public final EnterEffectPlayer player;
    public final View land;
    public final View treeLeft;
    public final View treeRight;
    public final View treeLeftSecond;
    public final View arrow;
    public final View hero;
    public final View parachute;
    public final View heroLabel;
    /**
     * Set to GONE by HeroFinishListener as the last visible change before the callback.
     */
    public final View hideView;
    public final AnimationCallback callback;
    /**
     * Faded out by HeroSlideEndListener; that fade's end is what finishes the sequence.
     */
    public final View fadeView;
    /**
     * Carries the parachute descent from ParachuteShowTask and later the hero's side slide from
     * HeroSlideStarter; starting the second animation replaces the first.
     */
    public final View heroSlideView;
    public final View plane;

    public LandingSequenceListener(EnterEffectPlayer player, View land, View treeLeft, View treeRight,
                           View treeLeftSecond, View arrow, View hero, View parachute,
                           View heroLabel, View hideView, AnimationCallback callback,
                           View fadeView, View heroSlideView, View plane) {
        this.player = player;
        this.land = land;
        this.treeLeft = treeLeft;
        this.treeRight = treeRight;
        this.treeLeftSecond = treeLeftSecond;
        this.arrow = arrow;
        this.hero = hero;
        this.parachute = parachute;
        this.heroLabel = heroLabel;
        this.hideView = hideView;
        this.callback = callback;
        this.fadeView = fadeView;
        this.heroSlideView = heroSlideView;
        this.plane = plane;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each of these translations goes from one own-height below (Y 1.0 relative to self) to 0,
        // so the view rises into place by exactly its own height, whatever its size.
        TranslateAnimation treeLeftAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        treeLeftAnim.setDuration(500);
        treeLeftAnim.setInterpolator(new LinearInterpolator());

        ImageUtil.setBackgroundOrClear(treeLeft, R.drawable.live_ic_enter_effect_300_tree_left);
        treeLeft.setVisibility(View.VISIBLE);
        treeLeft.startAnimation(treeLeftAnim);

        TranslateAnimation treeRightAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        treeRightAnim.setDuration(500);
        treeRightAnim.setInterpolator(new LinearInterpolator());
        // TreeRightShowTask runs after a delay of 200 and treeLeftSecond after 500, so the three
        // trees come up in staggered order with each rise lasting 500.
        EnterEffectPlayer.postDelayed(player, 200, new TreeRightShowTask(this, treeRightAnim));

        TranslateAnimation treeLeftSecondAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        treeLeftSecondAnim.setDuration(500);
        treeLeftSecondAnim.setInterpolator(new LinearInterpolator());
        EnterEffectPlayer.postDelayed(player, 500, new TreeLeftShowTask(this, treeLeftSecondAnim));

        TranslateAnimation arrowAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        arrowAnim.setDuration(800);
        arrowAnim.setInterpolator(new LinearInterpolator());
        // The arrow uses the same 500 delay as the second left tree but rises over 800, so it
        // settles after the trees.
        EnterEffectPlayer.postDelayed(player, 500, new ArrowShowTask(this, arrowAnim));

        // Passing true makes the rotate, scale and translate share the set's linear interpolator
        // and 2500 duration.
        AnimationSet planeAnim = new AnimationSet(true);
        // The plane turns from 0 to 20 degrees and grows from 0.75 to 1.5 times its size, both
        // about its centre, so it tilts and nears while crossing.
        RotateAnimation rotate = new RotateAnimation(0f, 20f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation scale = new ScaleAnimation(0.75f, 1.5f, 0.75f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // X moves left by the screen width plus 150 dp, which ends the plane fully past the left
        // edge. Y goes from 320 dp up to 270 dp up, so it drops 50 dp on the way.
        TranslateAnimation translate = new TranslateAnimation(
                0, -(ScreenUtil.screenWidth + ScreenUtil.dp2px(150f)),
                -ScreenUtil.dp2px(320f), -ScreenUtil.dp2px(270f));
        planeAnim.addAnimation(rotate);
        planeAnim.addAnimation(scale);
        planeAnim.addAnimation(translate);
        planeAnim.setDuration(2500);
        planeAnim.setInterpolator(new LinearInterpolator());
        planeAnim.setAnimationListener(new PlaneStageListener(this));
        // Like the first right tree, the plane starts after a delay of 200. Its PlaneStageListener
        // queues the parachute when the plane's animation starts, not when it ends.
        EnterEffectPlayer.postDelayed(player, 200, new PlaneShowTask(this, planeAnim));
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The land drawable is set when the driving animation starts, so it is in place before any
        // tree or arrow appears.
        ImageUtil.setBackgroundOrClear(land, R.drawable.live_ic_enter_effect_300_land);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

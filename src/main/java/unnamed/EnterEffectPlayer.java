/*
 * Plays animated entrance effects for live-room messages one at a time and holds the rest in a
 * first-in, first-out queue. addEnterEffect queues a message and, while nothing is playing, takes
 * the head and passes it to playEffect. playEffect plays an SVGA animation when the message has an
 * SVGA URL, or else a layout chosen by effectType, inflating that layout's ViewStub on first use
 * and keeping the view. Each effect chains view animations and runnables posted on liveModeView,
 * and its last step calls the AnimationCallback, which clears playing and calls
 * addEnterEffect(null) to start the next message. The static methods other than prepareEffect
 * forward to this player's fields and helpers so listener and runnable classes can reach them.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.room.LiveModeView;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one activity and one LiveModeView. Its fields are read and written both from
 * animation callbacks and from the synchronized addEnterEffect.
 */
public class EnterEffectPlayer {
    /**
     * Each effect view field stays null until playEffect first inflates the ViewStub for that
     * effect type. After that, every later message of that type reuses the same view, which stays
     * GONE until its play method makes it visible.
     */
    public View effect1View;
    public View effect3View;
    public View effect100View;
    public View effect101View;
    public View effect102View;
    public View effect103View;
    public View effect200View;
    public View effect300View;
    public View effect400View;
    public View effect401View;
    /**
     * Used for any message with a non-empty svgaUrl, whatever its effectType.
     */
    public View svgaEffectView;
    /**
     * Messages waiting to play, in arrival order. Created by the first addEnterEffect call, and
     * cleared whenever liveModeView reports effects as not ready or not allowed.
     */
    public List<LiveMessage> queue;
    /**
     * True from the moment a message is taken off the queue until its AnimationCallback fires, or
     * until starting it throws. While true, addEnterEffect only queues.
     */
    public boolean playing;
    /**
     * Used by addEnterEffect as the activity in which playEffect looks up the effect ViewStubs.
     */
    public BaseActivity activity;
    /**
     * Hosts every delayed step posted through postDelayed, and supplies the effectReady and
     * effectAllowed flags checked before queueing.
     */
    public LiveModeView liveModeView;

    public EnterEffectPlayer(BaseActivity baseActivity, LiveModeView liveModeView) {
        this.activity = baseActivity;
        this.liveModeView = liveModeView;
    }

    /**
     * Returns the value it stored, so a caller can set the flag and test it in one expression. The
     * queue callback in addEnterEffect uses it to mark playback finished.
     */
    public static boolean setPlaying(EnterEffectPlayer player, boolean playing) {
        player.playing = playing;
        return playing;
    }

    public static BaseActivity getActivity(EnterEffectPlayer player) {
        return player.activity;
    }

    public static View getEffect3View(EnterEffectPlayer player) {
        return player.effect3View;
    }

    /**
     * Lets listener and runnable classes schedule steps on this player's liveModeView.
     */
    public static void postDelayed(EnterEffectPlayer player, int delay, Runnable runnable) {
        player.postDelayed(delay, runnable);
    }

    /**
     * Entry point for the next step of moveToPositions, called with the same arrays and an index.
     */
    public static void placeStep(EnterEffectPlayer player, View view, int[] delays, float[] xRatios, float[] yRatios, int index) {
        player.moveToPositions(view, delays, xRatios, yRatios, index);
    }

    /**
     * Lets listener classes run playScale with mode 0 or 1.
     */
    public static void playScaleEffect(EnterEffectPlayer player, View view, int mode) {
        player.playScale(view, mode);
    }

    public static void prepareEffect(LiveMessage liveMessage) {
        BaseApplication.isDebugBuild();
    }

    public void release() {
        // Clears the activity reference that playEffect uses to inflate ViewStubs.
        this.activity = null;
    }

    /**
     * Runs the runnable after delay milliseconds on liveModeView's message queue. When
     * liveModeView is null, or posting throws, the runnable never runs, and any effect chained
     * through it stops at that step.
     */
    public final void postDelayed(int delay, Runnable runnable) {
        // The field is copied to a local so the null check and the post use the same reference.
        LiveModeView modeView = this.liveModeView;
        if (modeView != null) {
            long delayMillis = delay;
            try {
                modeView.postDelayed(runnable, delayMillis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every effect layout played here except the SVGA one must contain iv_head and tv_name;
     * bindUserInfo fills them from the message before any animation starts.
     */
    public final void bindUserInfo(LiveMessage liveMessage, View view) {
        ImageUtil.loadHeadCircle(view.findViewById(R.id.iv_head), liveMessage.head);
        ((TextView) view.findViewById(R.id.tv_name)).setText(liveMessage.name);
    }

    /**
     * Timeline: slides in from the right over 3500 ms, holds 1000 ms, then slides out one parent
     * width to the left over 3500 ms. That is 8000 ms in all before the view is hidden and the
     * callback fires.
     */
    public final void playEffect1(LiveMessage liveMessage, final View effectView, final AnimationCallback animationCallback) {
        bindUserInfo(liveMessage, effectView);
        final ImageView imageView = (ImageView) effectView.findViewById(R.id.iv_effect);
        // The view slides from one parent width to the right back to its layout position. With a
        // 1080 px wide parent, it starts 1080 px to the right.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(3500L);
        translateAnimation.setInterpolator(new LinearInterpolator());
        // Without fill-after the view falls back to its layout position at the end, which is where
        // the slide ends, so there is no visible jump before the second animation.
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The frame animation starts together with the slide, so it plays during both the
                // entry and the exit.
                ImageUtil.setImageResourceAnimated(imageView, R.drawable.live_anim_enter_effect_1);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Moves from the layout position to one parent width left of it. With a 1080 px
                // parent the view ends 1080 px to the left, fully off screen.
                TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                translateAnimation2.setDuration(3500L);
                translateAnimation2.setInterpolator(new LinearInterpolator());
                translateAnimation2.setFillAfter(false);
                // This start offset is the 1000 ms pause on screen between entry and exit.
                translateAnimation2.setStartOffset(1000L);
                translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The frame animation is stopped only after the view is hidden.
                        effectView.setVisibility(View.GONE);
                        ImageUtil.stopAnimation(imageView);
                        animationCallback.onResult(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                effectView.startAnimation(translateAnimation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The view was inflated GONE, so it must be made visible before the animation can be seen.
        effectView.setVisibility(View.VISIBLE);
        effectView.startAnimation(translateAnimation);
    }

    /**
     * Runs in stages. contentView flies in from the right and from above, then settles into its
     * layout position. The image then changes twice, 150 ms and then 850 ms later, an arrow shoots
     * off to the right, and finally contentView fades out. Only after the fade does the whole
     * effect hide and report completion.
     */
    public final void playEffect100(LiveMessage liveMessage, final View effectView, final AnimationCallback animationCallback) {
        bindUserInfo(liveMessage, effectView);
        final View arrowView = effectView.findViewById(R.id.v_arrow);
        // The arrow is reused across plays and may have been left visible, so it is hidden until
        // its stage comes.
        arrowView.setVisibility(View.GONE);
        final View contentView = effectView.findViewById(R.id.v_effect);
        final ImageView imageView = (ImageView) effectView.findViewById(R.id.iv_effect);
        // X goes from one parent width to the right to 1.5 own widths left, and Y from 1.5 own
        // heights up to 0.5 own heights up, linearly over 2000 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, -1.5f, Animation.RELATIVE_TO_SELF, -1.5f, Animation.RELATIVE_TO_SELF, -0.5f);
        translateAnimation.setDuration(2000L);
        translateAnimation.setInterpolator(new LinearInterpolator());
        // Fill-after holds contentView at the end of the fly-in until the settling animation
        // replaces it.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ImageUtil.setImageResource(imageView, R.drawable.live_ic_enter_effect_100_3);
                // Settles from one own width left and half an own height up to the layout
                // position, decelerating over 800 ms.
                TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
                translateAnimation2.setDuration(800L);
                translateAnimation2.setInterpolator(new DecelerateInterpolator());
                translateAnimation2.setFillAfter(false);
                translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ImageUtil.setImageResource(imageView, R.drawable.live_ic_enter_effect_100_4);
                        // Both delays go through postDelayed on liveModeView, so these image
                        // changes happen 150 ms and then a further 850 ms after the settle ends.
                        EnterEffectPlayer.postDelayed(EnterEffectPlayer.this, 150, new Runnable() {
                            @Override
                            public void run() {
                                ImageUtil.setImageResource(imageView, R.drawable.live_ic_enter_effect_100_5);
                                EnterEffectPlayer.postDelayed(EnterEffectPlayer.this, 850, new Runnable() {
                                    @Override
                                    public void run() {
                                        // The arrow gets its drawable just before it is shown and
                                        // animated, and it is cleared again once its flight ends.
                                        ImageUtil.setBackgroundOrClear(arrowView, R.drawable.live_ic_enter_effect_100_8);
                                        arrowView.setVisibility(View.VISIBLE);
                                        ImageUtil.setImageResource(imageView, R.drawable.live_ic_enter_effect_100_6);
                                        // The arrow moves from its position to one parent width
                                        // right and three quarters of its height up in 1000 ms.
                                        // Fill-after keeps it there until it is hidden.
                                        TranslateAnimation translateAnimation3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.75f);
                                        translateAnimation3.setDuration(1000L);
                                        translateAnimation3.setInterpolator(new LinearInterpolator());
                                        translateAnimation3.setFillAfter(true);
                                        translateAnimation3.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                arrowView.setVisibility(View.GONE);
                                                ImageUtil.clearImages(arrowView);
                                                ImageUtil.setImageResourceAnimated(imageView, R.drawable.live_anim_enter_effect_100_2);
                                                // Fades contentView from opaque to transparent over
                                                // 1000 ms, after a 1200 ms start offset during which
                                                // the animated drawable 100_2 plays at full opacity.
                                                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                                                alphaAnimation.setDuration(1000L);
                                                alphaAnimation.setStartOffset(1200L);
                                                alphaAnimation.setInterpolator(new AccelerateInterpolator());
                                                // Fill-after keeps contentView transparent until the
                                                // outer view is hidden, so the content does not
                                                // flash back at full opacity.
                                                alphaAnimation.setFillAfter(true);
                                                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {
                                                        effectView.setVisibility(View.GONE);
                                                        ImageUtil.clearImages(imageView);
                                                        // The callback is the last step, so the queue moves
                                                        // on only after the view is hidden and its images
                                                        // are cleared.
                                                        animationCallback.onResult(true);
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {
                                                    }

                                                    @Override
                                                    public void onAnimationStart(Animation animation) {
                                                    }
                                                });
                                                contentView.startAnimation(alphaAnimation);
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {
                                            }

                                            @Override
                                            public void onAnimationStart(Animation animation) {
                                            }
                                        });
                                        arrowView.startAnimation(translateAnimation3);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                contentView.startAnimation(translateAnimation2);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                ImageUtil.setImageResourceAnimated(imageView, R.drawable.live_anim_enter_effect_100_1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        effectView.setVisibility(View.VISIBLE);
        // The animation runs on contentView while visibility is set on effectView, the outer
        // inflated view.
        contentView.startAnimation(translateAnimation);
    }

    public final void playEffect101(LiveMessage liveMessage, View view, AnimationCallback animationCallback) {
        bindUserInfo(liveMessage, view);
        View seaView = view.findViewById(R.id.v_sea);
        // The sea is given a fixed width, and its right margin is the screen width minus that
        // width. With a 1080 px screen and a seaWidth of 1188 px, the right margin is -108 px.
        int seaWidth = ScreenUtil.getScaledWidth(1100);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seaView.getLayoutParams();
        layoutParams.width = seaWidth;
        layoutParams.rightMargin = ScreenUtil.screenWidth - seaWidth;
        View islandView = view.findViewById(R.id.v_island);
        View effectZeroView = view.findViewById(R.id.v_effect_0);
        View effectOneView = view.findViewById(R.id.v_effect_1);
        // The second effect layer and the fruit view start hidden on every play, since the
        // inflated view is reused.
        effectOneView.setVisibility(View.GONE);
        View fruitView = view.findViewById(R.id.v_effect_fruit);
        fruitView.setVisibility(View.GONE);
        View effectSeaView = view.findViewById(R.id.v_effect_sea);
        ImageUtil.enableHardwareLayer(seaView, islandView, effectZeroView, effectOneView, effectSeaView);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_effect_1);
        // The sea rises from one of its own heights below into place over 500 ms. The later steps
        // are driven by Effect101StartListener.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(500L);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setFillAfter(false);
        // Effect101StartListener receives every view and the callback, so every step after the sea
        // rises, including the final onResult call, depends on it.
        translateAnimation.setAnimationListener(new Effect101StartListener(this, seaView, seaWidth, islandView,
                effectZeroView, effectSeaView, imageView, effectOneView, fruitView, view, animationCallback));
        view.setVisibility(View.VISIBLE);
        seaView.startAnimation(translateAnimation);
    }

    public final void playEffect102(LiveMessage liveMessage, View view, AnimationCallback animationCallback) {
        bindUserInfo(liveMessage, view);
        ImageView earthView = (ImageView) view.findViewById(R.id.iv_earth);
        // The earth starts hidden, and its size is set before any later step shows it.
        earthView.setVisibility(View.GONE);
        int width = ScreenUtil.screenWidth;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) earthView.getLayoutParams();
        // The earth is made a square one screen width on each side, and the negative bottom margin
        // pushes its lower half out of the layout. On a 1080 px screen it is 1080 by 1080 px with
        // a -540 px bottom margin.
        layoutParams.height = width;
        layoutParams.width = width;
        layoutParams.bottomMargin = -width / 2;
        View contentView = view.findViewById(R.id.v_effect);
        ImageView heroView = (ImageView) view.findViewById(R.id.iv_hero);
        int offsetX = ScreenUtil.dp2px(118.0f);
        int offsetY = ScreenUtil.dp2px(72.0f);
        // The four-float constructor takes absolute pixel offsets. If dp2px(118) is 354 and
        // dp2px(72) is 216 on a 1080 px screen, contentView starts 540 + 354 = 894 px right and
        // 270 px up, and decelerates over 2000 ms toward dp2px(5) px above its position.
        TranslateAnimation translateAnimation = new TranslateAnimation(ScreenUtil.screenWidth / 2 + offsetX, 0.0f, -offsetY * 1.25f, -ScreenUtil.dp2px(5.0f));
        translateAnimation.setDuration(2000L);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        // Effect102StartListener receives both offsets, the hero, earth and content views, and the
        // callback, so it drives every later step and the completion.
        translateAnimation.setAnimationListener(new Effect102StartListener(this, heroView, earthView, offsetY, offsetX,
                view, animationCallback, contentView));
        view.setVisibility(View.VISIBLE);
        contentView.startAnimation(translateAnimation);
    }

    public final void playEffect103(LiveMessage liveMessage, View view, AnimationCallback animationCallback) {
        bindUserInfo(liveMessage, view);
        View bgView = view.findViewById(R.id.v_bg);
        // The background, land, star and football views start hidden on every play and are left
        // for Effect103StartListener to reveal.
        bgView.setVisibility(View.GONE);
        View landView = view.findViewById(R.id.v_land);
        landView.setVisibility(View.GONE);
        View starView = view.findViewById(R.id.v_star);
        starView.setVisibility(View.GONE);
        ImageView footballView = (ImageView) view.findViewById(R.id.iv_football);
        footballView.setVisibility(View.GONE);
        View contentView = view.findViewById(R.id.v_effect);
        ImageView heroView = (ImageView) view.findViewById(R.id.iv_hero);
        int heroWidth = ScreenUtil.dp2px(168.0f);
        int offset = ScreenUtil.dp2px(22.0f);
        // The content starts half a screen plus half the hero width to the right. With a 1080 px
        // screen and a 504 px hero, that is 540 + 252 = 792 px, and it moves linearly to its
        // position over 3000 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(ScreenUtil.screenWidth / 2 + heroWidth / 2, 0.0f, 0.0f, 0.0f);
        translateAnimation.setDuration(3000L);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new Effect103StartListener(this, heroView, bgView, landView,
                footballView, offset, starView, heroWidth, view, animationCallback, contentView));
        view.setVisibility(View.VISIBLE);
        contentView.startAnimation(translateAnimation);
    }

    /**
     * Places the view at the given relative position, then schedules the next step after its delay.
     */
    public final void moveToPositions(View view, int[] delays, float[] xRatios, float[] yRatios, int index) {
        // The chain ends once index reaches delays.length. xRatios and yRatios must hold at least
        // delays.length entries.
        if (index < delays.length) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // The left margin is a fraction of the screen width, truncated to whole pixels. For
            // example, 0.25 on a 1080 px screen gives 270 px.
            layoutParams.leftMargin = (int) (xRatios[index] * ScreenUtil.screenWidth);
            // The top margin is a fraction of a 180 dp band rather than of the screen height. A
            // ratio of 0.5 gives half of dp2px(180).
            layoutParams.topMargin = (int) (yRatios[index] * ScreenUtil.dp2px(180.0f));
            view.requestLayout();
            // This step's delay is how long the view stays here. PositionStepRunnable then gets
            // the same arrays and this index to continue the chain.
            postDelayed(delays[index], new PositionStepRunnable(this, view, delays, xRatios, yRatios, index));
        }
    }

    /**
     * Timeline: contentView slides in from one parent width right over 3000 ms while decelerating,
     * holds for 2000 ms, then accelerates one parent width left over 2000 ms before the view is
     * hidden and the callback fires.
     */
    public final void playEffect200(LiveMessage liveMessage, final View effectView, final AnimationCallback animationCallback) {
        bindUserInfo(liveMessage, effectView);
        final View contentView = effectView.findViewById(R.id.v_effect);
        final ImageView imageView = (ImageView) effectView.findViewById(R.id.iv_effect);
        final ImageView frameView = (ImageView) effectView.findViewById(R.id.iv_effect_2);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(3000L);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The exit moves from the layout position to one parent width left, so contentView
                // leaves the screen completely.
                TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                translateAnimation2.setDuration(2000L);
                translateAnimation2.setInterpolator(new AccelerateInterpolator());
                translateAnimation2.setFillAfter(false);
                // This offset is the 2000 ms the effect stays on screen before leaving.
                translateAnimation2.setStartOffset(2000L);
                translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        effectView.setVisibility(View.GONE);
                        ImageUtil.stopAnimation(imageView);
                        animationCallback.onResult(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                contentView.startAnimation(translateAnimation2);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Both the animated drawable and the frame sequence on iv_effect_2 start when the
                // slide-in starts, not when it ends.
                ImageUtil.setImageResourceAnimated(imageView, R.drawable.live_anim_enter_effect_200_1);
                int[] frames = {R.drawable.live_ic_enter_effect_200_2_1, R.drawable.live_ic_enter_effect_200_2_2,
                        R.drawable.live_ic_enter_effect_200_2_3, R.drawable.live_ic_enter_effect_200_2_4,
                        R.drawable.live_ic_enter_effect_200_2_5, R.drawable.live_ic_enter_effect_200_2_6,
                        R.drawable.live_ic_enter_effect_200_2_7, R.drawable.live_ic_enter_effect_200_2_8,
                        R.drawable.live_ic_enter_effect_200_2_9, R.drawable.live_ic_enter_effect_200_2_10,
                        R.drawable.live_ic_enter_effect_200_2_11, R.drawable.live_ic_enter_effect_200_2_12,
                        R.drawable.live_ic_enter_effect_200_2_13, R.drawable.live_ic_enter_effect_200_2_14,
                        R.drawable.live_ic_enter_effect_200_2_15, R.drawable.live_ic_enter_effect_200_2_16,
                        R.drawable.live_ic_enter_effect_200_2_17, 0};
                AnimationUtil.playFrames(frameView, frames, 100, 3000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        effectView.setVisibility(View.VISIBLE);
        contentView.startAnimation(translateAnimation);
    }

    /**
     * Timeline: slides in from one parent width right and 1.5 own heights up, decelerating over
     * 5000 ms. It then pauses 1000 ms and exits one parent width left and one height up over 1500
     * ms.
     */
    public final void playEffect3(LiveMessage liveMessage, final View effectView, final AnimationCallback animationCallback) {
        bindUserInfo(liveMessage, effectView);
        final ImageView imageView = (ImageView) effectView.findViewById(R.id.iv_effect);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(5000L);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
                translateAnimation2.setDuration(1500L);
                translateAnimation2.setInterpolator(new AccelerateInterpolator());
                translateAnimation2.setFillAfter(false);
                translateAnimation2.setStartOffset(1000L);
                translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        effectView.setVisibility(View.GONE);
                        ImageUtil.stopAnimation(imageView);
                        animationCallback.onResult(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                // The exit runs on this.effect3View. playEffect passes that same field as
                // effectView, so when called from there the exit moves the same view that slid in.
                EnterEffectPlayer.getEffect3View(EnterEffectPlayer.this).startAnimation(translateAnimation2);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                ImageUtil.setImageResourceAnimated(imageView, R.drawable.live_anim_enter_effect_3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        effectView.setVisibility(View.VISIBLE);
        effectView.startAnimation(translateAnimation);
    }

    public final void playEffect300(LiveMessage liveMessage, View view, AnimationCallback animationCallback) {
        bindUserInfo(liveMessage, view);
        View contentView = view.findViewById(R.id.v_effect);
        // The content, plane, arrow and trees all start GONE on every play, because the inflated
        // view is reused. LandingSequenceListener receives them all to reveal.
        contentView.setVisibility(View.GONE);
        View parachuteView = view.findViewById(R.id.v_parachute);
        View infoView = view.findViewById(R.id.v_info);
        // The info view keeps its layout space while hidden, unlike the views set to GONE.
        infoView.setVisibility(View.INVISIBLE);
        View heroView = view.findViewById(R.id.v_hero);
        View planeView = view.findViewById(R.id.v_plane);
        planeView.setVisibility(View.GONE);
        View bottomView = view.findViewById(R.id.v_bottom);
        View landView = view.findViewById(R.id.v_land);
        View arrowView = view.findViewById(R.id.v_arrow);
        arrowView.setVisibility(View.GONE);
        View treeLeftView = view.findViewById(R.id.v_tree_left);
        treeLeftView.setVisibility(View.GONE);
        View treeMiddleView = view.findViewById(R.id.v_tree_middle);
        treeMiddleView.setVisibility(View.GONE);
        View treeRightView = view.findViewById(R.id.v_tree_right);
        treeRightView.setVisibility(View.GONE);
        // The land rises from one of its own heights below over 500 ms. Every later part of the
        // effect is sequenced by LandingSequenceListener.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(500L);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new LandingSequenceListener(this, landView, treeLeftView, treeRightView,
                treeMiddleView, arrowView, heroView, parachuteView, infoView, view, animationCallback, bottomView,
                contentView, planeView));
        view.setVisibility(View.VISIBLE);
        landView.startAnimation(translateAnimation);
    }

    /**
     * Starts three things together: the background frame sequence, a 1000 ms delayed fade-in of
     * the car image, and the man layout sliding in from the right over 3000 ms. CarEffectListener
     * then handles the later steps.
     */
    public final void playEffect400(LiveMessage liveMessage, View view, AnimationCallback animationCallback) {
        bindUserInfo(liveMessage, view);
        View bgView = view.findViewById(R.id.v_bg);
        View carLayout = view.findViewById(R.id.v_car);
        carLayout.setVisibility(View.GONE);
        final ImageView carImageView = (ImageView) view.findViewById(R.id.iv_car);
        // The car image stays invisible inside its layout until the delayed runnable gives it a
        // drawable and fades it in.
        carImageView.setVisibility(View.INVISIBLE);
        View manLayout = view.findViewById(R.id.v_man);
        ImageView manImageView = (ImageView) view.findViewById(R.id.iv_man);
        View moneyView = view.findViewById(R.id.v_money);
        // The same frames array is passed to both playFrames and CarEffectListener.
        int[] frames = {0, R.drawable.live_ic_enter_effect_400_bg_1, R.drawable.live_ic_enter_effect_400_bg_2,
                R.drawable.live_ic_enter_effect_400_bg_3, R.drawable.live_ic_enter_effect_400_bg_4,
                R.drawable.live_ic_enter_effect_400_bg_5, R.drawable.live_ic_enter_effect_400_bg_6,
                R.drawable.live_ic_enter_effect_400_bg_7, R.drawable.live_ic_enter_effect_400_bg_8,
                R.drawable.live_ic_enter_effect_400_bg_9, R.drawable.live_ic_enter_effect_400_bg_10,
                R.drawable.live_ic_enter_effect_400_bg_11, R.drawable.live_ic_enter_effect_400_bg_12,
                R.drawable.live_ic_enter_effect_400_bg_13, R.drawable.live_ic_enter_effect_400_bg_14,
                R.drawable.live_ic_enter_effect_400_bg_15, R.drawable.live_ic_enter_effect_400_bg_16,
                R.drawable.live_ic_enter_effect_400_bg_17};
        AnimationUtil.playFrames(bgView, frames, 100, 0);
        // The car fades from transparent to opaque over 1000 ms, starting 1000 ms after the
        // background begins, if liveModeView is there to run the runnable.
        postDelayed(1000, new Runnable() {
            @Override
            public void run() {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(1000L);
                alphaAnimation.setInterpolator(new LinearInterpolator());
                ImageUtil.setImageResource(carImageView, R.drawable.live_ic_enter_effect_400_car);
                carImageView.setVisibility(View.VISIBLE);
                carImageView.startAnimation(alphaAnimation);
            }
        });
        // The man layout starts dp2px(200) pixels to the right of its position and moves linearly
        // back to it over 3000 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, ScreenUtil.dp2px(200.0f), Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(3000L);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new CarEffectListener(this, manImageView, moneyView, carImageView,
                bgView, frames, carLayout, view, animationCallback));
        // The car layout is made visible before the first frame is drawn, so only the car image is
        // hidden at the start.
        carLayout.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        manLayout.startAnimation(translateAnimation);
    }

    public final void playEffect401(LiveMessage liveMessage, View view, AnimationCallback animationCallback) {
        bindUserInfo(liveMessage, view);
        // The root height is fixed at 360 dp on every play, before the view is made visible.
        view.getLayoutParams().height = ScreenUtil.dp2px(360.0f);
        View landView = view.findViewById(R.id.v_land);
        View ufoView = view.findViewById(R.id.v_ufo);
        View star1View = view.findViewById(R.id.v_star_1);
        // The four large stars and the man layout start hidden for EnterAnimationListener to
        // reveal. The two small stars are left as they are.
        star1View.setVisibility(View.GONE);
        View star2View = view.findViewById(R.id.v_star_2);
        star2View.setVisibility(View.GONE);
        View star3View = view.findViewById(R.id.v_star_3);
        star3View.setVisibility(View.GONE);
        View star4View = view.findViewById(R.id.v_star_4);
        star4View.setVisibility(View.GONE);
        View smallStar1View = view.findViewById(R.id.v_star_small_1);
        View smallStar2View = view.findViewById(R.id.v_star_small_2);
        View manLayout = view.findViewById(R.id.v_man);
        manLayout.setVisibility(View.GONE);
        ImageView manImageView = (ImageView) view.findViewById(R.id.iv_man);
        // The land fades in over 400 ms. EnterAnimationListener drives every later step.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setDuration(400L);
        alphaAnimation.setAnimationListener(new EnterAnimationListener(this, landView, ufoView, star1View, star2View,
                star4View, star3View, smallStar1View, smallStar2View, manImageView, manLayout, view, animationCallback));
        view.setVisibility(View.VISIBLE);
        landView.startAnimation(alphaAnimation);
    }

    /**
     * Mode 0 pops the view in and pulses it; mode 1 pulses it and shrinks it away.
     */
    public final void playScale(final View view, int mode) {
        // Any mode other than 0 or 1 does nothing.
        if (mode == 0) {
            // Grows from nothing to full size about the view's center over 600 ms. The overshoot
            // tension of 2 makes it pass full size briefly before settling.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(600L);
            scaleAnimation.setInterpolator(new OvershootInterpolator(2.0f));
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation2.setDuration(400L);
                    // CycleInterpolator(0.5) traces half a sine wave that returns to zero. The
                    // scale rises to 1.1 at 200 ms and falls back to 1.0 at 400 ms, a single
                    // pulse.
                    scaleAnimation2.setInterpolator(new CycleInterpolator(0.5f));
                    view.startAnimation(scaleAnimation2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            view.setVisibility(View.VISIBLE);
            view.startAnimation(scaleAnimation);
        } else if (mode == 1) {
            // The same half-sine pulse, peaking at 1.2 at 300 ms and returning to 1.0 at 600 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(600L);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setInterpolator(new CycleInterpolator(0.5f));
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation2.setDuration(300L);
                    // AnticipateInterpolator(1.0) first dips below zero, lowest at a third of the
                    // way through. The view swells to about 1.037 at 100 ms before shrinking to
                    // nothing at 300 ms.
                    scaleAnimation2.setInterpolator(new AnticipateInterpolator(1.0f));
                    scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // After the shrink ends, the view is hidden through
                            // ImageUtil.hideView.
                            ImageUtil.hideView(view);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    view.startAnimation(scaleAnimation2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            view.setVisibility(View.VISIBLE);
            view.startAnimation(scaleAnimation);
        }
    }

    /**
     * Queues the message and plays the next effect when none is running.
     */
    public synchronized void addEnterEffect(LiveMessage liveMessage) {
        // The queue is created lazily, so it is null until the first call.
        if (this.queue == null) {
            this.queue = new ArrayList<>();
        }
        try {
            LiveModeView modeView = this.liveModeView;
            // If effects are not ready or not allowed, everything waiting is dropped, along with
            // this message, and nothing starts.
            if (!modeView.effectReady || !modeView.effectAllowed) {
                this.queue.clear();
                return;
            }
        } catch (Exception e) {
            return;
        }
        // A null message adds nothing; the completion callback calls with null just to start the
        // next queued message.
        if (liveMessage != null) {
            this.queue.add(liveMessage);
        }
        // Only one effect plays at a time, so a message that arrives during playback waits in the
        // queue.
        if (this.playing) {
            return;
        }
        try {
            if (this.queue.size() > 0) {
                this.playing = true;
                // Messages play in order of arrival. For A then B, A starts on its own call, B
                // waits, and B starts when A's callback calls addEnterEffect(null).
                LiveMessage next = this.queue.remove(0);
                playEffect(this.activity, next, new AnimationCallback() {
                    @Override
                    public void onResult(boolean finished) {
                        // playing must be cleared before the recursive call, or that call would
                        // only queue and the next message would never start.
                        EnterEffectPlayer.setPlaying(EnterEffectPlayer.this, false);
                        EnterEffectPlayer.this.addEnterEffect(null);
                    }
                });
            }
        } catch (Exception e) {
            // If starting the effect throws, the message already taken off the queue is lost.
            // playing is reset so a later addEnterEffect can start the next one.
            e.printStackTrace();
            this.playing = false;
        }
    }

    public final void playEffect(Activity activity, LiveMessage liveMessage, AnimationCallback animationCallback) {
        // A non-empty svgaUrl takes precedence: effectType is ignored for such messages.
        if (!TextUtils.isEmpty(liveMessage.svgaUrl)) {
            if (this.svgaEffectView == null) {
                this.svgaEffectView = ((ViewStub) activity.findViewById(R.id.v_enter_effect_svga)).inflate();
                this.svgaEffectView.setVisibility(View.GONE);
            }
            playSvgaEffect(liveMessage, this.svgaEffectView, animationCallback);
            return;
        }
        // Each case inflates its ViewStub once, hides the new view, and passes it to the matching
        // play method. The activity is needed only on a type's first use.
        switch (liveMessage.effectType) {
            case 1:
                if (this.effect1View == null) {
                    this.effect1View = ((ViewStub) activity.findViewById(R.id.v_enter_effect_1)).inflate();
                    this.effect1View.setVisibility(View.GONE);
                }
                playEffect1(liveMessage, this.effect1View, animationCallback);
                break;
            case 3:
                if (this.effect3View == null) {
                    this.effect3View = ((ViewStub) activity.findViewById(R.id.v_enter_effect_3)).inflate();
                    this.effect3View.setVisibility(View.GONE);
                }
                playEffect3(liveMessage, this.effect3View, animationCallback);
                break;
            case 100:
                if (this.effect100View == null) {
                    this.effect100View = ((ViewStub) activity.findViewById(R.id.v_enter_effect_100)).inflate();
                    this.effect100View.setVisibility(View.GONE);
                }
                playEffect100(liveMessage, this.effect100View, animationCallback);
                break;
            case 101:
                if (this.effect101View == null) {
                    this.effect101View = ((ViewStub) activity.findViewById(R.id.v_enter_effect_101)).inflate();
                    this.effect101View.setVisibility(View.GONE);
                }
                playEffect101(liveMessage, this.effect101View, animationCallback);
                break;
            case 102:
                if (this.effect102View == null) {
                    this.effect102View = ((ViewStub) activity.findViewById(R.id.v_enter_effect_102)).inflate();
                    this.effect102View.setVisibility(View.GONE);
                }
                playEffect102(liveMessage, this.effect102View, animationCallback);
                break;
            case 103:
                if (this.effect103View == null) {
                    this.effect103View = ((ViewStub) activity.findViewById(R.id.v_enter_effect_103)).inflate();
                    this.effect103View.setVisibility(View.GONE);
                }
                playEffect103(liveMessage, this.effect103View, animationCallback);
                break;
            case 200:
                if (this.effect200View == null) {
                    this.effect200View = ((ViewStub) activity.findViewById(R.id.v_enter_effect_200)).inflate();
                    this.effect200View.setVisibility(View.GONE);
                }
                playEffect200(liveMessage, this.effect200View, animationCallback);
                break;
            case 300:
                if (this.effect300View == null) {
                    this.effect300View = ((ViewStub) activity.findViewById(R.id.v_enter_effect_300)).inflate();
                    this.effect300View.setVisibility(View.GONE);
                }
                playEffect300(liveMessage, this.effect300View, animationCallback);
                break;
            case 400:
                if (this.effect400View == null) {
                    this.effect400View = ((ViewStub) activity.findViewById(R.id.v_enter_effect_400)).inflate();
                    this.effect400View.setVisibility(View.GONE);
                }
                playEffect400(liveMessage, this.effect400View, animationCallback);
                break;
            case 401:
                if (this.effect401View == null) {
                    this.effect401View = ((ViewStub) activity.findViewById(R.id.v_enter_effect_401)).inflate();
                    this.effect401View.setVisibility(View.GONE);
                }
                playEffect401(liveMessage, this.effect401View, animationCallback);
                break;
            default:
                // An unknown type completes at once. Through the queue callback, the next queued
                // message starts within this same call.
                animationCallback.onResult(true);
                break;
        }
    }

    /**
     * The SVGA view is set up on the calling thread, and loading and playback go to
     * SvgaLoadRunnable through ThreadPoolUtil.
     */
    public final void playSvgaEffect(LiveMessage liveMessage, View view, AnimationCallback animationCallback) {
        LogUtil.info("LiveAnimEnter", "showEnterSvga url " + liveMessage.svgaUrl);
        SVGAImageView svgaImageView = (SVGAImageView) view.findViewById(R.id.iv_effect);
        // One loop, so the animation plays once per message.
        svgaImageView.setLoops(1);
        // svgaScaleType 1 fits the whole animation inside the view. Any other value fills the view
        // and crops the overflow.
        if (liveMessage.svgaScaleType == 1) {
            svgaImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The callback is handed to SvgaLoadRunnable, so the queue advances on SVGA entries only when
        // that task reports completion.
        ThreadPoolUtil.execute(new SvgaLoadRunnable(this, liveMessage, view, svgaImageView, animationCallback));
    }
}

/*
 * Vertical ticker built on ViewFlipper: on each change the current child slides up out of view
 * while the next one enters from below, with an optional fade. setEasyViews replaces the children
 * and wires item clicks. startAutoFlip and stopAutoFlip control timed flipping, and configure
 * rebuilds the animations with new timing. A static flag shared by all instances can block every
 * switch, and a listener is told of each accepted switch before it happens.
 */
package com.qk.lib.common.view.verticalscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 上下滚动切换view
 */
public class EasyLayoutScroll extends ViewFlipper {
    public List<View> easyViews;
    /**
     * Static, so setting it blocks showNext and showPrevious on every instance at once, timed
     * flips included.
     */
    public static boolean allBanChange;
    public Object manager;

    public interface OnItemClickListener {
        void onItemClick(int pos, View view);
    }

    /**
     * 切换显示监听
     */
    public interface ShowViewListener {
        void onShowNext();
        void onShowPrevious();
    }

    public ShowViewListener onShowViewListener;
    public OnItemClickListener onItemClickListener;
    /**
     * Only configure passes this value to the flipper; the constructors use only animDuration and
     * fadeEnabled.
     */
    public int flipInterval = 3000;
    public int animDuration = 500;
    public boolean fadeEnabled = true;

    public EasyLayoutScroll(Context context) {
        this(context, null);
    }

    public EasyLayoutScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    /**
     * Builds new in and out sets from the current animDuration and fadeEnabled. Animations that
     * are already installed keep their old settings, so this must run again after either field
     * changes. The incoming view moves from one own height below (factor 1) to 0, and the outgoing
     * one from 0 to one height above (-1). With animDuration 500 both take half a second.
     */
    public final void initAnimations() {
        AlphaAnimation inAlphaAnimation = new AlphaAnimation(0, 1);
        inAlphaAnimation.setDuration(animDuration);
        AlphaAnimation outAlphaAnimation = new AlphaAnimation(1, 0);
        outAlphaAnimation.setDuration(animDuration);
        TranslateAnimation trIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF
                , 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        TranslateAnimation trOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF
                , 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        trIn.setDuration(animDuration);
        trOut.setDuration(animDuration);
        AnimationSet in = new AnimationSet(false);
        in.addAnimation(trIn);
        AnimationSet out = new AnimationSet(false);
        out.cancel();
        out.addAnimation(trOut);
        // The fades are added only when enabled, so turning fading off leaves a plain slide.
        if (fadeEnabled) {
            in.addAnimation(inAlphaAnimation);
            out.addAnimation(outAlphaAnimation);
        }
        this.setInAnimation(in);
        this.setOutAnimation(out);
    }


    /**
     * The fields must be assigned before initAnimations, because it reads them.
     */
    public void configure(int interval, int duration, boolean fadeEnabled) {
        this.flipInterval = interval;
        this.animDuration = duration;
        this.fadeEnabled = fadeEnabled;
        this.setFlipInterval(interval);
        initAnimations();
    }

    public void startAutoFlip() {
        // Needs at least two views, since with one there is nothing to flip to; flipping that is
        // already running is left alone.
        if (easyViews != null && easyViews.size() >= 2 && !this.isFlipping()) {
            this.startFlipping();
        }
    }

    public void stopAutoFlip() {
        if (this.isFlipping()) {
            this.stopFlipping();
        }
    }


    public static void setAllBanChange(boolean allBanChange) {
        EasyLayoutScroll.allBanChange = allBanChange;
    }

    public Object getManager() {
        return manager;
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // If detaching throws IllegalArgumentException, flipping is still stopped so the timer
            // does not keep firing.
            stopFlipping();
        }
    }


    public void setEasyViews(List<View> easyViews) {
        // Flipping is stopped before the children change and is not restarted here; call
        // startAutoFlip afterwards.
        stopAutoFlip();
        this.easyViews = easyViews;
        // A null or empty list is stored in the field, but the current children stay in place.
        if (easyViews != null && easyViews.size() > 0) {
            removeAllViews();
            for (int i = 0; i < easyViews.size(); i++) {
                View view = easyViews.get(i);
                // Click handlers are attached only if a listener was set before this call. The
                // handler reads the field at click time, so a listener set later replaces it for
                // clicks. index is the item's position in the list.
                if (onItemClickListener != null) {
                    final int index = i;
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(index, v);
                        }
                    });
                }
                addView(view);
            }
        }
    }


    public void setManager(Object manager) {
        this.manager = manager;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnShowViewListener(ShowViewListener onShowViewListener) {
        this.onShowViewListener = onShowViewListener;
    }

    @Override
    public void showNext() {
        // With no children, SDK 35's ViewAnimator divides by the child count: screens start
        // flipping before their items arrive.
        if (allBanChange || getChildCount() == 0)
            return;
        // The listener runs before the switch, while the old child is still the displayed one.
        if (onShowViewListener!=null)
            onShowViewListener.onShowNext();
        super.showNext();
    }

    @Override
    public void showPrevious() {
        // Blocked by the same static flag; the listener is notified before the switch.
        if (allBanChange)
            return;
        if (onShowViewListener!=null)
            onShowViewListener.onShowPrevious();
        super.showPrevious();
    }
}

/*
 * Runs the exit stage of the gift 31 effect on the UI thread after the frame sequence. The gift
 * view grows by a quarter about its centre while sliding right and down, and Gift31ZoomListener
 * then ends the effect.
 */
package com.qk.live.room.anim;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

class Gift31ZoomTask implements Runnable{
    final Gift31AnimListener listener;
    Gift31ZoomTask(Gift31AnimListener listener){
        this.listener=listener;
    }

    @Override
    public void run() {
        AnimationSet set = new AnimationSet(true);
        // Scales from 1.0 to 1.25 on both axes, pivoting on the view's centre.
        ScaleAnimation sa = new ScaleAnimation(
                1.0f, 1.25f, 1, 1.25f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        // X moves from 0 to one full parent width and Y from 0 to one own height, so the view
        // leaves toward the bottom right.
        TranslateAnimation ta = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1);
        set.addAnimation(sa);
        set.addAnimation(ta);
        set.setDuration(1000);
        set.setInterpolator(new AccelerateInterpolator());
        // Keeps the view at its end position, so it does not jump back before the listener hides
        // the container.
        set.setFillAfter(true);
        set.setAnimationListener(new Gift31ZoomListener(this));
        listener.giftView.startAnimation(set);
    }
}

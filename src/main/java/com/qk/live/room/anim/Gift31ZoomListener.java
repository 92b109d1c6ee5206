/*
 * Closes the gift 31 effect. When the exit animation starts, it swaps in the animated drawable.
 * When the exit ends, it hides the container, clears the image and passes the message to
 * checkBigEffectFinish, which either replays the effect or reports success.
 */
package com.qk.live.room.anim;

import android.view.View;
import android.view.animation.Animation;

import com.qk.live.R;

import unnamed.ImageUtil;

class Gift31ZoomListener implements Animation.AnimationListener{
    private final Gift31ZoomTask task;

    public Gift31ZoomListener(Gift31ZoomTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ImageUtil.setImageResourceAnimated(task.listener.giftImage, R.drawable.live_anim_big_gift_31);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        task.listener.gift.vEffectGift31.setVisibility(View.GONE);
        ImageUtil.clearImage(task.listener.giftImage);
        // This must run last, because a replay re-enters showBigGift31 and makes the container
        // visible again.
        task.listener.gift.checkBigEffectFinish(task.listener.msg, task.listener.callback);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

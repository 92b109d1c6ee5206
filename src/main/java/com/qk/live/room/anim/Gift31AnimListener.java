/*
 * Runs the middle stage of the gift 31 effect. When the slide-in animation starts, it shows the
 * first still frame. When the slide-in ends, it plays the frame sequence and schedules
 * Gift31ZoomTask, which reads this listener's fields to run the exit stage.
 */
package com.qk.live.room.anim;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.qk.live.R;
import com.qk.live.room.msg.LiveEffectMsg;

import unnamed.AnimationCallback;
import unnamed.AnimationUtil;
import unnamed.ImageUtil;

class Gift31AnimListener implements Animation.AnimationListener{
    final LiveAnimBigGift gift;
    final View giftView;
    final ImageView giftImage;
    final LiveEffectMsg msg;
    final AnimationCallback callback;
    Gift31AnimListener(LiveAnimBigGift gift,ImageView giftImage,LiveEffectMsg msg,AnimationCallback callback,View giftView){
        this.gift=gift;
        this.giftImage=giftImage;
        this.msg=msg;
        this.callback=callback;
        this.giftView=giftView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ImageUtil.setImageResource(giftImage, R.drawable.live_ic_big_gift_31_0);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Plays the 26 frames of BIG_GIFT_31 at 100 ms each, in place of the still frame shown at
        // the start.
        AnimationUtil.playFrames(giftImage, LiveAnimBigGift.BIG_GIFT_31, 100, 0);
        // The delay equals the length of the frame run, 100 * 26 = 2600 ms, so the zoom-out starts
        // after the last frame. Changing the interval in playFrames needs the same change here.
        gift.postDelayed(100*LiveAnimBigGift.BIG_GIFT_31.length,new Gift31ZoomTask(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

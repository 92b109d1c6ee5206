/*
 * Fetches the screen icon bitmap off the UI thread and passes it, possibly null, to a
 * ScreenIconShowTask posted on the mode view. The callback hears false from here only when loading
 * throws.
 */
package com.qk.live.room.anim;

import android.graphics.Bitmap;

import com.qk.live.room.msg.LiveEffectMsg;

import unnamed.AnimationCallback;
import unnamed.ImageUtil;

class ScreenIconLoadTask implements Runnable{
    final LiveAnimBigGift gift;
    final LiveEffectMsg msg;
    final AnimationCallback callback;
    ScreenIconLoadTask(LiveAnimBigGift gift, LiveEffectMsg msg ,AnimationCallback callback){
        this.gift=gift;
        this.msg=msg;
        this.callback=callback;
    }

    @Override
    public void run() {
        try {
            Bitmap icon = ImageUtil.getBitmap(msg.screenIcon);
            gift.post(new ScreenIconShowTask(this,icon));
        } catch (Exception e) {
            callback.onResult(false);
            e.printStackTrace();
        }
    }
}

/*
 * Starts the falling-icon effect on the UI thread from the loaded bitmap, reporting false for a
 * null icon. It schedules ScreenEndTask 9000 ms later to close the effect.
 */
package com.qk.live.room.anim;

import android.graphics.Bitmap;
import android.view.View;

import com.qk.live.view.FallItem;

import unnamed.ScreenUtil;

class ScreenIconShowTask implements Runnable{
    final ScreenIconLoadTask loadTask;
    final Bitmap icon;
    ScreenIconShowTask(ScreenIconLoadTask loadTask,Bitmap icon){
        this.loadTask=loadTask;
        this.icon=icon;
    }

    @Override
    public void run() {
        if(icon==null)
            loadTask.callback.onResult(false);
        else {
            // The effect area is three quarters of the screen height; for example, 1920 px gives
            // 1440.
            int giftScreenHeight = (int) (ScreenUtil.screenHeight * 0.75f);
            // With those numbers the speed is (1920 + 1440) / 450 ≈ 7.47, and a 1080 px wide
            // screen gives a horizontal factor of 1080 / 720 = 1.5.
            FallItem item = new FallItem.FloatingBitmapBuilder(icon, loadTask.msg.screenDirection)
                    .setScale(ScreenUtil.dp2px(87.5f), ScreenUtil.dp2px(60f), true)
                    .setSpeed((float) (ScreenUtil.screenHeight + giftScreenHeight) / 450, true)
                    .setHorizontal(ScreenUtil.screenWidth / 720f, true)
                    .build();
            loadTask.gift.vEffectScreen.addItems(item, 36, false, ScreenUtil.screenWidth, giftScreenHeight);
            loadTask.gift.vEffectScreen.startDrawing();
            loadTask.gift.vEffectScreen.setVisibility(View.VISIBLE);
            // The effect ends after this fixed time, however far the items have fallen.
            loadTask.gift.postDelayed(9000,new ScreenEndTask(this));
        }
    }
}

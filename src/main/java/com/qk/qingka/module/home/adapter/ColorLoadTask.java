/*
 * Loads a theater entry's picture in the background and starts palette extraction on it. A found
 * color comes back through MainColorCallback, while a failed load clears the entry's stored color.
 */
package com.qk.qingka.module.home.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.qk.qingka.bean.VoiceTheaterBean;

import unnamed.ImageUtil;

public class ColorLoadTask implements Runnable {
    public final VoiceTheaterDelegateAdapter adapter;
    public final VoiceTheaterBean bean;
    public final View view;

    public ColorLoadTask(VoiceTheaterDelegateAdapter adapter, VoiceTheaterBean bean, View view) {
        this.adapter = adapter;
        this.bean = bean;
        this.view = view;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageUtil.getBitmap(bean.pic_url);
        if (bitmap != null) {
            ImageUtil.extractPaletteColor(bitmap, new MainColorCallback(this));
        } else {
            // Setting the color back to 0 lets a later resolveMainColor call start extraction
            // again.
            bean.local_main_color = 0;
        }
    }
}

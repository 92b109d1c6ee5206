/*
 * Page transformer that shrinks each page by its distance from the centre, down to half size, and
 * pulls pages beyond the immediate neighbours inward.
 */
package com.qk.live.room.pk.random;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import unnamed.ScreenUtil;

public class MyPageTransformer implements ViewPager.PageTransformer{
    private float pageTranslation = 0;

    public MyPageTransformer(int pageSpacing){
        // A negative pixel offset: with pageSpacing 10 it is minus dp2px(22), applied once for
        // each page of distance beyond 1.
        this.pageTranslation =  - ScreenUtil.dp2px(17f+pageSpacing*0.5f);
    }


    @Override
    public void transformPage(@NonNull View view, float position) {
        // 缩放系数在[minScale, 1f]之间
        float minScale = 0.5f;
        // 缩放系数
        float scale = Math.max(minScale, 1 - Math.abs(position));
        if (position < -1) {

            // [-Infinity,-1)
            view.setScaleX(scale);
            view.setScaleY(scale);
            // At position -2 this is pageTranslation times -1, a positive shift toward the centre;
            // at +2 the last branch shifts left by the same amount.
            view.setTranslationX(pageTranslation * (position + 1));
        } else if (position < 0) {

            // [-1,0)
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(0);
        } else if (position == 0) {

            // 0
            view.setTranslationX(0);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTranslationX(0);
        } else if (position <= 1) {

            // (0,1]
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(0);
        } else { // (1,+Infinity)

            view.setScaleX(scale);
            view.setScaleY(scale);

            view.setTranslationX(pageTranslation * (position - 1));
        }

    }

}

/*
 * A RelativeLayout that loads the like icon drawable on construction and holds a helper that
 * returns a random rotation value.
 */
package com.qk.qingka.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qk.qingka.R;

import java.util.Random;

public class LikeLayout extends RelativeLayout {

    /**
     * The field initializer runs during construction, after the superclass constructor, so
     * getResources is already available.
     */
    public Drawable likeIcon = getResources().getDrawable(R.mipmap.like_icon);

    public LikeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public LikeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    /**
     * nextInt(20) gives 0 to 19, so the result is a whole number from -10 to 9; each call creates
     * a new Random.
     */
    private float getRandomRotate() {
        Random random = new Random();
        return random.nextInt(20) - 10;
    }

}

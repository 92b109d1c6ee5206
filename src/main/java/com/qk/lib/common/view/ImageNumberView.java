/*
 * Draws a non-negative integer as a row of digit bitmaps, one per character, each digitWidth
 * pixels apart. setBmp loads the normal digit images, and setHighBitmaps loads a highlighted set
 * together with a threshold. setNumber stores the value, sizes the view to fit its digits and
 * triggers onDraw. Once number reaches the threshold, onDraw uses the highlighted set for every
 * digit. Each id array maps a digit value, as its index, to a drawable resource.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import unnamed.ScreenUtil;

public class ImageNumberView extends View {
    /**
     * Indexed by digit value. Both arrays get exactly 10 slots in the constructor, so id arrays
     * longer than 10 throw.
     */
    public Bitmap[] lowDigitBitmaps;// 低素数字图片
    public Bitmap[] highDigitBitmaps;//高亮数字图片
    public int digitWidth;
    public int digitHeight;
    public int number;
    public String numberText;
    /**
     * Numbers at or above this value are drawn with highDigitBitmaps.
     */
    public int highlightThreshold;

    public ImageNumberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        lowDigitBitmaps = new Bitmap[10];
        highDigitBitmaps = new Bitmap[10];
    }

    public void setDigitSize(int digitWidth, int digitHeight) {
        // Given in dp and stored in pixels. setNumber uses them for the layout size, so set them
        // first.
        this.digitWidth = ScreenUtil.dp2px(digitWidth);
        this.digitHeight = ScreenUtil.dp2px(digitHeight);
    }

    public void setHighBitmaps(int[] ids, int highlightThreshold) {
        this.highlightThreshold = highlightThreshold;
        for (int i = 0; i < ids.length; i++) {
            highDigitBitmaps[i] = BitmapFactory.decodeResource(getResources(), ids[i]);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // numberText stays null until setNumber runs; nothing is drawn before then.
            for (int i = 0; numberText != null && i < numberText.length(); i++) {
                // Both branches place digit i at x = i * digitWidth. For example, 305 with width
                // 20 puts 3 at 0, 0 at 20 and 5 at 40.
                if (i == 0) {
                    // The highlighted set is used only when its digit 0 is loaded and number >=
                    // highlightThreshold.
                    if (highDigitBitmaps == null || highDigitBitmaps[0] == null) {
                        canvas.drawBitmap(lowDigitBitmaps[Integer.parseInt(Character.toString(numberText.charAt(i)))], 0, 0, null);
                    } else if (number < highlightThreshold) {
                        canvas.drawBitmap(lowDigitBitmaps[Integer.parseInt(Character.toString(numberText.charAt(i)))], 0, 0, null);
                    } else {
                        canvas.drawBitmap(highDigitBitmaps[Integer.parseInt(Character.toString(numberText.charAt(i)))], 0, 0, null);
                    }
                } else {
                    if (highDigitBitmaps == null || highDigitBitmaps[0] == null) {
                        canvas.drawBitmap(lowDigitBitmaps[Integer.parseInt(Character.toString(numberText.charAt(i)))], i * digitWidth, 0, null);
                    } else if (number < highlightThreshold) {
                        canvas.drawBitmap(lowDigitBitmaps[Integer.parseInt(Character.toString(numberText.charAt(i)))], i * digitWidth, 0, null);
                    } else {
                        canvas.drawBitmap(highDigitBitmaps[Integer.parseInt(Character.toString(numberText.charAt(i)))], i * digitWidth, 0, null);
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBmp(int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            lowDigitBitmaps[i] = BitmapFactory.decodeResource(getResources(), ids[i]);
        }
    }

    public void setNumber(int number) {
        this.number = number;
        numberText = String.valueOf(number);
        // Zero or negative values keep the current layout params. For example, 305 with digits of
        // 20 by 30 pixels sets the view to 60 by 30.
        if (this.number > 0) {
            setLayoutParams(new LinearLayout.LayoutParams(digitWidth * numberText.length(), digitHeight));
        }
        invalidate();
    }
}

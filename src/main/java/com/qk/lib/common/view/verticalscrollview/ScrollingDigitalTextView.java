/*
 * Shows a number as text and, when it changes, animates the change. setNumberString records the
 * previous and new strings, sets the text and runs a 500 ms animator from 0 to 1 into progress.
 * While progress is below 1, onDraw draws each digit itself, scrolling the changed ones; at 1 it
 * falls back to normal TextView drawing.
 */
package com.qk.lib.common.view.verticalscrollview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 数字滚动文本：换数字时，变了的那几位从下往上滚出旧数字、滚入新数字，没变的位不动。
 */
public class ScrollingDigitalTextView extends AppCompatTextView {
    public String oldNumber = "";
    public String newNumber = "";
    /**
     * 1 means no scroll is running, and onDraw then draws normally.
     */
    public float progress = 1f;
    public ValueAnimator animator;

    public ScrollingDigitalTextView(Context context) {
        super(context);
    }

    public ScrollingDigitalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingDigitalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNumberString(String number) {
        // A null or unchanged number is ignored, so repeating a value does not restart the scroll.
        if (number == null || number.equals(newNumber)) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        oldNumber = newNumber;
        newNumber = number;
        setText(number);
        // The first number has nothing to scroll from and is shown at once.
        if (oldNumber.isEmpty()) {
            progress = 1f;
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // At 0 each changed old digit sits on the baseline and its new digit one line below, where
        // the clip hides it.
        progress = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a layout there is no baseline or line position to draw from.
        if (progress >= 1f || getLayout() == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float lineHeight = getLineHeight();
        float baseline = getBaseline();
        float x = getLayout().getLineLeft(0) + getCompoundPaddingLeft() - getScrollX();
        // 旧数字按右端对齐，位数不同时前面补空位
        int offset = newNumber.length() - oldNumber.length();
        canvas.save();
        // Clipping to the text area hides digits while they slide in from below or out above the
        // padding.
        canvas.clipRect(getCompoundPaddingLeft(), getExtendedPaddingTop(), getWidth() - getCompoundPaddingRight(), getHeight() - getExtendedPaddingBottom());
        for (int i = 0; i < newNumber.length(); i++) {
            String digit = newNumber.substring(i, i + 1);
            // Example: old "99", new "100" gives offset 1; new index 0 has oldIndex -1, so no old
            // digit, and indexes 1 and 2 pair with the two 9s.
            int oldIndex = i - offset;
            String oldDigit = oldIndex >= 0 && oldIndex < oldNumber.length() ? oldNumber.substring(oldIndex, oldIndex + 1) : "";
            if (digit.equals(oldDigit)) {
                canvas.drawText(digit, x, baseline, paint);
            } else {
                // At progress 0.5 the old digit has risen half a line and the new one is half a
                // line below the baseline.
                canvas.drawText(oldDigit, x, baseline - lineHeight * progress, paint);
                canvas.drawText(digit, x, baseline + lineHeight * (1f - progress), paint);
            }
            // Advancing by the new digit's width places each old digit at its new digit's
            // position.
            x += paint.measureText(digit);
        }
        canvas.restore();
    }
}

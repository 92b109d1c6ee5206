/*
 * Draws a pill-shaped track whose colour follows the checked flag, with a round thumb at the right
 * end when on and at the left end when off. The view is its own click listener: onClick flips the
 * state through setChecked, which redraws, and then reports the new state. Calling setChecked
 * directly changes the state without telling the listener. Without exact size specs the switch
 * asks for 44 x 26 dp.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件
 * <p>
 * A click toggles the state and reports it to the listener; setChecked only sets it.
 */
public class SwitchView extends View implements View.OnClickListener {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchView view, boolean on);
    }

    public boolean checked;
    public OnCheckedChangeListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public int onColor = 0xFFFFD100;
    public int offColor = 0xFFE5E5E5;
    public int thumbColor = 0xFFFFFFFF;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Redraws only on a real change, so setting the same value again does nothing.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
        if (listener != null) {
            // The listener is called after the flip, so isChecked inside the callback already
            // returns the new state.
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 44 x 26 dp wish unless the spec is exact or caps it lower; at
        // density 2 the wish is 88 x 52 px.
        int w = resolveSize((int) (44 * density), widthMeasureSpec);
        int h = resolveSize((int) (26 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // A radius of half the content height makes both track ends semicircles, and the thumb
        // centre sits r in from the chosen end.
        float r = h / 2f;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setColor(checked ? onColor : offColor);
        canvas.drawRoundRect(rect, r, r, paint);
        // The thumb leaves a ring of h/13 around it: with h = 52, r = 26 and inset 4, the thumb
        // radius is 22.
        float inset = h / 13f;
        float cx = checked ? rect.right - r : rect.left + r;
        paint.setColor(thumbColor);
        canvas.drawCircle(cx, rect.centerY(), r - inset, paint);
    }
}

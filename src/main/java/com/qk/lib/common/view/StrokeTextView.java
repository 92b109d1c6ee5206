/*
 * Draws outlined text. A second TextView, built from the same attributes, is kept in step with
 * this view's text, layout params, measure and layout, and is drawn first with a stroke paint.
 * This view's normal text is then painted over it, so only the outer edge of the outline shows.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 描边TextView
 */
public class StrokeTextView extends AppCompatTextView {
    public TextView textView = null;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new TextView(context, attrs, defStyleAttr);
    }

    /**
     * The inner view's text color becomes the stroke color. Gravity is copied at the time of this
     * call, so later gravity changes are not mirrored.
     */
    public void setStroke(int strokeWidth, int strokeColor) {
        TextPaint tp = textView.getPaint();
        tp.setStrokeWidth(strokeWidth);
        tp.setStyle(Paint.Style.STROKE);
        textView.setTextColor(strokeColor);
        textView.setGravity(getGravity());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The order matters: the outline must go under the fill.
        textView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        textView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        CharSequence change = textView.getText();
        CharSequence origin = getText();
        // Text is synced during measure, and a change triggers a redraw so the outline matches the
        // new text.
        if (null == change || !change.equals(origin)) {
            textView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        textView.setLayoutParams(params);
    }
}

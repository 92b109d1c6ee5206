/*
 * Outlines text by keeping a second, unattached TextView built from the same attributes, whose
 * paint draws strokes, and drawing it beneath the normal text on every draw. The helper copies the
 * text at measure time, and copies the layout bounds and layout params when they change, so both
 * views place the same glyphs in the same spot.
 */
package com.qk.qingka.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends AppCompatTextView {
    private TextView strokeView = null;

    public StrokeTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeView = new TextView(context, attrs, defStyle);
    }

    /**
     * 描边
     * @param strokeSize 描边宽度
     * @param color 描边颜色
     */
    public void setStroke(int strokeSize, int color) {
        // Changes only the helper's paint, colour and gravity. The fill keeps the view's own text
        // colour.
        TextPaint paint = strokeView.getPaint();
        paint.setStrokeWidth(strokeSize);
        paint.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(color);
        strokeView.setGravity(getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the stroke first lets the normal fill cover its inner half, which leaves a
        // visible outline.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence strokeText = strokeView.getText();
        CharSequence text = getText();
        // Text that has changed since the last measure is copied across and a redraw is queued, so
        // the outline follows setText.
        if (strokeText == null || !strokeText.equals(text)) {
            strokeView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }
}

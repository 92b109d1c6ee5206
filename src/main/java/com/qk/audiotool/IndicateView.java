/*
 * A draggable position indicator that draws a vertical line topped by a dot. Each touch phase
 * (down, move, up or cancel) becomes a listener call that carries the touch x converted to the
 * parent's coordinates. The view never moves itself; it only reports positions.
 */
package com.qk.audiotool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 波形上可拖动的播放位置指示器：一条竖线，顶端一个圆点。拖动时回调指示器在父布局中的 x 坐标。
 */
public class IndicateView extends View {

    /**
     * For one gesture, start comes first, then any number of moves, then end; every x is in parent
     * coordinates.
     */
    public interface IndicateListener {
        void onIndicateTouchStart(IndicateView view, float x);

        void onIndicateMove(IndicateView view, float x);

        void onIndicateTouchEnd(IndicateView view, float x);
    }

    public IndicateListener listener;
    public Paint paint;

    public IndicateView(Context context) {
        this(context, null);
    }

    public IndicateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff00d2cd);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 1.5f);
    }

    public void setListener(IndicateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() * 0.5f;
        // The dot's radius is half the narrower side, and its centre sits at y = r so that it
        // touches the top; the line runs from the dot's centre to the bottom.
        float r = Math.min(getWidth() * 0.5f, getHeight() * 0.5f);
        canvas.drawLine(cx, r, cx, getHeight(), paint);
        canvas.drawCircle(cx, r, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 事件坐标换算到父布局中
        float x = getX() + event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from intercepting once the drag has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onIndicateTouchStart(this, x);
                }
                // Returning true on down is what makes the later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onIndicateMove(this, x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onIndicateTouchEnd(this, x);
                }
                return true;
        }
        // Other actions get the default handling.
        return super.onTouchEvent(event);
    }
}

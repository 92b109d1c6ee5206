/*
 * A draggable marker for one end of a selection, drawn as a vertical line with a round handle at
 * the bottom. Each touch phase is forwarded to a MarkerListener. Start and move carry the raw
 * screen x, which does not depend on where the marker currently sits.
 */
package com.qk.audiotool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 选区左右两端可拖动的游标：一条竖线加一个把手，拖动时回调手指在屏幕上的 x 坐标
 */
public class MarkerView extends View {

    public interface MarkerListener {
        void onMarkerStart(MarkerView markerView, float touchX);

        void onMarkerMove(MarkerView markerView, float touchX);

        void onMarkerEnd(MarkerView markerView);
    }

    public MarkerListener listener;
    public Paint paint;

    public MarkerView(Context context) {
        this(context, null);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the marker take focus.
        setFocusable(true);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff00d2cd);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2f);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() * 0.5f;
        canvas.drawLine(cx, 0, cx, getHeight(), paint);
        // The handle's radius is half the width, and its centre is r above the bottom, so the
        // circle touches the bottom edge.
        float r = getWidth() * 0.5f;
        canvas.drawCircle(cx, getHeight() - r, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from intercepting the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onMarkerStart(this, event.getRawX());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onMarkerMove(this, event.getRawX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    // End carries no x; the last move's value is the final position.
                    listener.onMarkerEnd(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Feeds each touch the list receives to a GestureDetector, so a listener hears a single tap as
 * onClick and a drag as onSlide. The RecyclerView still handles the same events. The listener is
 * read on every gesture, so it may be null, set late or swapped at any time.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that tells a tap apart from a slide.
 */
public class BetterGesturesRecyclerView extends RecyclerView {

    public interface SlideListener {
        void onClick();

        void onSlide();
    }

    public SlideListener slideListener;
    public final GestureDetector gestureDetector;

    public BetterGesturesRecyclerView(Context context) {
        this(context, null);
    }

    public BetterGesturesRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (slideListener != null) {
                    slideListener.onClick();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (slideListener != null) {
                    // onScroll fires on each move past the touch slop, so one drag can call
                    // onSlide many times.
                    slideListener.onSlide();
                }
                return false;
            }
        });
    }

    public void setSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector only watches; scrolling is still the RecyclerView's own.
        gestureDetector.onTouchEvent(e);
        // The detector's result is thrown away, so whether the event counts as handled depends
        // only on RecyclerView.
        return super.onTouchEvent(e);
    }
}

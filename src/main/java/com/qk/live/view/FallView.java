/*
 * Draws a list of falling items on a transparent surface layered above the window, using a pool
 * thread that runs at most about 50 frames per second. Each frame clears the canvas, draws every
 * item while holding the list's lock, and posts the result. addItems and stopDrawing take the same
 * lock, so items can be added or cleared from another thread while the loop runs. stopDrawing ends
 * the loop by clearing the running flag, and touches pass through to the views below.
 */
package com.qk.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThreadPoolUtil;

public class FallView extends SurfaceView implements SurfaceHolder.Callback {

    public List<FallItem> items;
    /**
     * volatile so the drawing thread sees a stop requested from another thread.
     */
    public volatile boolean running;

    public FallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Adds count new items, each built from the template's config with the given offsets and exit
     * flag. A count of zero or less adds nothing.
     */
    public void addItems(FallItem fallItem, int count, boolean shouldOut, int startXoffset, int startYoffset) {
        synchronized (items) {
            for (int i = 0; i < count; i++) {
                items.add(new FallItem(fallItem.config, startXoffset, startYoffset, shouldOut));
            }
        }
    }

    public final void init() {
        items = new ArrayList<>();
        getHolder().addCallback(this);
        // The view sits on top of the window with a translucent format, so cleared pixels show the
        // views beneath it.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    public void startDrawing() {
        running = true;
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    long maxSleepTime = 20;
                    long startTime = System.currentTimeMillis();
                    Canvas canvas = getHolder().lockCanvas();
                    // lockCanvas yields null once the surface cannot be drawn on, and the loop
                    // then returns.
                    if (null == canvas) return;
                    // CLEAR mode wipes the previous frame to full transparency. Plain drawing with
                    // a transparent color would leave the old pixels in place.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    synchronized (items) {
                        if (items.size() > 0) {
                            for (int i = 0; i < items.size(); i++) {
                                FallItem item = items.get(i);
                                item.draw(canvas);
                            }
                        }
                    }
                    getHolder().unlockCanvasAndPost(canvas);
                    // The loop sleeps for the rest of a 20 ms frame. A frame that took 7 ms sleeps
                    // 13 ms, and one that took 20 ms or more does not sleep.
                    long deltaTime = System.currentTimeMillis() - startTime;
                    if (deltaTime < maxSleepTime) {
                        try {
                            Thread.sleep(maxSleepTime - deltaTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Every surface creation submits a new drawing task.
        startDrawing();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    public void stopDrawing() {
        running = false;
        synchronized (items) {
            items.clear();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches reach whatever lies below.
        return false;
    }
}

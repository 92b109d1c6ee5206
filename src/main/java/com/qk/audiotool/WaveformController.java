/*
 * Turns waveform events into a horizontal scroll offset in pixels and pushes that offset back into
 * the WaveformView. onDataChanged sets maxOffset from the sample count and then updates.
 * updateDisplay moves currentOffset by fling inertia or by easing toward targetOffset, passes it
 * on through setDisplayParameters and invalidates. The view calls onDrawn after each draw, which
 * calls updateDisplay again while there is still motion, so the animation runs one step per
 * redraw. The touch and fling callbacks are left to subclasses.
 */
package com.qk.audiotool;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import unnamed.AudioUtils;
import unnamed.LogUtil;

public abstract class WaveformController implements WaveformView.WaveformListener {
    public WaveformView waveformView;
    public Context context;
    // Canvas width in pixels.
    public int viewWidth;
    public int legacyOffset = 0;
    /**
     * Scroll offset in pixels that is currently sent to the view. It is kept within [0, maxOffset]
     * while inertia runs.
     */
    public int currentOffset;
    /**
     * Offset the easing moves toward. During inertia it follows currentOffset, so nothing eases
     * back afterward.
     */
    public int targetOffset;
    /**
     * Fling speed. Each update moves by velocity/30 and then reduces the speed by 80 toward zero.
     */
    public int velocity;
    // Maximum allowed offset.
    public int maxOffset;
    // While set, updateDisplay() leaves the offset unchanged.
    public boolean isDragging;

    public float fullScale = 1.0F;
    public float halfScale = 0.5F;

    @Deprecated
    public int deprecatedOffset = 0;

    public WaveformController(Context context, WaveformView canvas) {
        this.context = context;
        this.waveformView = canvas;
        // The controller registers itself, so every draw, data change and touch on the view comes
        // back here.
        this.waveformView.setListener(this);
    }

    /**
     * Called after the canvas is drawn.
     */
    @Override
    public void onDrawn(WaveformView view) {
        viewWidth = view.getMeasuredWidth();
        boolean mNeedsUpdate = false;
        // Keep stepping only while there is a distance left or speed left. Otherwise the redraw
        // loop stops.
        if (targetOffset != currentOffset) {
            mNeedsUpdate = true;
        } else if (velocity != 0) {
            mNeedsUpdate = true;
        }
        if (mNeedsUpdate) {
            updateDisplay();
        }
    }

    @Override
    public void onDataChanged(int totalSamples) {
        LogUtil.verbose("jimwind", "waveform ctrl data changed dataSize " + totalSamples);
        updateMaxPosition(totalSamples);
        updateDisplay();
    }

    /**
     * --- Data Management
     */
    public final void resetState() {
        currentOffset = 0;
        targetOffset = 0;
    }

    public void loadWaveform(ArrayList<Short> data) {
        LogUtil.verbose("jimwind", "waveform ctrl setBgData");
        resetState();
        this.waveformView.setBgData(data);

        // setBgData notifies onDataChanged about 100 ms later, so maxOffset is updated after this
        // call returns.
        waveformView.setVisibility(View.VISIBLE);
        waveformView.invalidate();
    }

    /**
     * Called when new data is loaded.
     *
     * @param totalSamples dataSize
     */
    public final void updateMaxPosition(int totalSamples) {
        // Sample count times the same per-sample spacing the view uses, which gives the full
        // waveform width in pixels. For example, 500 samples at 8 px give 4000.
        maxOffset = (int) (totalSamples * AudioUtils.getScaledDp4(context));
        LogUtil.verbose("jimwind", "waveform ctrl max pos " + maxOffset);
    }


    /**
     * Update display based on the current offset and velocity.
     */
    public synchronized void updateDisplay() {
        // Apply inertia if not dragging.
        if (!isDragging) {
            if (velocity != 0) {
                // The step uses the speed from before it decays. From 300, the steps are 10, 7, 4
                // and 2 px, with the speed going 300, 220, 140, 60, then 0.
                int velocity_adjust = velocity / 30;
                if (velocity > 80) velocity -= 80;
                else if (velocity < -80) velocity += 80;
                else velocity = 0;
                currentOffset += velocity_adjust;
                // Hitting either bound also stops the inertia.
                if (currentOffset > maxOffset) {
                    currentOffset = maxOffset;
                    velocity = 0;
                }
                if (currentOffset < 0) {
                    currentOffset = 0;
                    velocity = 0;
                }
                targetOffset = currentOffset;
            } else {
                // Smoothly adjust currentOffset toward targetOffset.
                int distance = targetOffset - currentOffset;
                // Moves a tenth of the remaining distance while it is over 10 px, then 1 px at a
                // time. For example, 55 becomes +5, but 15 gives only +1 because of integer
                // division.
                currentOffset += (distance > 10) ? distance / 10 :
                        (distance > 0) ? 1 : (distance < -10) ? distance / 10 : (distance < 0) ? -1 : 0;
            }
        }
        LogUtil.info("jimwind", "updateDisplay mOffset " + currentOffset);


        // The view stores only the third argument, as its horizontal offset.
        waveformView.setDisplayParameters(0, 0, currentOffset);


        waveformView.invalidate();
    }
}

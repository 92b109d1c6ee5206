/*
 * Drives a draggable playhead view, plus an optional label, over the waveform, and ignores direct
 * touches on the waveform itself. onRecordingData switches to recording mode: it places the
 * playhead at the end of the recorded length, clamped to the right margin, and blocks dragging.
 * onPlaybackPosition switches to playing mode: it moves the playhead by the elapsed time until the
 * playhead reaches the right edge, then pins it there and lets the waveform scroll instead. While
 * playing, drags are clamped between the left margin and the end of the recording, and reported to
 * IndicatorCallback as the playhead's centre x.
 */
package com.qk.audiotool;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import unnamed.AudioUtils;
import unnamed.LogUtil;

public class WaveformIndicatorController extends WaveformController implements IndicateView.IndicateListener {
    /**
     * Filled from AudioUtils.getPixelsPerMs, and every use multiplies it by a count of
     * milliseconds.
     */
    public float pixelsPerSample;
    public IndicateView indicateView;
    public View labelView;
    /**
     * Right-hand limit for dragging. It is computed in onIndicateTouchStart, so a move relies on a
     * start having come first.
     */
    public float indicateMaxPos;
    /**
     * Millisecond value the playhead was last placed for. onPlaybackPosition moves the playhead by
     * the difference from this value.
     */
    public int currentPosition = 0;
    /**
     * Recorded length in ms, set by onRecordingData. Both the drag limit and seekToBounded use it.
     */
    public int totalLength = 0;
    public boolean isPlayingMode = false;

    public interface IndicatorCallback {
        void onIndicatorStart(float currentPos);

        void onIndicatorMove(float currentPos);

        void onIndicatorEnd(float currentPos);
    }

    public IndicatorCallback indicatorListener;

    public WaveformIndicatorController(Context context, WaveformView canvas, IndicateView indicateView, View label) {
        super(context, canvas);
        this.indicateView = indicateView;
        if (indicateView != null) {
            indicateView.setListener(this);
        }
        this.labelView = label;
        this.pixelsPerSample = AudioUtils.getPixelsPerMs(context);
    }

    @Override
    public void onTouchDown(float x) {
        LogUtil.info("jimwind", "Does not support this operation");
    }

    @Override
    public void onTouchUp(float x) {
        LogUtil.info("jimwind", "Does not support this operation");
    }

    @Override
    public void onFling(float velocity, WaveformView view) {
        LogUtil.info("jimwind", "Does not support this operation");
    }

    @Override
    public void onIndicateTouchStart(IndicateView view, float x) {
        // Drags only work after onPlaybackPosition has switched to playing mode.
        if(!isPlayingMode){
            return;
        }
        // Example: 2000 ms at 0.1 px/ms is 200 px. With a width of 400 and margins of 15, the
        // usable width is 370, so the limit is 200 + 15 = 215.
        indicateMaxPos = Math.min(totalLength * pixelsPerSample, waveformView.getMeasuredWidth() - waveformView.getMarginLeft() - waveformView.getMarginRight()) + waveformView.getMarginLeft();
        // The playhead's x is its left edge, so adding half its width reports its centre.
        float offset = 0.5F * indicateView.getMeasuredWidth();
        LogUtil.info("jimwind", "indicateTouchStart -----------indicate start pos " + x + " getX:" + indicateView.getX() + " offset:" + offset + " ml:" + waveformView.getMarginLeft() + " indicateMaxPos:" + indicateMaxPos+" total:"+this.totalLength+" ppm:"+pixelsPerSample);
        if (indicatorListener != null) {
            indicatorListener.onIndicatorStart(indicateView.getX() + offset);
        }
    }

    @Override
    public void onIndicateTouchEnd(IndicateView view, float x) {
        if(!isPlayingMode){
            return;
        }
        float offset = 0.5F * indicateView.getMeasuredWidth();
        LogUtil.info("jimwind", "indicateTouchEnd -----------indicate end pos " + x + " getX:" + view.getX() + " offset:" + offset);
        if (indicatorListener != null) {
            indicatorListener.onIndicatorEnd(view.getX() + offset);
        }
    }

    @Override
    public void onTouchMove(float x, WaveformView view) {
        LogUtil.info("jimwind", "Does not support this operation");
    }

    @Override
    public void onIndicateMove(IndicateView view, float x) {
        if(!isPlayingMode){
            return;
        }
        float offset = 0.5F * indicateView.getMeasuredWidth();
        // The effective limit is the smaller of the recording end and the right margin edge.
        float realPos = Math.min(indicateMaxPos, waveformView.getMeasuredWidth() - waveformView.getMarginRight());
        float pos = x;
        if (pos > realPos) {
            pos = realPos;
        }
        if (pos < waveformView.getMarginLeft()) {
            pos = waveformView.getMarginLeft();
        }

        // Centres the playhead on pos and aligns the label's right edge with it.
        indicateView.setX(pos - offset);
        if (labelView != null) {
            labelView.setX(pos - labelView.getMeasuredWidth());
        }

        if (indicatorListener != null) {
            indicatorListener.onIndicatorMove(pos);
        }
    }

    public float getIndicatorX() {
        return indicateView.getX() + indicateView.getMeasuredWidth() * 0.5F;
    }

    public void seekToBounded(int msec) {
        // Only an upper bound is checked here, whereas seekTo checks only for a non-negative
        // value.
        if (msec <= totalLength) {
            currentPosition = msec;
            waveformView.setPlayingPosition(msec);
            updateDisplay();
        }
    }

    public void seekTo(int msec) {
        if (msec >= 0) {
            currentPosition = msec;
            waveformView.setPlayingPosition(msec);
            updateDisplay();
        }
    }

    public void onPlaybackPosition(int totalPlayingMillisecond) {
        isPlayingMode = true;

        if (indicateView != null) {
            // Absolute x for this time, capped at the right margin edge. It is used only once the
            // playhead is pinned.
            float pos = totalPlayingMillisecond * pixelsPerSample + waveformView.getMarginLeft();
            if (pos >= waveformView.getMeasuredWidth() - waveformView.getMarginRight()) {
                pos = waveformView.getMeasuredWidth() - waveformView.getMarginRight();
            }
            float offset = indicateView.getMeasuredWidth() * 0.5F;

            // The left-edge x at which the playhead's centre reaches the right margin edge.
            float w = waveformView.getMeasuredWidth()-waveformView.getMarginRight()-offset;
            if(indicateView.getX()<w){
                // Moves by elapsed time only. For example, going from 1000 to 1100 ms at 0.1 px/ms
                // moves it 10 px. The waveform does not scroll in this branch.
                float xPos = indicateView.getX() + (totalPlayingMillisecond - currentPosition) * pixelsPerSample ;
                indicateView.setX(xPos);
                if (labelView != null) {
                    labelView.setX(indicateView.getX() + offset - labelView.getMeasuredWidth());
                }
            }else{
                indicateView.setX(pos - offset);
                if (labelView != null) {
                    labelView.setX(pos - labelView.getMeasuredWidth());
                }
                // Once pinned, the waveform scrolls so that the current time stays under the
                // playhead.
                waveformView.setPlayingPosition(totalPlayingMillisecond);
            }

        } else {
            waveformView.setPlayingPosition(totalPlayingMillisecond);
        }
        // Stored as the base for the next delta, so callers have to keep feeding the positions in
        // order.
        currentPosition = totalPlayingMillisecond;
    }

    public void onRecordingData(ArrayList<Short> data, int millisecond) {
        isPlayingMode = false;

        this.totalLength = millisecond;
        if (indicateView != null) {
            // Places the playhead at the end of the recorded length, clamped to the right margin
            // edge.
            float pos = totalLength * pixelsPerSample + waveformView.getMarginLeft();
            if (pos >= waveformView.getMeasuredWidth() - waveformView.getMarginRight()) {
                pos = waveformView.getMeasuredWidth() - waveformView.getMarginRight();
            }
            float offset = indicateView.getMeasuredWidth() * 0.5F;
            indicateView.setX(pos - offset);
            if (labelView != null) {
                labelView.setX(pos - labelView.getMeasuredWidth());
            }
        }
        // The view clears its background data when it receives recording data.
        waveformView.setRecordData(data, millisecond);
    }

    public void resetIndicate() {
        if (indicateView != null) {
            float offset = indicateView.getMeasuredWidth() * 0.5F;
            LogUtil.info("jimwind", "wfv ctrl resetIndicate " + offset);
            // Puts the playhead's centre on the left margin. setPlayingPosition(0) also clears the
            // view's recorded samples.
            indicateView.setX(waveformView.getMarginLeft() - offset);
            if (labelView != null) {
                labelView.setX(indicateView.getX() + offset - labelView.getMeasuredWidth());
            }
        }
        currentPosition = 0;
        waveformView.setPlayingPosition(0);
    }

    public void setIndicatorListener(IndicatorCallback listener) {
        this.indicatorListener = listener;
    }

    /**
     * Changes the base for the next playback delta without moving the playhead.
     */
    public void setCurrentPosition(int millisecond) {
        this.currentPosition = millisecond;
    }
}

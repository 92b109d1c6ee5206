/*
 * Turns horizontal drags on a WaveformView into seeks. It registers itself as the view's touch
 * listener and records the play position in pixels at touch down. On each move it converts finger
 * travel into a new pixel offset, which the view turns back into milliseconds. Touch handling does
 * nothing until setEnabled(true). totalMillis, set by the data and playback setters, bounds how
 * far a drag can seek, and the optional PlaybackCallback hears of the drag starting, each position
 * change and the drag ending.
 */
package com.qk.audiotool.v3;

import android.view.View;

import java.util.ArrayList;

import unnamed.LogUtil;

public class WaveformPlayController implements WaveformView.WaveformViewListener {

	public final String tag = "WaveformViewPlayControl";

	public float touchStartX;

	public boolean touching;

	public int startPlayPosition;

	public WaveformView waveformView;

	public int scrollPosition;

	public PlaybackCallback callback;

	public boolean enabled = false;

	//description: constructor of WaveformPlayController
	public WaveformPlayController(WaveformView view) {
		this.waveformView = view;
		view.setListener(this);
	}

	@Override
	public void onTouchDown(float x) {
		if (!enabled) {
			return;
		}
		touching = true;
		touchStartX = x;
		// Converts the view's current millisecond to pixels, the unit onTouchMove works in; at
		// 0.16 px per ms, 1000 ms becomes 160.
		startPlayPosition = (int) (waveformView
				.getTotalPlayingMillisecond() * waveformView.getPixelsPerMs());
		if (callback != null) {
			callback.onPlaybackStart();
		}
	}

	@Override
	public void onTouchUp(float x) {
		if (!enabled)
			return;
		if (callback != null) {
			callback.onPlaybackStop();
		}
	}

	public void seekTo(int position) {
		waveformView.setPlayPosition(position);
	}

	@Override
	public void onTouchMove(float x, WaveformView view) {
		if (!enabled)
			return;
		// Dragging left raises the offset: starting at 160 px, a touch at 300 moved to 220 gives
		// 240 px, which setParameters turns into about 1500 ms.
		scrollPosition = (int) (startPlayPosition + (touchStartX - x));
		scrollPosition = clampPosition(scrollPosition);
		applyPosition();
		if (callback != null) {
			callback.onPositionChanged(waveformView
					.getTotalPlayingMillisecond());
		}
	}

	public void setRecordData(ArrayList<Short> shorts, int end) {
		totalMillis = end;
		waveformView.setRecordData(shorts, end);
	}

	public void resetPlayback() {
		waveformView.setPlayPosition(0);
	}

	public static interface PlaybackCallback {

		/**
		 * description: playback start
		 */
		void onPlaybackStart();

		/**
		 * description: playback stop
		 */
		void onPlaybackStop();

		/**
		 * description: position changed
		 * @param millisecond target millisecond
		 */
		void onPositionChanged(int millisecond);
	}

	public int totalMillis;

	public void startPlaybackAt(int millisecond) {
		totalMillis = millisecond;
		waveformView.setPlayPosition(millisecond);
	}

	public void setWaveformData(ArrayList<Short> shorts, int end) {
		LogUtil.info(tag, "setData " + end);
		totalMillis = end;
		waveformView.setWaveformData(shorts, end);
		waveformView.setVisibility(View.VISIBLE);
	}

	public void setCallback(PlaybackCallback callback) {
		this.callback = callback;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Limits the offset to 0 through totalMillis in pixels. totalMillis changes in
	 * setRecordData, setWaveformData and startPlaybackAt.
	 */
	public int clampPosition(int mScrollPos) {
		// Example: totalMillis 10000 at 0.16 px per ms caps the offset at 1600 px.
		if (mScrollPos < 0) {
			mScrollPos = 0;
		}
		int xMillisecond = totalMillis;
		int xLen = (int) (xMillisecond * waveformView.getPixelsPerMs());
		if (mScrollPos > xLen) {
			mScrollPos = xLen;
		}
		return mScrollPos;
	}

	synchronized public void applyPosition() {
		waveformView.setParameters(scrollPosition);
		waveformView.invalidate();
	}
}

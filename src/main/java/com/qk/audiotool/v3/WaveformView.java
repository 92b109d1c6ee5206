/*
 * Draws an audio waveform as vertical lines spaced lineSpacing apart, mirrored about the vertical
 * centre, and forwards raw touches to a WaveformViewListener. onDraw picks one of three modes by
 * which list holds data: totalFrames for playback with a moving position, recordData for live
 * recording that grows leftward from the centre, and neither for a flat placeholder. The setters
 * keep the modes apart, since setRecordData empties totalFrames while setWaveformData and
 * setPlayPosition empty recordData. playingMillisecond and totalDuration are in milliseconds and
 * are converted to pixels through getPixelsPerMs; setParameters does the reverse conversion during
 * drags.
 */
package com.qk.audiotool.v3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qk.audiotool.R;

import java.util.ArrayList;

import unnamed.ScreenUtil;
import unnamed.LogUtil;

public class WaveformView extends View {

	public final String tag = "WaveformView";

	/**
	 * Line spacing
	 */
	public final static int lineSpacing = (int) ScreenUtil.dp2px(4.0F);

	/**
	 * Body line paint color
	 */
	public Paint primaryPaint;

	public Paint highlightPaint;

	public Paint gridPaint;

	public boolean loaded = false;

	/**
	 * Total playing time
	 */
	public int totalDuration;

	/**
	 * Waveform frames to play
	 */
	public ArrayList<Short> totalFrames;

	public ArrayList<Short> recordData = new ArrayList<Short>();

	/**
	 * Current playing position in milliseconds
	 */
	public int playingMillisecond;

	public WaveformViewListener listener;

	public WaveformView(Context context, AttributeSet attrs) {
		super(context, attrs);
		totalFrames = new ArrayList<Short>();
		setFocusable(false);
		primaryPaint = new Paint();
		primaryPaint.setAntiAlias(true);
		primaryPaint.setColor(context.getResources().getColor(R.color.common_theme_n));
		primaryPaint.setStrokeCap(Paint.Cap.ROUND);
		primaryPaint.setStrokeWidth(ScreenUtil.dp2px(2.0F));
		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setColor(0x8000D2CD);
		highlightPaint.setStrokeCap(Paint.Cap.ROUND);
		highlightPaint.setStrokeWidth(ScreenUtil.dp2px(2.0F));
		gridPaint = new Paint();
		gridPaint.setAntiAlias(true);
		gridPaint.setColor(0x4DFFFFFF);
		gridPaint.setStrokeCap(Paint.Cap.ROUND);
		gridPaint.setStrokeWidth(ScreenUtil.dp2px(2.0F));
		startOffset = (int) ScreenUtil.dp2px(40.0F);
	}

	public void clear() {
		LogUtil.info(tag, "clearData size " + "mTotalFrames " + totalFrames.size() + " mRecordData " + recordData.size());
		totalFrames.clear();
		recordData.clear();
		invalidate();
	}

	/**
	 * Left margin in pixels (40 dp) inside which none of the draw methods place a line.
	 */
	public int startOffset;

	public final void drawFlatWaveform(Canvas canvas, int centerY) {
		ArrayList<Float> listFlat = new ArrayList<>();
		// Packs each tick as x, y0, x, y1 for Canvas.drawLines; ticks sit at multiples of
		// lineSpacing, and those inside startOffset are skipped.
		for (int i = 0; ; i++) {
			float x = i * lineSpacing;
			if (x > getWidth()) {
				break;
			}
			if (x < startOffset) {
				continue;
			}
			listFlat.add(x);
			listFlat.add((float) (centerY - 1));
			listFlat.add(x);
			listFlat.add((float) (getHeight() - centerY + 1));
		}
		float[] pts = new float[listFlat.size()];
		for (int i = 0; i < listFlat.size(); i++) {
			pts[i] = listFlat.get(i);
		}
		canvas.drawLines(pts, gridPaint);

	}

	public final void drawRecordedWaveform(Canvas canvas, int centerY) {
		ArrayList<Float> listFlat = new ArrayList<>();
		for (int i = 0; ; i++) {
			float x = i * lineSpacing;
			if (x > getWidth()) {
				break;
			}
			if (x < startOffset) {
				continue;
			}
			listFlat.add(x);
			listFlat.add((float) (centerY - 2));
			listFlat.add(x);
			listFlat.add((float) (getHeight() - centerY + 2));
		}
		float[] pts = new float[listFlat.size()];
		for (int i = 0; i < listFlat.size(); i++) {
			pts[i] = listFlat.get(i);
		}
		canvas.drawLines(pts, gridPaint);

		ArrayList<Float> list = new ArrayList<>();
		// Walks samples newest first: the last sample sits at half the width and each older one
		// lineSpacing further left, stopping at startOffset; at width 1080, spacing 8 and offset
		// 80 this draws the 58 newest samples.
		for (int i = recordData.size() - 1, offset = 0; i >= 0; i--, offset++) {
			float x = getWidth() / 2 - lineSpacing * offset;
			if (x < startOffset) {
				break;
			}
			list.add(x);
			// A sample value is a half-height in pixels, so the line spans from centerY minus the
			// value to the mirrored point below the centre.
			int y = centerY - recordData.get(i);
			list.add((float) y);
			list.add(x);
			list.add((float) (getHeight() - y));
		}
		float[] pts_record = new float[list.size()];
		for (int i = 0; i < list.size(); i++) {
			pts_record[i] = list.get(i);
		}
		canvas.drawLines(pts_record, primaryPaint);
	}

	public final void drawPlayingWaveform(Canvas canvas, int centerY) {
		// Places frame 0 at offsetX so that the frame for the current millisecond lands at
		// mid-width; at 0.16 px per ms and width 1080, 1000 ms puts frame 0 at 380 and frame 20 at
		// 540.
		int offsetX = -(int) (getPixelsPerMs() * playingMillisecond);
		offsetX = getWidth() / 2 + offsetX;
		// Grid ticks fill the space left of frame 0 until the waveform start has scrolled past
		// startOffset.
		if (offsetX > startOffset) {
			ArrayList<Float> list = new ArrayList<>();
			for (int i = 0; ; i++) {
				float x = offsetX - lineSpacing * i;
				if (x < startOffset) {
					break;
				}
				list.add(x);
				list.add((float) (centerY - 2));
				list.add(x);
				list.add((float) (getHeight() - centerY + 2));
			}
			float[] pts = new float[list.size()];
			for (int i = 0; i < list.size(); i++) {
				pts[i] = list.get(i);
			}
			canvas.drawLines(pts, gridPaint);
		}

		ArrayList<Float> list_left = new ArrayList<>();
		ArrayList<Float> list_right = new ArrayList<>();

		for (int i = 0; i < totalFrames.size(); i++) {
			float x = offsetX + i * lineSpacing;
			if (x < startOffset) {
				continue;
			}
			if (x > getWidth()) {
				break;
			}
			// Frames at or left of the centre use primaryPaint and those right of it use
			// highlightPaint, which splits the waveform at the current position.
			if (x <= getWidth() / 2) {
				list_left.add(x);
				float h = centerY - totalFrames.get(i);
				list_left.add(h);
				list_left.add(x);
				list_left.add((float) (getHeight() - h));
			} else {
				list_right.add(x);
				float h = centerY - totalFrames.get(i);
				list_right.add(h);
				list_right.add(x);
				list_right.add((float) (getHeight() - h));
			}
		}

		float[] pts_left = new float[list_left.size()];
		for (int i = 0; i < list_left.size(); i++) {
			pts_left[i] = list_left.get(i);
		}
		canvas.drawLines(pts_left, primaryPaint);
		float[] pts_right = new float[list_right.size()];
		for (int i = 0; i < list_right.size(); i++) {
			pts_right[i] = list_right.get(i);
		}
		canvas.drawLines(pts_right, highlightPaint);

		// Pixels of audio left after the current position; when fewer than half the width remain,
		// grid ticks continue from the last frame to the right edge.
		int endX = (int) ((totalDuration - playingMillisecond) * getPixelsPerMs());

		if (endX < (getWidth() / 2)) {
			ArrayList<Float> lineList = new ArrayList<>();
			for (int i = 0; ; i++) {
				float endLineX = (getWidth() / 2) + endX + lineSpacing * i;
				if (endLineX > getWidth()) {
					break;
				}
				lineList.add(endLineX);
				lineList.add((float) (centerY - 2));
				lineList.add(endLineX);
				lineList.add((float) (getHeight() - centerY + 2));
			}
			float[] ends = new float[lineList.size()];
			for (int i = 0; i < lineList.size(); i++) {
				ends[i] = lineList.get(i);
			}
			canvas.drawLines(ends, gridPaint);
		}
	}

	public void setPlayPosition(int position) {
		LogUtil.info(tag, "playing " + position);
		// Entering playback clears recordData so that onDraw leaves the recording mode.
		if (recordData.size() > 0) {
			recordData.clear();
		}
		playingMillisecond = position;
		invalidate();
	}

	public boolean isAtEnd() {
		LogUtil.info(tag, "isEnd : " + playingMillisecond + " " + totalDuration);
		return playingMillisecond >= totalDuration;
	}

	public void setRecordData(ArrayList<Short> cup, int end) {
		if (totalFrames.size() != 0) {
			totalFrames.clear();
		}
		recordData.clear();
		recordData.addAll(cup);
		totalDuration = end;
		invalidate();
		LogUtil.verbose(tag, "waveform data_changed data " + recordData.size());
	}

	public interface WaveformViewListener {
		void onTouchDown(float x);

		void onTouchUp(float x);

		void onTouchMove(float x, WaveformView view);
	}

	public float getPixelsPerMs() {
		// Fixed at 20 lines per second, so one line stands for 50 ms whatever lineSpacing is; with
		// 8 px spacing this is 0.16 px per ms.
		return 20 * lineSpacing / 1000.0F;
	}

	public int getTotalPlayingMillisecond() {
		return this.playingMillisecond;
	}

	public void setWaveformData(ArrayList<Short> cup, int end) {
		LogUtil.info(tag, "setData " + end);
		if (recordData.size() > 0) {
			recordData.clear();
		}
		totalDuration = end;
		totalFrames.clear();
		totalFrames.addAll(cup);
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int centerY = getHeight() / 2;
		LogUtil.info(tag, "onDraw " + totalFrames.size() + " " + recordData.size());
		if (totalFrames.size() > 0) {
			drawPlayingWaveform(canvas, centerY);
		} else if (recordData.size() > 0) {
			drawRecordedWaveform(canvas, centerY);
		} else {
			drawFlatWaveform(canvas, centerY);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.info(tag, "onTouchEvent " + event.getAction());
		// Without a listener the event is not consumed, so the gesture goes to other handlers.
		if (listener == null) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				listener.onTouchDown(event.getX());
				break;
			case MotionEvent.ACTION_MOVE:
				LogUtil.verbose(tag, "onTouch " + event.getX());
				listener.onTouchMove(event.getX(), this);
				break;
			// A cancel is reported as a touch up so the listener always sees the gesture end.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				listener.onTouchUp(event.getX());
				break;
		}
		// Consuming ACTION_DOWN makes the system deliver the following move and up events to this
		// view.
		return true;
	}

	public void setListener(WaveformViewListener listener) {
		this.listener = listener;
	}

	// power == offset
	public void setParameters(int power) {
		LogUtil.verbose(tag, "setParameters " + power);
		// Divides by the same factor the controller multiplied by, so 240 px at 0.16 px per ms is
		// about 1500 ms. It does not redraw, so the caller must invalidate.
		playingMillisecond = (int) (power / getPixelsPerMs());
	}
}

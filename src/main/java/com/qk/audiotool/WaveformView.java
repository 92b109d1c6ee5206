/*
 * Draws amplitude samples as a filled outline that is mirrored around a horizontal line. Sample i
 * is placed at x = marginLeft + i*sampleSpacing - offset, and only samples between the margins are
 * shown. There are two sample lists: bgData for a loaded waveform and recordData for a live
 * recording. Setting one clears the other, and onDraw paints whichever one holds samples.
 * onMeasure works out how many milliseconds the width covers. From that, setPlayingPosition and
 * setRecordData compute a time offset that the draw methods turn into the pixel offset. Touches
 * and flings go to the WaveformListener, which is also notified after every non-empty draw.
 */
package com.qk.audiotool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import unnamed.AudioUtils;
import unnamed.ScreenUtil;
import unnamed.LogUtil;

public class WaveformView extends View {
    public final String tag = "WaveformView";
    public WaveformListener listener;
    public Paint waveformPaint;
    public Paint accentPaint;
    public Paint secondaryPaint;
    public Paint dashedPaint;
    public Paint textPaint;
    public Paint groupPaint;
    public Handler handler;
    public GestureDetector gestureDetector;

    public Context context;

    /**
     * Replaced in onMeasure by the time span the measured width shows.
     */
    public int totalMillisecond = 3600000;
    public float marginMillisecond = 0;//marginleft和marginright实际代表的毫秒大小
    /**
     * Recomputed at the start of each onDraw as width / totalMillisecond.
     */
    public float pixelsPerMillisecond;
    public float playingMillisecondOffset = 0;//正在播放，波形滚动的毫秒大小
    public float recordingMillisecondOffset = 0;//正在录制，波形滚动的毫秒大小

    /**
     * Added to every top coordinate.
     */
    public int verticalOffset = 0;
    public int marginLeft = 0;
    public int marginRight = 0;

    /**
     * Switches to background mode: it drops any recorded samples, resets the scroll and copies the
     * given list.
     */
    public void setBgData(ArrayList<Short> data) {
        if (!recordData.isEmpty()) {
            recordData.clear();
        }
        this.offset = 0;
        bgData.clear();
        bgData.addAll(data);
        invalidate(); // Request redraw
        // Runs 100 ms later on the handler's thread and reports the list size at that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDataChanged(bgData.size());
                }
            }
        }, 100);
        LogUtil.info(tag, "waveform data_changed bg " + bgData.size());
    }

    public ArrayList<Short> recordData = new ArrayList<>();
    public ArrayList<Short> bgData = new ArrayList<>();
    // Style parameters
    public int textMarginTop;
    public int labelSpacing;
    public int smallGap;
    public int minBarHeight;
    public int strokeInset;
    /**
     * Pixel gap between neighbouring samples. The controller uses the same factor for maxOffset.
     */
    public float sampleSpacing;
    /**
     * Horizontal scroll in pixels, subtracted from every sample's x. setDisplayParameters sets it,
     * and the draw methods may overwrite it.
     */
    public float offset;
    public boolean enabled = true;
    public float totalPlayingMillisecond;

    /**
     * Inner class to encapsulate display point data.
     */
    public class WavePoint {
        public float x;
        public float y;

        public WavePoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * onDrawn is called after each draw that has samples. onFling passes the horizontal fling
     * velocity.
     */
    public interface WaveformListener {
        void onTouchDown(float x);

        void onTouchUp(float x);

        void onFling(float distance, WaveformView view);

        void onDrawn(WaveformView view);

        void onDataChanged(int total);

        void onTouchMove(float x, WaveformView view);
    }

    /**
     * Constructor for XML inflation.
     */
    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        this.context = context;

        this.sampleSpacing = AudioUtils.getScaledDp4(context);

        // 1. 波形画笔 - 主色调，较粗用于突出波形
        waveformPaint = new Paint();
        waveformPaint.setAntiAlias(true);
        waveformPaint.setColor(context.getResources().getColor(R.color.common_theme_n));
        waveformPaint.setStrokeCap(Paint.Cap.ROUND);
        waveformPaint.setStrokeWidth(AudioUtils.getDp4(context));

        // 2. 强调画笔 - 亮粉色
        accentPaint = new Paint();
        accentPaint.setColor(Color.rgb(246, 131, 126));

        // 3. 虚线画笔
        dashedPaint = new Paint();
        dashedPaint.setColor(0xFF656580);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setStrokeWidth(1);
        dashedPaint.setAntiAlias(true);
        // Dashes 4 dp long with 4 dp gaps, with a phase of 1.
        dashedPaint.setPathEffect(new DashPathEffect(
                new float[]{ScreenUtil.dp2px(context, 4), ScreenUtil.dp2px(context, 4)}, 1));

        // 4. 文字画笔
        textPaint = new Paint();
        textPaint.setColor(0xFF656580);
        textPaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setTextSize(ScreenUtil.dp2px(context, 9));
        textPaint.setStyle(Paint.Style.FILL);//填充

        // 5. 时间组间隔画笔
        groupPaint = new Paint();
        groupPaint.setColor(context.getResources().getColor(R.color.audio_tool_waveform_group));

        // 次要画笔
        secondaryPaint = new Paint();
        secondaryPaint.setColor(0xFF0F192B);
        // Bound to the looper of the thread that builds the view, which is where the delayed data
        // notice runs.
        handler = new Handler();
        // Gesture detector setup
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (listener != null) {
                    listener.onFling(velocityX, WaveformView.this);
                }
                return true;
            }
        });

        // Style parameters
        marginLeft = ScreenUtil.dp2px(context, 15);
        marginRight = ScreenUtil.dp2px(context, 15);
        textMarginTop = ScreenUtil.dp2px(context, 12);
        labelSpacing = ScreenUtil.dp2px(context, 10);
        smallGap = ScreenUtil.dp2px(context, 7);
        minBarHeight = ScreenUtil.dp2px(context, 5);
        strokeInset = ScreenUtil.dp2px(context, 2);
    }

    /**
     * Clear display list.
     */
    public void clearWave() {
        // The listener gets 0 synchronously, so the controller's maxOffset becomes 0.
        bgData.clear();
        if (listener != null) {
            listener.onDataChanged(0);
        }
    }

    /**
     * Clear display list.
     */
    public void resetWave() {
        recordData.clear();
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops ancestors such as VerticalScrollView from taking this gesture, so the waveform
        // gets every event until the gesture ends.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public final void drawBgWaveform(Canvas canvas, int centerHeight) {
        // Update scroll offset if within range.
        if (this.playingMillisecondOffset >= 0) {
            this.offset = this.playingMillisecondOffset * pixelsPerMillisecond;
        }

        ArrayList<WavePoint> topPoints = new ArrayList<>();
        ArrayList<WavePoint> bottomPoints = new ArrayList<>();
        // Compute display coordinates for each sample.
        for (int i = 0; i < bgData.size(); i++) {
            // Example: with spacing 8, offset 100 and marginLeft 45, sample 20 lands at 160 - 100
            // + 45 = 105.
            float xPos = (i * sampleSpacing + (-offset)) + (float) marginLeft;
            if (xPos < marginLeft) continue;
            // x only grows with i, so once one sample passes the right margin, the rest do too.
            if (xPos > getWidth() - marginRight) break;
            // With height 100 and amplitude 30, top is 20 and the mirrored bottom is 80. An
            // amplitude over 45 would push top below minBarHeight, so it is raised to that value.
            float top = centerHeight - bgData.get(i).floatValue() + verticalOffset;

            if (top < minBarHeight) {
                top = minBarHeight;
            }

            float bottom = getHeight() - top;
            topPoints.add(new WavePoint(xPos, top));
            bottomPoints.add(new WavePoint(xPos, bottom));
        }

        // Build vertical waveform path
        Path wfPath = new Path();
        // Top half of waveform
        for (int i = 0; i < topPoints.size(); i++) {
            if (i == 0) {
                wfPath.moveTo(topPoints.get(i).x, topPoints.get(i).y);
            } else {
                wfPath.lineTo(topPoints.get(i).x, topPoints.get(i).y);
            }
        }

        // Bottom half of waveform
        for (int i = bottomPoints.size() - 1; i >= 0; i--) {
            wfPath.lineTo(bottomPoints.get(i).x, bottomPoints.get(i).y);
        }

        // Draw waveform
        canvas.drawPath(wfPath, this.waveformPaint);
    }

    /**
     * 绘制录制中的波形
     */
    public final void drawRecordWaveform(Canvas canvas, int centerHeight) {
        // Update scroll offset if within range.
        if (this.recordingMillisecondOffset > 0) {
            this.offset = this.recordingMillisecondOffset * pixelsPerMillisecond;
        }

        ArrayList<WavePoint> topPoints = new ArrayList<>();
        ArrayList<WavePoint> bottomPoints = new ArrayList<>();
        // Compute display coordinates for each sample.
        for (int i = 0; i < recordData.size(); i++) {
            float xPos = (i * sampleSpacing + (-offset)) + (float) marginLeft;
            if (xPos < marginLeft) continue;
            if (xPos > getWidth() - marginRight) break;
            float top;
            try {
                // A null element fails on unboxing and gets top 0, which is then raised to
                // minBarHeight.
                top = centerHeight - recordData.get(i).floatValue() + verticalOffset;
            } catch (Exception e) {
                e.printStackTrace();
                top = 0;
            }

            if (top < minBarHeight) {
                top = minBarHeight;
            }

            float bottom = getHeight() - top;
            topPoints.add(new WavePoint(xPos, top));
            bottomPoints.add(new WavePoint(xPos, bottom));
        }

        // Build vertical waveform path
        Path wfPath = new Path();
        // Top half of waveform
        for (int i = 0; i < topPoints.size(); i++) {
            if (i == 0) {
                wfPath.moveTo(topPoints.get(i).x, topPoints.get(i).y);
            } else {
                wfPath.lineTo(topPoints.get(i).x, topPoints.get(i).y);
            }
        }

        // Bottom half of waveform
        for (int i = bottomPoints.size() - 1; i >= 0; i--) {
            wfPath.lineTo(bottomPoints.get(i).x, bottomPoints.get(i).y);
        }

        // Draw waveform
        canvas.drawPath(wfPath, this.waveformPaint);
    }

    /**
     * 设置当前音频所在的时间点, 从0.0开始
     */
    public void setPlayingPosition(int currentMillisecond) {
        //当前是播放模式，清空录制好的数据
        if (recordData.size() > 0) {
            recordData.clear();
        }

        this.totalPlayingMillisecond = currentMillisecond;

        this.recordingMillisecondOffset = 0;
        //如果 currentMillisecond < [totalMillisecond - marginMillisecond]， 则波形处于初始状态
        //不需要滚动波形
        //如果 currentMillisecond > [totalMillisecond - marginMillisecond]， 则currentMillisecond
        //超出了界面可显示的范围，需要移动波形以显示currentMillisecond
        this.playingMillisecondOffset = currentMillisecond - (totalMillisecond - marginMillisecond);
        LogUtil.verbose(tag, "jimwind playingMillisecondOffset " + playingMillisecondOffset + " " + marginMillisecond);
        if (playingMillisecondOffset < 0) {
            playingMillisecondOffset = 0;
        }

        invalidate(); // 触发重绘
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public float getOffset() {
        return offset;
    }

    public float getTotalPlayingMillisecond() {
        return totalPlayingMillisecond;
    }

    /**
     * 设置录制好的数据
     */
    public void setRecordData(ArrayList<Short> data, int currentMillisecond) {
        if (bgData.size() != 0) {
            bgData.clear();
        }
        this.recordData.clear();
        this.recordData.addAll(data);

        // Same threshold as in playback. Recording past the visible span scrolls by the excess
        // time.
        this.recordingMillisecondOffset = currentMillisecond - (totalMillisecond - marginMillisecond);
        LogUtil.verbose(tag, "recording recordingMillisecondOffset " + recordingMillisecondOffset + ", mRecordData size " + recordData.size());
        if (recordingMillisecondOffset < 0) {
            recordingMillisecondOffset = 0;
        }

        invalidate(); // Request redraw
    }

    /**
     * Set waveform parameters.
     *
     * @param v_offset Only logged.
     * @param h_offset Only logged.
     * @param h_scale  Horizontal scroll offset in pixels.
     */
    public void setDisplayParameters(int v_offset, int h_offset, int h_scale) {
        LogUtil.verbose(tag, "setParameters " + v_offset + "&" + h_offset + "&" + h_scale);
        this.offset = h_scale;
    }

    /**
     * Draws nothing if no samples exist.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Set horizontal display parameters.
        pixelsPerMillisecond = (float) getMeasuredWidth() / totalMillisecond;
        // If there are no samples, skip drawing.
        if (recordData.isEmpty() && bgData.size() == 0) {
            // With no samples, the method returns before onDrawn, so the controller's redraw loop
            // stops.
            return;
        }
        // Calculate vertical center.
        int centerHeight = getHeight() / 2;
        // Draw the vertical waveform.
        if (bgData.size() > 0) {
            drawBgWaveform(canvas, centerHeight);
        }

        if (recordData.size() > 0) {
            drawRecordWaveform(canvas, centerHeight);
        }

        if (listener != null) {
            // The controller may call updateDisplay from here, which invalidates and schedules the
            // next frame.
            listener.onDrawn(this);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 20 samples per second, so sampleSpacing 8 gives 160 px per second. Margins of 30 px
        // become 187.5 ms, and a width of 400 shows 2500 ms, which makes pixelsPerMillisecond
        // 0.16.
        marginMillisecond = (float) (marginLeft + marginRight) * 1000 / (sampleSpacing * 20);
        totalMillisecond = (int) ((getMeasuredWidth() / (sampleSpacing * 20)) * 1000);
    }

    /**
     * Handle touch events.
     * Delegate to gesture detector and forward touch positions to the listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // First, let gesture detector handle fling.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // If listener is null, ignore touch.
        if (listener == null) return false;
        // Process touch actions.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouchDown(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.verbose(tag, "onTouch " + event.getX());
                listener.onTouchMove(event.getX(), this);
                break;
            case MotionEvent.ACTION_UP:
                listener.onTouchUp(event.getX());
                break;
        }
        // Claiming the event keeps MOVE and UP coming. Without a listener the view returns false,
        // so it gets no further events in that gesture.
        return true;
    }

    /**
     * Attach a listener to respond to touch events.
     */
    public void setListener(WaveformListener listener2) {
        this.listener = listener2;
    }
}

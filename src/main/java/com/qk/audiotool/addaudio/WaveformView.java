/*
 * Draws an audio waveform as a mirrored filled shape that scrolls horizontally, with an optional
 * seconds ruler, and forwards raw touches to a TouchListener. All scroll state lives in the offset
 * field. Drags set it from outside through setOffset. A fling starts a FlingThread that decays
 * flingVelocity, moves offset itself and reports the final value through onScrollFinished. onDraw
 * and the ruler share one scale, 2 pixels per frame and 40 pixels per second, shifted by
 * leftMargin minus offset. The listener must be set before any fling, since the fling thread calls
 * it without a null check.
 */
package com.qk.audiotool.addaudio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.qk.audiotool.R;
import com.qk.audiotool.v2.AudioWaveformData;
import com.qk.lib.common.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsHelper;
import unnamed.ScreenUtil;
import unnamed.LogUtil;

/**
 * WaveformView
 * <p>
 * 裁剪时 所使用的 波形图
 */
public class WaveformView extends View {

    /**
     * x values are view coordinates in pixels; offset is the scroll distance in pixels when a
     * fling ends or is interrupted.
     */
    public interface TouchListener {
        public void onTouchDown(float x);

        public void onTouchUp(float x);

        public void onScrollFinished(float offset);

        public void onTouchMove(float x);
    }

    /**
     * 选中的区域画笔
     */
    public Paint selectedPaint, recordWavePaint, playWavePaint;

    /**
     * 非选中区域画笔
     */
    public Paint waveformPaint;

    public Paint markerPaint;

    public Paint rulerPaint; // 刻度尺（秒数） 画笔
    public int topPadding = 0;

    /**
     * 0.04 pixels per ms is 40 pixels per second, matching 2 pixels per frame in onDraw at 20
     * frames per second.
     */
    public float pixelsPerMs = 0.04f;

    public boolean alwaysShowRuler = false;

    public int rulerTopMargin;

    public int rulerTextOffset;

    public int majorTickHeight;

    public int mediumTickHeight;

    public int minorTickHeight;

    public int leftMargin;

    public AudioWaveformData waveformData;

    public float touchDownX = 0f;
    /**
     * 波形图 当前 左移 距离
     */
    public float offset;

    /**
     * 当前 滚动的 距离
     */
    public float flingVelocity;
    /**
     * 最大 偏移
     */
    public float maxOffset = 0f;

    public TouchListener listener;

    public float selectStart, selectEnd;

    public GestureDetector gestureDetector;

    /**
     * 滚动线程 ， 手指快速滑动后，要继续滚动的效果
     */
    public class FlingThread extends Thread {

        @Override
        public void run() {

            // Each 50 ms step adds a thirtieth of the velocity to offset and moves the velocity 80
            // closer to zero; e.g. 400 moves about 13.3, 10.7, 8, 5.3 and 2.7 pixels, 40 in all,
            // over five steps. The loop also ends when a touch down sets flingVelocity to 0.
            while ((int) flingVelocity != 0) {    // 当 滚动速度 归 0 时 停止

                float v = flingVelocity / 30;

                if (flingVelocity > 80) {
                    flingVelocity -= 80;
                } else if (flingVelocity < -80) {
                    flingVelocity += 80;
                } else {
                    flingVelocity = 0f;
                }
                offset += v; // 当前偏移 + 截取偏移
                // Reaching either bound stops the fling at once, so offset stays between 0 and
                // maxOffset.
                if (offset > maxOffset) { // 最大 偏移 不能 大于 录音总文件波形偏移
                    offset = maxOffset;
                    flingVelocity = 0f;
                }
                if (offset < 0) {
                    offset = 0;
                    flingVelocity = 0f;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 重新绘制 波形区域
                postInvalidate();
                // Reports the resting offset once the velocity has reached zero.
                if ((int) flingVelocity == 0) {
                    listener.onScrollFinished(offset);
                }
            }
        }
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);

        recordWavePaint = new Paint();
        recordWavePaint.setAntiAlias(true);
        recordWavePaint.setColor(0xffe36286);

        playWavePaint = new Paint();
        playWavePaint.setAntiAlias(true);
        playWavePaint.setColor(0xff4e90af);

        waveformPaint = new Paint();

        waveformPaint.setColor(context.getResources().getColor(R.color.audio_tool_waveform));
        // 选中区域颜色
        selectedPaint = new Paint();
        selectedPaint.setColor(context.getResources().getColor(R.color.audio_tool_waveform_selected));


        markerPaint = new Paint();

        markerPaint.setColor(Color.rgb(246, 131, 126));

        rulerPaint = new Paint();
        rulerPaint.setColor(0xffffffff);
        rulerPaint.setStrokeWidth(1);
        rulerPaint.setAntiAlias(true);
        rulerPaint.setFilterBitmap(true);
        rulerPaint.setTextSize(ScreenUtil.dp2px(context, 9.0F));
        rulerPaint.setStyle(Paint.Style.FILL);


        this.topPadding = ScreenUtil.dp2px(context, 4.0F);
        this.rulerTopMargin = ScreenUtil.dp2px(context, 15.0F);
        this.rulerTextOffset = ScreenUtil.dp2px(context, 12.0F);
        this.majorTickHeight = ScreenUtil.dp2px(context, 10.0F);
        this.mediumTickHeight = ScreenUtil.dp2px(context, 7.0F);
        this.minorTickHeight = ScreenUtil.dp2px(context, 5.0F);


        leftMargin = ScreenUtil.dp2px(context, 40.0F);
        //注册 手势识别
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // Negated so that a leftward fling, with a negative velocityX, increases offset
                // and scrolls toward later audio; velocities whose integer part is 0 start no
                // thread.
                flingVelocity = -velocityX; //获取 滑动时的 速度
                if ((int) flingVelocity != 0) {
                    new FlingThread().start();
                }
                LogUtil.info("jimwind", "touch_feedback waveform onFling" + " mFlingVelocity " + flingVelocity);


                return true;
            }

        });
    }

    public void setData(AudioWaveformData data) {
        waveformData = data;
        // offset is taken from the model, so a newly set waveform opens at its stored scroll
        // position.
        offset = data.getWaveformMoveLeftDistance();
        invalidate();
    }

    public void setOffset(float offset) {
        this.offset = offset;
        invalidate();
    }


    /**
     * 画刻度尺 和文字
     *
     * @param canvas
     */
    public final void drawTimeRuler(Canvas canvas) {


        // The ruler is drawn only in debug builds or when alwaysShowRuler is set. It covers 0 to
        // 3600 seconds; ticks left of the view are skipped and the loop stops at the first tick
        // past the right edge.
        if (BaseApplication.isDebugBuild() || alwaysShowRuler) {
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), rulerPaint);
            for (int s = 0; s <= 3600; ++s) {
                //ms
                float x = s * 1000 * pixelsPerMs + leftMargin - offset;

                if (x < 0) {
                    continue;
                }

                if (x > getWidth()) {
                    break;
                }

                int size = s + 0;
                // Every 10 s gets an m:ss label and the tallest tick (e.g. s = 70 draws "1:10");
                // the remaining multiples of 5 get a medium tick and all other seconds a short
                // one.
                if (size % 10 == 0) {
                    // 文字 刻度
                    String stringForTime = String.format("%d:%02d", size / 60, size % 60);
                    float timeTextWidth = rulerPaint.measureText(stringForTime);
                    canvas.drawText(stringForTime, x - timeTextWidth * 0.5f, getHeight() - rulerTextOffset, rulerPaint);
                    //长竖 刻度
                    canvas.drawLine(x, getHeight() - majorTickHeight, x, getHeight(), rulerPaint);
                } else if (size % 5 == 0) {
                    // 长竖刻度
                    canvas.drawLine(x, getHeight() - mediumTickHeight, x, getHeight(), rulerPaint);
                } else {
                    //短竖 刻度
                    canvas.drawLine(x, getHeight() - minorTickHeight, x, getHeight(), rulerPaint);
                }
            }
            // 底层 绘制一条 线
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), rulerPaint);
        }
    }

    /**
     * 画 波形
     *
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if (waveformData == null) {
            return;
        }
        LogUtil.info("jimwind", "onDraw start");
        int measuredHeight = getHeight();
        int centerY = measuredHeight / 2;
        final List<WavePoint> topPoints = new ArrayList<WavePoint>();
        final List<WavePoint> bottomPoints = new ArrayList<WavePoint>();


       {
            ArrayList<Short> frames = waveformData.getFrames();
            if (null != frames) {
                LogUtil.info("jimwind", "onDraw frames size:" + frames.size());
                for (int i = 0; i < frames.size(); i++) {
                    // Example: with height 100, topPadding 12 and a sample of 20, the top y is 50
                    // - 20 + 12 = 42 and the bottom y is 100 - 42 = 58, so the shape is mirrored
                    // about the centre and topPadding shrinks each half.
                    float x = i * 2.0F - offset + leftMargin;
                    float y = centerY - frames.get(i).shortValue() + topPadding;
                    float bottomY = measuredHeight - y;
                    // x grows with i, so frames left of the view are skipped and the first frame
                    // past the right edge ends the loop.
                    if (x < 0) {
                        continue;
                    }
                    if (x > getWidth()) {
                        break;
                    }
                    topPoints.add(new WavePoint(x, y));
                    bottomPoints.add(new WavePoint(x, bottomY));
                }
                // Top points left to right, then bottom points right to left, trace one closed
                // outline that drawPath fills.
                Path path = new Path();
                for (int i = 0; i < topPoints.size(); i++) {
                    if (i == 0) {
                        path.moveTo(topPoints.get(i).x, topPoints.get(i).y);
                    } else {
                        path.lineTo(topPoints.get(i).x, topPoints.get(i).y);
                    }
                }
                for (int i = bottomPoints.size() - 1; i >= 0; i--) {
                    path.lineTo(bottomPoints.get(i).x, bottomPoints.get(i).y);
                }
                // Drawn before the waveform so the path paints over it, and only when selectEnd is
                // greater than selectStart.
                if (selectEnd > selectStart) {
                    canvas.drawRect(selectStart, 0, selectEnd, getHeight(), selectedPaint); // 选中 区域 绘制一个 矩形
                }
                // getAudioBean() must be non-null whenever frames exist; recorded audio is filled
                // with recordWavePaint and all other audio with playWavePaint.
                if (waveformData.getAudioBean().isRecord()) {
                    canvas.drawPath(path, recordWavePaint);
                } else {
                    canvas.drawPath(path, playWavePaint);
                }
            }
        }

        drawTimeRuler(canvas); // 绘制刻度尺（秒数）


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A touch during a fling ends the FlingThread loop and reports the offset
                    // where scrolling stopped.
                    if (flingVelocity != 0) {
                        flingVelocity = 0;
                        listener.onScrollFinished(offset);
                    }
                    requestFocus();
                    // Stops parent scroll containers from taking over horizontal drags; the view
                    // must be attached to a parent here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchDownX = event.getX();
                    LogUtil.info("jimwind", "touch_feedback waveform onTouchEvent DOWN" + " x:" + event.getX());
                    if (listener != null) {
                        listener.onTouchDown(event.getX());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    LogUtil.info("jimwind", "touch_feedback waveform onTouchEvent MOVE" + " x:" + event.getX());

                    if (listener != null) {
                        listener.onTouchMove(event.getX());
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    LogUtil.info("jimwind", "touch_feedback waveform onTouchEvent UP ----------------------------------- ");
                    if (listener != null) {
                        listener.onTouchUp(event.getX());
                    }
                    touchDownX = 0f;
                    invalidate();
                    break;
                // Cancel is handled like a release, so the controller still reports a start
                // position.
                case MotionEvent.ACTION_CANCEL:
                    LogUtil.info("jimwind",
                            "touch_feedback waveform onTouchEvent CANCEL -----------------------------------");

                    if (listener != null) {
                        listener.onTouchUp(event.getX());
                    }
                    touchDownX = 0f;
                    invalidate();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logEvent("WaveformView", "onTouchEvent e:" + e.toString());
        }
        gestureDetector.onTouchEvent(event);
        // Always consuming the event keeps the whole gesture, through ACTION_UP, coming to this
        // view.
        return true;
    }


    public void setListener(TouchListener l) {
        listener = l;
    }

    /**
     * Point holder used only while onDraw builds the waveform path.
     */
    public class WavePoint {
        public float x, y;

        public WavePoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

}

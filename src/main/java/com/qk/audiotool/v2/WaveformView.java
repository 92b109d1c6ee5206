/*
 * Draws a row of audio clips on a timeline, with a background, a band mirrored about the vertical
 * center and a name label for each. It also reports touches on clips through WaveformListener.
 * Frames of a clip are spaced scale pixels apart and shifted by the clip's waveform offset minus
 * groupOffsetMs, converted to pixels, with groupOffsetMs sitting at the horizontal center.
 * dispatchTouchEvent hit-tests the DOWN and arms a long press that enables dragging and blocks
 * parent interception. onTouchEvent then forwards down, drag, release and tap. setData and
 * setGroupOffsetMs supply the state, and setGroupOffsetMs does not redraw on its own.
 */
package com.qk.audiotool.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.qk.audiotool.R;

import java.util.ArrayList;

import unnamed.AudioUtils;
import unnamed.ScreenUtil;
import unnamed.LogUtil;

public class WaveformView extends View {

    // 波形的选中和编辑监听
    public interface WaveformListener {

        void onWaveformDown(float x, int waveform);

        void onDrag(float x, float y);

        void onTap(float x);

        void onRelease(float x, float y);
    }

    // 当前的group的offset
    public int groupOffsetMs =  0;

    /**
     * Cached in onMeasure and used in onDraw as the center. It is 0 until the first measure.
     */
    public int width = 0;

    public Runnable longPressRunnable;
    public int touchDownY;
    public int touchDownX;
    public Context context;
    /**
     * Null until setData. onDraw skips null, but findWaveformAt iterates it without a check, so
     * setData must precede touches.
     */
    public ArrayList<AudioWaveformData> waveforms;// 波形数据
    public Paint recordPaint, musicPaint, longPressPaint, textPaint, cursorPaint, labelBackgroundPaint,
            waveformPaint, selectedWaveformPaint, groupPaint, tickPaint, redPaint;
    /**
     * Added to the top edge and, by mirroring, removed from the bottom one, so each half of a band
     * is frame value minus padding tall.
     */
    public int waveformPadding = 0; // 波形的上下padding值
    /**
     * Overwritten on every draw with AudioUtils.getScaledDp4. This is the pixel spacing between
     * frames and also the one-step margin used in edge tests.
     */
    public float scale = 1.0F;
    /**
     * released and moved are reset on DOWN. moved latches once the finger passes the slop.
     */
    public boolean released = true;
    public boolean moved;
    public WaveformListener listener;
    /**
     * Set only by longPressRunnable. It enables onDrag and suppresses onTap on UP.
     */
    public boolean longPressed;
    /**
     * Only showEdgeLines sets this, and nothing in this class clears it.
     */
    public boolean edgeLinesVisible = false;// 是否绘制边框线
    public boolean pressed = false;

    /**
     * Raises the bottom border by one line width so it stays inside the view.
     */
    public int lineWidth;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        this.context = context;

        // 录音波形画笔
        recordPaint = new Paint();
        recordPaint.setAntiAlias(true);
        recordPaint.setColor(context.getResources().getColor(R.color.common_theme_n));
        recordPaint.setStrokeWidth(AudioUtils.getDp4(context));

        // 音乐波形画笔
        musicPaint = new Paint();
        musicPaint.setAntiAlias(true);
        musicPaint.setColor(context.getResources().getColor(R.color.audio_tool_waveform_background_music));
        musicPaint.setStrokeWidth(AudioUtils.getDp4(context));

        longPressPaint = new Paint();
        longPressPaint.setColor(context.getResources().getColor(R.color.audio_tool_waveform_long_press));

        cursorPaint = new Paint();
        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setStrokeWidth(ScreenUtil.dp2px(context, 1.0F));

        textPaint = new Paint();
        textPaint.setTextSize(ScreenUtil.dp2px(context, 12.0F));
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        labelBackgroundPaint = new Paint();
        labelBackgroundPaint.setColor(0x66000000);
        labelBackgroundPaint.setAntiAlias(true);// 抗锯齿
        labelBackgroundPaint.setStyle(Paint.Style.FILL);

        // 未选中时波形背景的画笔
        waveformPaint = new Paint();
        waveformPaint.setColor(context.getResources().getColor(R.color.audio_tool_waveform));

        selectedWaveformPaint = new Paint();
        selectedWaveformPaint.setColor(context.getResources().getColor(R.color.audio_tool_waveform_selected));

        Paint elementLocationPaint = new Paint();
        elementLocationPaint.setAntiAlias(true);
        elementLocationPaint.setColor(0xFF6E96);
        elementLocationPaint.setStrokeWidth(AudioUtils.getDp4(context));

        groupPaint = new Paint();
        groupPaint.setColor(context.getResources().getColor(R.color.audio_tool_waveform_group));

        redPaint = new Paint();
        redPaint.setColor(Color.rgb(246, 131, 126));

        tickPaint = new Paint();
        tickPaint.setColor(0xFF656570);
        tickPaint.setStrokeWidth(1.0F);
        tickPaint.setAntiAlias(true);
        tickPaint.setFilterBitmap(true);
        tickPaint.setTextSize(ScreenUtil.dp2px(context, 9.0F));
        tickPaint.setStyle(Paint.Style.FILL);

        // 波形框的padding
        waveformPadding = ScreenUtil.dp2px(context, 4.0F);
        lineWidth = ScreenUtil.dp2px(context, 1.0F);

        // Besides marking the press, it asks the parent to stop intercepting, so later moves reach
        // onDrag instead of scrolling the group.
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtil.info("jimwind", "performLongClick");
                longPressed = true;
                invalidate();
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        };
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is not masked here, so pointer-down and pointer-up events fall to default and
        // are only passed on.
        int contentX = (int) ev.getX();
        int contentY = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.info("jimwind", "touch_feedback waveform dispatchTouchEvent DOWN x:" + ev.getX());
                longPressed = false;
                touchDownX = contentX;
                touchDownY = contentY;
                released = false;
                moved = false;

                // Also refreshes every clip's touched flag, which onDraw reads. A long press is
                // armed only when the DOWN lands on a clip.
                int waveform = findWaveformAt(ev.getX());
                if (waveform != -1) { // 点击的是波形
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout()); // 长按超时后开始拖拽
                    LogUtil.info("jimwind", "touch_feedback waveform dispatchTouchEvent DOWN touch waveform");
                } else { // 点击波形外
                    LogUtil.info("jimwind", "touch_feedback waveform dispatchTouchEvent DOWN outside waveform");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.info("jimwind", "touch_feedback waveform dispatchTouchEvent MOVE x:" + ev.getX());
                // 拖动时取消长按
                if (!moved) {
                    // The density-scaled slop matches the group's getScaledTouchSlop. Moving
                    // past it in either axis cancels the pending long
                    // press.
                    if (Math.abs(touchDownX - contentX) > ViewConfiguration.get(context).getScaledTouchSlop()
                            || Math.abs(touchDownY - contentY) > ViewConfiguration.get(context).getScaledTouchSlop()) {
                        moved = true;
                        removeCallbacks(longPressRunnable);
                    }
                }
                break;
            // CANCEL and UP both remove the pending runnable so a long press cannot fire after the
            // gesture ends.
            case MotionEvent.ACTION_CANCEL:
                LogUtil.info("jimwind", "touch_feedback waveform dispatchTouchEvent CANCEL x:" + ev.getX());
                released = true;
                removeCallbacks(longPressRunnable);
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.info("jimwind", "touch_feedback waveform dispatchTouchEvent UP x:" + ev.getX());
                released = true;
                removeCallbacks(longPressRunnable);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    // 标记所有被按到的波形，返回最后一个的下标，没有则返回-1
    public final int findWaveformAt(float x) {
        // The horizontal center maps to groupOffsetMs. For example, width 1000, x 600, 10 ms per
        // pixel and group offset 5000 give (600 - 500) * 10 + 5000 = 6000 ms.
        int waveformIndex = -1;
        int downMs = (int) ((x - getMeasuredWidth() / 2.0f) * AudioUtils.getMsPerPixel(context)) + groupOffsetMs;
        LogUtil.info("jimwind", "isTouchWaveform downMs " + downMs);
        for (int i = 0; i < waveforms.size(); i++) {
            // The bounds are exclusive, so touching exactly a clip's shifted start or end counts
            // as a miss.
            if (downMs > waveforms.get(i).getStartMs() + waveforms.get(i).getWaveformOffsetMs()
                    && downMs < waveforms.get(i).getEndMs() + waveforms.get(i).getWaveformOffsetMs()) {
                waveforms.get(i).setTouched(true);
                waveformIndex = i;
            } else {
                waveforms.get(i).setTouched(false);
            }
        }
        return waveformIndex;
    }

    public void showEdgeLines() {
        edgeLinesVisible = true;
    }

    public void setPressedView(boolean enable) {
        pressed = enable;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (waveforms == null) {
            return;
        }

        // 当前缩放区间
        scale = AudioUtils.getScaledDp4(context);
        int volumePerPixel = getHeight() / 2; // 波形的垂直中线
        int x = width / 2;// onMeasure之后才能成功获取到

        // Declared outside the loop so the log after the inner loop shows the last position
        // reached.
        float xSpl = 0;
        int len = waveforms.size();
        for (int k = 0; k < len; k++) {
            // 存储波形的x坐标和y坐标
            ArrayList<WavePoint> xUpList = new ArrayList<WavePoint>();
            ArrayList<WavePoint> xDownList = new ArrayList<WavePoint>();

            // 波形的数据点
            ArrayList<Short> frames = waveforms.get(k).getFrames();
            int frameSize = frames.size();
            if (frames.size() == 0) { // 数据为空则不绘制
                continue;
            }

            // 选中时，在前后多绘制一根线段， 选中区间是[s, e]， 所以需要从[s - offset, e + offset]绘制此区间 才能够绘制出选区的效果。
            float offset = 0;
            if (waveforms.get(k).isSelect()) {
                offset = scale;
            }
            // These are pixel positions within the clip's frame run, since frame i sits at i *
            // scale. Frames outside [start, end] are trimmed. For example, startMs 2000 at 0.1 px
            // per ms gives 200 px, so frames before index 200 / scale are skipped.
            float minTime = waveforms.get(k).getStartMs() * AudioUtils.getPixelsPerMs(context) - offset;
            float maxTime = waveforms.get(k).getEndMs() * AudioUtils.getPixelsPerMs(context) + offset;

            LogUtil.info("jimwind", "onDraw frames ------------" + edgeLinesVisible);
            LogUtil.info("jimwind",
                    "onDraw frames s_ms:" + waveforms.get(k).getStartMs()
                            + ", e_ms" + waveforms.get(k).getEndMs()
                            + ", w:" + width);
            LogUtil.info("jimwind", "onDraw frames size:" + frames.size() + " xl " + minTime + " xr " + maxTime);
            LogUtil.info("jimwind",
                    "onDraw frames g_ms:" + groupOffsetMs
                            + " w_ms:" + waveforms.get(k).getWaveformOffsetMs()
                            + " width:" + width);

            // tmp is the screen x of frame 0. For example, waveform offset 3000, group offset
            // 5000, 0.1 px per ms and center 500 give -2000 * 0.1 + 500 = 300.
            int moveLeftMs = waveforms.get(k).getWaveformOffsetMs() - groupOffsetMs;
            LogUtil.info("jimwind", "onDraw frames moveMs:" + moveLeftMs + " " + this.toString());
            float tmp = moveLeftMs * AudioUtils.getPixelsPerMs(context) + x;
            for (int i = 0; i < frameSize; i++) {
                xSpl = i * scale;

                if (xSpl < minTime) {
                    continue;
                }
                if (xSpl > maxTime) {
                    break;
                }

                // 前移
                float xCur = xSpl + tmp;

                // 如果[0 - xCur]超出屏幕数据点可连续跳转
                if (xCur < -scale) {
                    // For example, xCur -100 with scale 4 adds 25 to i, and the loop's i++ then
                    // moves one more frame.
                    i = (int) (i + Math.abs(xCur) / scale);
                    continue;
                }

                // Points one spacing beyond either edge are still kept, so the band reaches past
                // the visible border.
                if (xCur > getWidth() + scale) {
                    break;
                }
                // 上边缘的y坐标
                float yLowest = volumePerPixel - frames.get(i) + waveformPadding;
                // 下边缘的y坐标
                float yHighest = getHeight() - yLowest;

                if (xSpl >= minTime - scale && xSpl <= maxTime + scale) {
                    xUpList.add(new WavePoint(xCur, yLowest));
                    xDownList.add(new WavePoint(xCur, yHighest));
                }
            }

            LogUtil.info("jimwind", "onDraw xWave max " + xSpl + "  size:" + xUpList.size());

            if (xUpList.size() <= 0) {
                continue;
            }

            // Follows the top edge left to right and the bottom edge back, giving one outline that
            // the default FILL style fills.
            Path path = new Path();
            for (int i = 0; i < xUpList.size(); i++) {
                if (i == 0)
                    path.moveTo(xUpList.get(i).posX, xUpList.get(i).posY);
                else
                    path.lineTo(xUpList.get(i).posX, xUpList.get(i).posY);
            }

            for (int i = xDownList.size() - 1; i >= 0; i--) {
                path.lineTo(xDownList.get(i).posX, xDownList.get(i).posY);
            }

            if (getHeight() <= 0) {
                continue;
            }

            // A single point would give a zero-width background and band, so such clips are
            // skipped.
            if (xUpList.size() <= 1) {
                continue;
            }

            // 绘制音频块背景
            if (!(waveforms.get(k).isTouched() && longPressed && pressed)) {
                // Vertical borders are left out when the clip edge is within one spacing of the
                // view edge, which is the case when the clip runs off-screen.
                if (edgeLinesVisible) {
                    float xl = xUpList.get(0).posX, xr = xUpList.get(xUpList.size() - 1).posX;
                    int margin = 0;
                    canvas.drawRect(xl + margin,
                            0,
                            xr - margin,
                            getHeight(),
                            longPressPaint);
                    canvas.drawLine(xl + margin, 0, xr - margin, 0, cursorPaint);
                    if (xl > scale) {
                        canvas.drawLine(xl + margin, 0, xl + margin, getHeight() - lineWidth, cursorPaint);
                        LogUtil.info("jimwind", "x1x1x1x1 " + xl);
                    }

                    canvas.drawLine(xl + margin, getHeight() - lineWidth, xr - margin, getHeight() - lineWidth, cursorPaint);

                    if (xr < getWidth() - scale) {
                        canvas.drawLine(xr - margin, 0, xr - margin, getHeight() - lineWidth, cursorPaint);
                        LogUtil.info("jimwind", "x2x2x2x2x2 " + xr);
                    }
                } else {
                    if (waveforms.get(k).isSelect()) {
                        canvas.drawRect(xUpList.get(0).posX, 0, xUpList.get(xUpList.size() - 1).posX, getHeight(), selectedWaveformPaint);
                    } else {
                        canvas.drawRect(xUpList.get(0).posX, 0, xUpList.get(xUpList.size() - 1).posX, getHeight(), waveformPaint);
                    }
                }
            }

            // 绘制波形和名字
            if (!(waveforms.get(k).isTouched() && longPressed && pressed)) {
                if (waveforms.get(k).getAudioBean().isRecord()) {
                    canvas.drawPath(path, recordPaint);
                } else {
                    canvas.drawPath(path, musicPaint);
                }

                String text = waveforms.get(k).getAudioBean().getName();
                LogUtil.info("jimwind", "onDraw draw name " + text);

                // The label bitmap is the text bounds plus 20 px, with its width capped at the
                // clip's pixel span so it is never wider than the clip.
                if (getHeight() > 0 && maxTime > minTime && !TextUtils.isEmpty(text)) {
                    Rect bound = new Rect();
                    textPaint.getTextBounds(text, 0, text.length(), bound);
                    RectF rectF = new RectF(0, 0, bound.width() + 20, bound.height() + 20);
                    int tmpW = (int) Math.min(maxTime - minTime, rectF.width());
                    if (tmpW > 0 && rectF.height() > 0) {
                        Bitmap bmp = Bitmap.createBitmap(tmpW, (int) rectF.height(), Bitmap.Config.ARGB_4444);
                        Canvas canvas1 = new Canvas(bmp);
                        LogUtil.info("jimwind", "onDraw " + rectF.left + "," + rectF.top + "," + rectF.right + "," + rectF.bottom);
                        LogUtil.info("jimwind", "onDraw " + bmp.getWidth() + " " + bmp.getHeight());
                        canvas1.save();
                        // Cutting the bottom 5 px removes the rounded bottom corners, and the
                        // bitmap is drawn 5 px below the bottom, so the visible label has a flat
                        // bottom edge at the view's bottom.
                        canvas1.clipRect(rectF.left, rectF.top, rectF.right, rectF.bottom - 5, Region.Op.INTERSECT);
                        canvas1.drawRoundRect(rectF, 5, 5, labelBackgroundPaint);
                        canvas1.restore();
                        // Centers the text vertically. For example, bounds top -20 and bottom 4
                        // give tmpY 8, so in a 44 px rect the baseline is 30 and the text spans 10
                        // to 34.
                        int tmpY = -(bound.top + bound.bottom) / 2;
                        canvas1.drawText(text, 10, (int) ((rectF.top + rectF.bottom) / 2) + tmpY, textPaint);
                        int startMs = waveforms.get(k).getStartMs() + waveforms.get(k).getWaveformOffsetMs();
                        // A clip starting right of center is fully on screen, so its first point
                        // is its true start, and adding offset removes the selection's extra step.
                        // Otherwise the label is drawn 4 px right of the clip start computed
                        // directly, which may be off-screen.
                        if (startMs - groupOffsetMs > 0) {
                            canvas.drawBitmap(bmp, xUpList.get(0).posX + (minTime >= 0 ? offset : 0), getHeight() - rectF.height() + 5, textPaint);
                        } else {
                            canvas.drawBitmap(bmp, (startMs - groupOffsetMs) * AudioUtils.getPixelsPerMs(context) + 4 + x, getHeight() - rectF.height() + 5, textPaint);
                        }

                    }
                }
                LogUtil.info("jimwind", "onDraw draw name " + text + " finish---");
            }
        }

        LogUtil.info("jimwind", "onDraw finish ------------------");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.info("jimwind", "touch_feedback waveform onTouchEvent DOWN x:" + ev.getX());
                if (listener != null) {
                    listener.onWaveformDown(ev.getX(), findWaveformAt(ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.info("jimwind", "touch_feedback waveform onTouchEvent MOVE x:" + ev.getX() + " y:" + ev.getY() + " isLongPressed?" + longPressed);
                if (longPressed && listener != null) {
                    listener.onDrag(ev.getX(), ev.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.info("jimwind", "touch_feedback waveform onTouchEvent CANCEL -----------------------------------");
                longPressed = false;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.info("jimwind", "touch_feedback waveform onTouchEvent UP ----------------------------------- " + longPressed);
                if (listener != null) {
                    listener.onRelease(ev.getX(), ev.getY());
                    if (!longPressed) {
                        listener.onTap(ev.getX());
                    }
                }
                longPressed = false;
                invalidate();
                break;
            default:
                break;
        }

        return true;
    }

    public class WavePoint {
        public float posX, posY;

        public WavePoint(float x, float y) {
            this.posX = x;
            this.posY = y;
        }
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean performClick() {
        if (listener != null) {
            // Reports a tap 10 px right of the center, which onDraw treats as groupOffsetMs.
            listener.onTap(10 + getMeasuredWidth() / 2);
        }
        invalidate();
        return true;
    }

    public void setData(ArrayList<AudioWaveformData> waveforms) {
        // Keeps the caller's list itself, so later changes to that list show on the next draw.
        this.waveforms = waveforms;
        invalidate();
    }

    public void setGroupOffsetMs(int offsetMs) {
        LogUtil.verbose("jimwind", "setGroupOffsetMs groupOffsetMs " + offsetMs);
        // No invalidate here, so the new offset appears only at the next redraw triggered
        // elsewhere.
        this.groupOffsetMs = offsetMs;
    }


}

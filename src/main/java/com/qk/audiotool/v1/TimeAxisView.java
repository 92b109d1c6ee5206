/*
 * Draws a horizontal time ruler. The time groupOffsetMs sits at the view's horizontal centre, and
 * second labels with ticks are spaced by the pixels-per-millisecond scale. Each onDraw fills the
 * background, recomputes the label step when the zoom has changed, and draws mm:ss labels with
 * ticks for seconds 0 to 3600. Only ticks that fall inside the view's width are drawn.
 * setGroupOffsetMs moves the ruler and forces a redraw.
 */
package com.qk.audiotool.v1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.qk.audiotool.R;

import unnamed.AudioUtils;
import unnamed.ScreenUtil;
import unnamed.LogUtil;

public class TimeAxisView extends View {

    public final String TAG = TimeAxisView.class.getSimpleName();

    public Context context;
    public Paint paint;

    public float scale; // 画面缩放比率
    public int axisColor;

    public int textBottomMargin; // 底部字距离底边的距离
    public int tickLength; // 线的高度

    public int groupOffsetMs; // 偏移的毫秒数

    public int secondsPerDot = 1; // 每个点代表几秒
    public int lineOffset;

    /**
     * Starts at 0, so the first onDraw recalculates secondsPerDot unless AudioUtils.dpScale is
     * also 0.
     */
    public float lastZoom = 0;
    public int maxSpanPx;

    public TimeAxisView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        paint = new Paint();
        paint.setColor(0xff656570);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        paint.setTextSize(ScreenUtil.dp2px(context, 9));
        paint.setStyle(Paint.Style.FILL);
        axisColor = context.getResources().getColor(R.color.audio_tool_waveform_group);
        textBottomMargin = ScreenUtil.dp2px(context, 5);
        tickLength = ScreenUtil.dp2px(context, 3);
        lineOffset = ScreenUtil.dp2px(context, 2);

        // Equals 20 times the 4 dp pixel size. For example, if 4 dp is 8 px, maxSpanPx is 160.
        maxSpanPx = 4 * 5 * ScreenUtil.dp2px(context, 4);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        // width / 2 is integer division, so an odd width such as 1081 puts the centre at 540.
        float start = width / 2; // 首列的x坐标 居中

        scale = AudioUtils.getPixelsPerMs(context);
        int startMillisecond = groupOffsetMs;
        canvas.drawColor(axisColor);


        LogUtil.verbose(TAG, "TimeAxis onDraw startMillisecond " + startMillisecond);

        // 画刻度和时间
        if (lastZoom != AudioUtils.dpScale) {
            lastZoom = AudioUtils.dpScale;
            secondsPerDot = 1;

            // Worked example: if 20 scaled 4 dp units are a quarter of maxSpanPx, spanCount is 4.
            // Then 1 < 4, so secondsPerDot becomes 1 + 4 = 5. If the units equal maxSpanPx,
            // spanCount is 1 and the step stays at 1.
            float perSpanPx = 20 * AudioUtils.getScaledDp4(context); // 每个时间尺之间的px距离
            int spanCount = (int) (maxSpanPx / perSpanPx); // 一共有多少个时间尺

            if (secondsPerDot < spanCount) { // 添加缩放后的值
                secondsPerDot += spanCount;
            }
        }

        LogUtil.info(TAG, "TimeAxis onDraw mSecondsPerDot " + secondsPerDot);


        // 每隔 mSecondsPerDot 画一个刻度
        for (int i = 0; i <= 3600; i += secondsPerDot) {
            // Places second i relative to the centred offset. For example, with width 1000, scale
            // 0.1 px/ms and groupOffsetMs 5000, second 5 lands at x = 500 and second 0 lands at x
            // = 0. A larger scale spreads the ticks further apart.
            float x = start + (i*1000 - groupOffsetMs) * scale;
            // Ticks to the left of the view are skipped. Because x grows with i, the first tick
            // past the right edge ends the loop.
            if(x < 0) continue;
            if(x > width) break;

            // 写时间
            String time = String.format("%02d:%02d",
                    i / 60, i % 60);
            canvas.drawText(time, x - paint.measureText(time) * 0.5f, getHeight() - textBottomMargin, paint);

            // 画刻度
            canvas.drawLine(x, getHeight() - tickLength, x, getHeight(), paint);
        }


        // 底部画一根线
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
    }

    /**
     * Stores the offset that is to sit at the ruler's centre, then invalidates the view so onDraw
     * runs with the new value.
     */
    public void setGroupOffsetMs(int offsetMs) {
        groupOffsetMs = offsetMs;
        invalidate();
    }
}

/*
 * Turns a byte array of interleaved value pairs into vertical bars. Each bar's height is the
 * magnitude of one pair, and the bars are spread evenly across the view's width. updateAmplitudes
 * rebuilds the line array and invalidates the view, and onDraw draws the array once it exists.
 */
package com.qk.audiotool.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VisualizerView extends View {
    public Paint paint = new Paint();
    public float amplitude = 0;
    public float[] points;
    public int sampleCount;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public final void initPaint() {
        paint.setStrokeWidth(10); // 线条宽度
        paint.setAntiAlias(true); // 抗锯齿
        paint.setColor(0x4cffffff); // 线条颜色 - 半透明白色
    }

    public void updateAmplitudes(byte[] fft) {
        // Each pair of bytes forms one bar. An odd-length array leaves its last byte unused.
        sampleCount = fft.length / 2;

        byte[] model = new byte[fft.length / 2];
        for (int i = 0, j = 0; j < sampleCount; i = i + 2, j++) {
            // For example, 3 and 4 give a magnitude of 5. The narrowing cast keeps the low 8 bits,
            // and & 0xff later reads them back as 0 to 255, so a magnitude of 181 still draws as
            // 181 px.
            model[j] = (byte) Math.hypot(fft[i], fft[i + 1]);
        }

        // Four floats per bar give one line segment, (x, bottom) to (x, bottom − magnitude), in
        // the layout that drawLines expects.
        points = new float[sampleCount * 4];
        for (int k = 0; k < sampleCount; k++) {
            // Uses the current width. If this runs before layout, the width is 0 and every bar
            // sits at x = 0.
            float x = getWidth() * k / (float) sampleCount;
            points[k * 4] = x;
            points[k * 4 + 1] = getHeight();
            points[k * 4 + 2] = x;
            points[k * 4 + 3] = getHeight() - (model[k] & 0xff);
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points == null) {
            return; // 目前没有数据显示
        }

        canvas.drawLines(points, paint);
    }
}

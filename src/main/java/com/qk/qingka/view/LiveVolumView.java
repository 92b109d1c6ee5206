/*
 * Animates rings that spread from the view's centre, growing from minRadius to maxRadius while
 * they fade out. configure or setSize must run before start, because drawing uses the paint they
 * create. Each frame grows every ring, drops the oldest once it reaches the maximum, adds a new
 * one when the newest has moved ringGap outward, and schedules the next frame 50 ms later.
 */
package com.qk.qingka.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenUtil;

public class LiveVolumView extends View {
    private Paint ringPaint;
    /**
     * Radii of the live rings, oldest first. New rings are appended at minRadius.
     */
    private List<Float> radii = new ArrayList<>();
    private boolean running = false;
    private float minRadius, maxRadius, ringGap;
    private int speed, ringColor;
    private final int maxRings = 50;

    public LiveVolumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVolumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LiveVolumView(Context context) {
        super(context);
    }

    public void start() {
        if (!running) {
            running = true;
            radii.add(minRadius);
            invalidate();
        }
    }


    //speed 为圆环从最小半径扩散到最大半径所用的毫秒数
    public void configure(int firstColor, float range0, float range1, float gap, int speed) {
        ringColor = firstColor;
        minRadius = range0;
        maxRadius = range1;
        ringGap = gap;
        this.speed = speed;
        ringPaint = new Paint();
        ringPaint.setColor(ringColor);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.FILL);
    }

    public void setSize(int width, int height) {
        int min = ScreenUtil.dp2px(width) / 2;
        int max = ScreenUtil.dp2px(height) / 2;
        // Width and height in dp become the smallest and largest radius in px. A gap of half the
        // range starts a new ring when the newest is halfway out.
        configure(0x66ffffff, min, max, (max - min) / 2, 1300);
    }

    public void stop() {
        if (running) {
            running = false;
            radii.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (running) {
            for (int i = 0; i < radii.size(); i++) {
                float r = radii.get(i);
                float progress = (r - minRadius) / (maxRadius - minRadius);
                // Alpha falls linearly with the distance travelled: full at minRadius and zero at
                // maxRadius.
                ringPaint.setAlpha((int) (255 * (1 - progress)));
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, r, ringPaint);
                if (r <= maxRadius) {
                    // Each 50 ms frame adds a share of the range, so a ring crosses it in speed
                    // ms. For example, a range of 40 and a speed of 1300 give about 1.54 per
                    // frame, or about 26 frames.
                    radii.set(i, r + (maxRadius - minRadius) * 50.0f / speed);
                }
            }
            if (radii.get(0) >= maxRadius) {
                radii.remove(0);
            }
            if (radii.get(radii.size() - 1) >= minRadius + ringGap) {
                radii.add(minRadius);
            }
            postInvalidateDelayed(50);
        }
    }
}

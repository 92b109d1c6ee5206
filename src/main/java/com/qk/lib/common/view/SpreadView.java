/*
 * Animated radar rings. Each ring starts at startRadius and grows by distance every frame while
 * fading. A new ring starts once the newest one reaches the midpoint between the start and max
 * radius. onDraw draws the rings, advances the ring lists and schedules itself again after
 * delayMillis, so once shown it keeps redrawing. onSizeChanged keeps the rings centred.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.qk.lib.common.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenUtil;

/**
 * @Description Radar
 */
public class SpreadView extends View {
    /**
     * The distance between each radar wave
     */
    public int distance = 5;
    /**
     * Defaults are raw pixels, while XML values are dimensions converted to pixels.
     */
    public int startRadius = 40;
    public int maxRadius = 80;
    public int delayMillis = 33;

    // 雷达圆心的位置
    public float centerX;
    public float centerY;

    // 中央圆的画笔
    public Paint centerPaint;
    // 雷达画笔
    public Paint spreadPaint;
    // 雷达波半径
    public List<Integer> radii = new ArrayList<>();

    // 雷达扩散圆的透明度
    public List<Integer> alphas = new ArrayList<>();
    // 透明度变化因子
    public int alphaStep = 0;
    // 半径递增次数
    public int stepCount = 0;

    public SpreadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpreadView, defStyleAttr, 0);
        startRadius = a.getDimensionPixelSize(R.styleable.SpreadView_spread_radius, startRadius);
        maxRadius = a.getDimensionPixelSize(R.styleable.SpreadView_spread_max_radius, maxRadius);
        int centerColor = a.getColor(R.styleable.SpreadView_spread_center_color, ContextCompat.getColor(context, R.color.common_title_menu_view_left));
        int spreadColor = a.getColor(R.styleable.SpreadView_spread_spread_color, ContextCompat.getColor(context, R.color.common_title_menu_view_left));
        distance = a.getDimensionPixelSize(R.styleable.SpreadView_spread_distance, distance);
        delayMillis = a.getInt(R.styleable.SpreadView_spread_delay_milliseconds, delayMillis);
        a.recycle();

        centerPaint = new Paint();
        centerPaint.setColor(centerColor);
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.STROKE);
        // radii and alphas are parallel lists, where index i holds one ring's radius and opacity,
        // so they must always be added to and removed from together.
        alphas.add(255);
        radii.add(startRadius);
        spreadPaint = new Paint();
        spreadPaint.setAntiAlias(true);
        spreadPaint.setAlpha(255);
        spreadPaint.setColor(spreadColor);
        spreadPaint.setStyle(Paint.Style.STROKE);
        spreadPaint.setStrokeWidth(ScreenUtil.dp2px(1));
        if (this.distance > 0) {
            // With the defaults 40, 80 and 5, stepCount = 8 and alphaStep = 255 / 8 = 31, so a
            // ring fades from 255 to 7 as it grows. A zero distance, or a max not above start,
            // leaves both at 0, and the rings never fade.
            this.stepCount = (maxRadius - startRadius) / distance;
        }
        if (this.stepCount > 0) {
            this.alphaStep = 255 / stepCount;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < radii.size(); i++) {
            int alpha = alphas.get(i);
            spreadPaint.setAlpha(alpha);
            int radius = radii.get(i);
            canvas.drawCircle(centerX, centerY, radius, spreadPaint);
            // A ring keeps changing until it passes maxRadius. With the defaults it reaches 80
            // after 8 steps; one more step takes it to 85 with alpha floored at 1, and after that
            // it is drawn unchanged.
            if (alpha > 0 && radius <= maxRadius) {
                alpha = alpha - alphaStep > 0 ? alpha - alphaStep : 1;
                alphas.set(i, alpha);
                radius += distance;
                radii.set(i, radius);
            }
        }
        // surplusStepCount holds the newest ring's radius. A new ring spawns once that radius
        // reaches max − (max − start) / 2, which is 60 with the defaults, four steps after the
        // previous ring started.
        int surplusStepCount = radii.get(radii.size() - 1);
        if (surplusStepCount >= maxRadius - (maxRadius - startRadius) / 2) {
            radii.add(startRadius);
            alphas.add(255);
        }
        // Reaching six rings drops the oldest, so at most five remain after each frame.
        if (radii.size() >= 6) {
            alphas.remove(0);
            radii.remove(0);
        }
        // With the default 33 ms this gives about 30 frames a second.
        postInvalidateDelayed(delayMillis);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These are integer halves, so an odd size puts the centre half a pixel left or up.
        centerX = w / 2;
        centerY = h / 2;
    }
}

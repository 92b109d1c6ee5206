/*
 * Draws a square ring progress indicator: a background circle, an optional second arc, the main
 * arc, and optionally a dot at the main arc's end. setProgress stores the target. onDraw moves
 * currentProgress toward it, either at once or at a rate derived from animDuration, and keeps
 * invalidating until the two match. Setters that change appearance call postInvalidate. setRound,
 * setStartAngle and setFirstAnim only take effect at the next redraw.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.qk.lib.common.R;

import unnamed.ScreenUtil;

public class CircleProgressBar extends View {
    public final String tag = "CircleProgressBar";

    public int max = 100;// max progress
    public int progress = 0; // progress
    /**
     * Value actually drawn. It trails progress while an animation runs.
     */
    public float currentProgress = 0;
    /**
     * Timestamp of the previous frame, used to turn elapsed time into animation steps.
     */
    public long lastDrawTime = 0;
    public int animDuration = 0;// 增量动画 0=无动画 / 毫秒
    public int secondMax = 100;// 备用max progress
    public int secondProgress = 0; // 备用progress

    public int circleWidth = ScreenUtil.dp2px(2.0F);
    public int circleBgColor = 0xFFe5e5e5;
    public int firstColor;
    public int secondColor;
    public int pointColor;
    public int pointSize = ScreenUtil.dp2px(8.0F);
    /**
     * Canvas angles run clockwise from three o'clock, so -90 starts the arcs at the top.
     */
    public int startAngle = -90;

    public boolean drawPoint;
    public Paint strokePaint;
    public Paint pointPaint;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        firstColor = getResources().getColor(R.color.common_circle_progress_bar_first);
        secondColor = getResources().getColor(R.color.common_circle_progress_bar_second);
        pointColor = getResources().getColor(R.color.common_circle_progress_bar_point);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(circleWidth);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setDither(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(pointColor);
    }

    /**
     * Paint order matters: the full background circle goes first, then the second arc, then the
     * main arc on top. The shader is cleared so only the plain colours apply.
     */
    public final void drawProgress(Canvas canvas, int center, int radius) {
        strokePaint.setShader(null);
        strokePaint.setColor(circleBgColor);
        canvas.drawCircle(center, center, radius, strokePaint);

        // second progress
        if (secondProgress > 0 && secondColor != 0) {
            RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
            strokePaint.setColor(secondColor);
            // Sweep is the fraction of secondMax in degrees. For example, 30 of 100 gives 108.
            canvas.drawArc(oval, startAngle, secondProgress * 360f / secondMax, false, strokePaint);
        }

        // first progress
        if (currentProgress > 0 && firstColor != 0) {
            RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
            strokePaint.setColor(firstColor);
            canvas.drawArc(oval, startAngle, 360 * currentProgress / max, false, strokePaint);
        }
    }

    /**
     * Every branch works out to x = center + r·sin θ and y = center − r·cos θ, so the dot sits θ
     * degrees clockwise from the top whatever startAngle is. Example: max 100 and currentProgress
     * 25 give θ 90; that branch uses 270, giving x = center + r and y = center, the rightmost
     * point. A degree outside 0–360 matches no branch and leaves x and y at 0.
     */
    public final void drawDot(Canvas canvas, int center, int radius) {
        float degree = 360f * currentProgress / max;
        int x = 0;
        int y = 0;
        if (degree > 180 && degree <= 270) {
            degree = 450 - degree;
            x = center + (int) (radius * Math.cos(degree * (Math.PI / 180)));
            y = center - (int) (radius * Math.sin(degree * (Math.PI / 180)));
        } else if (degree > 270 && degree <= 360) {
            degree = degree - 90;
            x = center + (int) (radius * Math.cos(degree * (Math.PI / 180)));
            y = center + (int) (radius * Math.sin(degree * (Math.PI / 180)));
        } else if (degree >= 0 && degree <= 90) {
            degree = degree + 180;
            x = center - (int) (radius * Math.sin(degree * (Math.PI / 180)));
            y = center + (int) (radius * Math.cos(degree * (Math.PI / 180)));
        } else if (degree > 90 && degree <= 180) {
            degree = degree + 90;
            x = center - (int) (radius * Math.cos(degree * (Math.PI / 180)));
            y = center - (int) (radius * Math.sin(degree * (Math.PI / 180)));
        }

        // Adds a 10px grey blur centred under the dot.
        pointPaint.setShadowLayer(10, 0, 0, 0xff888888);
        canvas.drawCircle(x, y, pointSize / 2, pointPaint);
    }

    /** **************************************
     * 对外接口 **************************************
     */

    /**
     * 设置进度及最大值
     */
    public void setProgress(int progress, int max) {
        this.max = max;
        // Progress above max is capped to max.
        this.progress = Math.min(progress, max);

        if (animDuration > 0) {
            // Resetting the frame time here makes the first animated frame measure elapsed time
            // from this call, not from a possibly old draw.
            lastDrawTime = System.currentTimeMillis();
        }

        // postInvalidate lets this be called from any thread.
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // onMeasure keeps the view square, so one center value serves both axes.
        int center = getWidth() / 2;
        // The radius is inset by half the stroke so the ring stays inside the bounds. For example,
        // width 100 and circleWidth 6 give center 50 and radius 47.
        int outRadius = center - circleWidth / 2;
        if (drawPoint && pointSize > circleWidth) {
            // A dot wider than the stroke needs extra room. With pointSize 16 the radius above
            // drops from 47 to 42.
            outRadius -= (pointSize - circleWidth) / 2;
        }
        long now = System.currentTimeMillis();
        if (animDuration > 0 && lastDrawTime != 0) {
            // The step is scaled by max, so a full 0-to-max sweep takes animDuration ms whatever
            // the distance. For example, max 100, 500 ms and a 16 ms frame step 3.2 units.
            float count = (float) (max * (now - lastDrawTime)) / animDuration;
            if (currentProgress < progress) {
                currentProgress += count;
                if (currentProgress > progress) {
                    currentProgress = progress;
                }
            } else {
                currentProgress -= count;
                if (currentProgress < progress) {
                    currentProgress = progress;
                }
                if (currentProgress > max) {
                    currentProgress = max;
                }
            }
        } else {
            // With no animation, or before any frame time exists, the drawn value jumps straight
            // to the target.
            currentProgress = progress;
        }
        lastDrawTime = now;
        drawProgress(canvas, center, outRadius);
        if (drawPoint) {
            drawDot(canvas, center, outRadius);
        }
        if (currentProgress != progress) {
            // Keeps scheduling frames until the animated value reaches the target.
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Both sides take the smaller of the offered sizes, whatever the measure mode.
        setMeasuredDimension(Math.min(widthSize, heightSize) , Math.min(widthSize , heightSize));
    }

    /**
     * 设置背景颜色
     */
    public void setCircleBgColor(int color) {
        this.circleBgColor = color;

        postInvalidate();
    }

    /**
     * 设置圆环宽度
     */
    public void setCircleWidth(int circleWidth) {
        this.circleWidth = circleWidth;
        strokePaint.setStrokeWidth(circleWidth);

        postInvalidate();
    }

    /**
     * 设置是否绘画描点
     */
    public void setDrawPoint(boolean isDrawPoint) {
        this.drawPoint = isDrawPoint;

        postInvalidate();
    }

    /**
     * 设置增量动画时间，0=无动画 / 毫秒
     *
     * @param time 动画时间 0=没有增量动画
     */
    public void setFirstAnim(int time) {
        this.animDuration = time;
    }

    /**
     * 设置第一层环形颜色
     */
    public void setFirstColor(int color) {
        this.firstColor = color;

        postInvalidate();
    }

    /**
     * 设置两端是否圆角弧度
     */
    public void setRound(boolean isRound) {
        strokePaint.setStrokeCap(isRound ? Paint.Cap.ROUND : Paint.Cap.BUTT);
    }

    /**
     * 设置第二层环形颜色
     */
    public void setSecondColor(int color) {
        this.secondColor = color;

        postInvalidate();
    }

    /**
     * 设置起始角度
     *
     * @param startAngle 角度
     */
    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }
}

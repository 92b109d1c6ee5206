/*
 * Draws a loading indicator by handing its canvas and shared paint to a BaseIndicatorController,
 * which also owns the animation. applyIndicator cancels any previous controller's animators,
 * builds a new controller aimed at this view and starts it once the view has a width; until then
 * onLayout starts it. Visibility changes and window attach and detach become START, END or CANCEL
 * on the controller's animators.
 */
package com.qk.lib.common.view.rv.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.qk.lib.common.view.rv.progressindicator.indicator.BaseIndicatorController;

import unnamed.RoundRectSpinner;

/**
 * 加载动画视图
 * <p>
 * Indicator 23 (the footer's default) spins eight round bars; any other id draws the same.
 */
public class AVLoadingIndicatorView extends View {

    public static final int LineSpinFadeLoader = 23;

    public int indicatorId = LineSpinFadeLoader;
    public int indicatorColor = 0xFFFFFFFF;
    /**
     * One paint for every draw; its colour is set again in applyIndicator, so a new controller
     * keeps the current colour.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public BaseIndicatorController controller;
    /**
     * True once initAnimation has run for the current controller, and reset when the controller is
     * replaced so the new one gets animated.
     */
    public boolean hasAnimation;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        applyIndicator();
    }

    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
        applyIndicator();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        paint.setColor(color);
        invalidate();
    }

    public void applyIndicator() {
        if (controller != null) {
            // The old controller's animators are cancelled before it is dropped, so they do not
            // keep running for a controller this view no longer draws.
            controller.setAnimationStatus(BaseIndicatorController.AnimStatus.CANCEL);
        }
        controller = new RoundRectSpinner();
        controller.setTarget(this);
        hasAnimation = false;
        paint.setColor(indicatorColor);
        // Before the first layout the width is 0, and onLayout starts the animation instead.
        if (getWidth() > 0) {
            startIndicator();
        }
    }

    public void startIndicator() {
        if (!hasAnimation) {
            hasAnimation = true;
            controller.initAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 30dp, for example 90 px at density 3; resolveSize keeps it unless the
        // parent's spec sets or caps it lower.
        int size = (int) (30 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout runs many times, but the hasAnimation guard creates the animators only once.
        startIndicator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        controller.draw(canvas, paint);
    }

    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility == GONE || visibility == INVISIBLE) {
                controller.setAnimationStatus(BaseIndicatorController.AnimStatus.END);
            } else {
                controller.setAnimationStatus(BaseIndicatorController.AnimStatus.START);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the animators while the view is off screen; reattaching
        // starts them again.
        controller.setAnimationStatus(BaseIndicatorController.AnimStatus.CANCEL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        controller.setAnimationStatus(BaseIndicatorController.AnimStatus.START);
    }
}

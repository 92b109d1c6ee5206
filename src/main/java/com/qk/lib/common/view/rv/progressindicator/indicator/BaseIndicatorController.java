/*
 * Links an indicator to the view it draws in and to the animators that drive it. Subclasses draw
 * with the target's size and build the animators; initAnimation stores that list, and
 * setAnimationStatus starts, ends or cancels each animator in it.
 */
package com.qk.lib.common.view.rv.progressindicator.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * 加载指示器的绘制与动画
 */
public abstract class BaseIndicatorController {

    public View target;
    public List<Animator> animators;

    public void setTarget(View target) {
        this.target = target;
    }

    public View getTarget() {
        return target;
    }

    public int getWidth() {
        // setTarget must come before getWidth, getHeight or invalidateIndicator, since each of
        // them dereferences target.
        return target.getWidth();
    }

    public int getHeight() {
        return target.getHeight();
    }

    public void invalidateIndicator() {
        target.invalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * Creates and starts the animators.
     */
    public abstract List<Animator> createAnimators();

    public void initAnimation() {
        animators = createAnimators();
    }

    /**
     * Pauses, restarts or ends every animator.
     */
    public void setAnimationStatus(AnimStatus status) {
        // Until initAnimation has run the list is null, so status changes made before that are
        // ignored.
        if (animators == null) {
            return;
        }
        for (Animator animator : animators) {
            // Running state is read first so START does not restart a running animator, and END or
            // CANCEL skip animators that are not running.
            boolean running = animator.isRunning();
            switch (status) {
                case START:
                    if (!running) {
                        animator.start();
                    }
                    break;
                case END:
                    if (running) {
                        animator.end();
                    }
                    break;
                case CANCEL:
                    if (running) {
                        animator.cancel();
                    }
                    break;
            }
        }
    }

    public enum AnimStatus {
        START, END, CANCEL
    }
}

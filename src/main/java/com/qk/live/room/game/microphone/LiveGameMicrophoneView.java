/*
 * Runs a tap-to-shoot game on a rotating center image. Waiting points sit near the bottom, and a
 * tap launches the last one up to targetY in 45 ms. On landing it becomes a stuck point that turns
 * with the center. A background thread posts an invalidate every frameDelay ms while running, and
 * each onDraw advances the center angle and every stuck point's angle by angleStep, so the turning
 * speed follows the frame rate. onSizeChanged sets the sizes and targetY that resetPoints needs,
 * and startGame clears every list, refills the waiting points and sets running. Landing while a
 * stuck point is within 15 degrees of 90 calls onFailure; landing the last point calls onSuccess.
 */
package com.qk.live.room.game.microphone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.MicPoint;
import unnamed.MicPointMotion;
import unnamed.PointBiuListener;
import unnamed.ResultCallback;
import unnamed.ScreenUtil;

public class LiveGameMicrophoneView extends View implements Runnable {
    /**
     * Static, so it is shared by every instance. It sets how many points resetPoints creates, and
     * onDraw draws waiting points only while it is above 0.
     */
    public static int restCount = 5;
    public Paint centerPaint;

    public Paint propsPaint;

    public Bitmap centerBitmap;
    public Bitmap propsBitmap;
    /**
     * propsBitmap1 draws waiting and flying points, and propsBitmap draws stuck ones; while one is
     * null, those points are not drawn.
     */
    public Bitmap propsBitmap1;

    /**
     * Y coordinate a launched point flies to.
     */
    public float targetY;

    public List<MicPoint> idlePoints;

    /**
     * Points not yet launched.
     */
    public List<MicPoint> waitingPoints;

    /**
     * Points currently being launched.
     */
    public List<MicPoint> flyingPoints;

    /**
     * Points stuck on the rotating center.
     */
    public List<MicPoint> stuckPoints;

    public List<Long> timestamps;
    /**
     * Starts false and gates both tap shooting and the collision check on landing.
     */
    public boolean hitCheckEnabled;
    /**
     * In degrees and kept within -360 to 360 by a remainder; it starts at 90 in the constructor.
     */
    public float centerAngle;
    /**
     * Redraw interval in milliseconds.
     */
    public int frameDelay = 15;
    /**
     * Angle added per frame.
     */
    public float angleStep = 1;
    /**
     * True subtracts angleStep each frame and false adds it, for the center and for each stuck
     * point alike.
     */
    public boolean clockwise = false;
    /**
     * Gates frame posting, angle advance, tap shooting and the handling of a landing.
     */
    public boolean running = false;
    /**
     * Time in milliseconds for a full turn.
     */
    public float rotatePeriod = 3600;
    public PointBiuListener pointBiuListener;
    public ResultCallback gameFinishedListener;
    /**
     * Holds the width; it gives the x of the launch column and both coordinates of the rotation
     * center, so the center is drawn at (w/2, w/2).
     */
    public float viewSize;
    public float viewHeight;
    /**
     * Started in the constructor. It loops until looping is false and invalidates only while
     * running; a detach from the window ends it and the next attach starts a new one.
     */
    public Thread thread;
    public boolean looping = true;

    public LiveGameMicrophoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGameMicrophoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Paints and lists are built before the thread starts; the loop only posts invalidates
        // once running is set.
        initPaints();
        initLists();
        centerAngle = 90;
        initClickListener();
        thread = new Thread(this);
        thread.start();
    }

    public final void initClickListener() {
        // A tap shoots only when both running and hitCheckEnabled are true.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (running) {
                    if (hitCheckEnabled) {
                        shoot();
                    }
                }
            }
        });
    }

    public final void initPaints() {
        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.FILL);

        propsPaint = new Paint();
        propsPaint.setAntiAlias(true);
        propsPaint.setStyle(Paint.Style.FILL);
    }

    public final void initLists() {
        idlePoints = new ArrayList<>();
        waitingPoints = new ArrayList<>();
        flyingPoints = new ArrayList<>();
        stuckPoints = new ArrayList<>();
        timestamps = new ArrayList<>();
    }

    @Override
    public void finalize() throws Throwable {
        // Ends the render loop in run(), as onDetachedFromWindow does.
        looping = false;
        super.finalize();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shown again after a detach: the render loop runs again on a new thread.
        looping = true;
        if (!thread.isAlive()) {
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Ends the render loop, whose thread would otherwise hold this view and its bitmaps.
        looping = false;
        super.onDetachedFromWindow();
    }

    public final void resetPoints() {
        // waiting points sit near the bottom, offset depending on screen density
        float y;
        // The first branch applies when density is above 2. For example, density 3 and height 1000
        // give y = 1000 - 187.5 - dp2px(18).
        if (ScreenUtil.density / 2 > 1)
            y = viewHeight - viewHeight * ScreenUtil.density / 16 - ScreenUtil.dp2px(18);
        else
            y = viewHeight - ScreenUtil.dp2px(36);
        // Appends without clearing, so a second call without a clear doubles the list. Each point
        // is centered horizontally and numbered from 1.
        for (int i = 0; i < restCount; i++) {
            MicPoint point = new MicPoint(viewSize / 2, y, 90, (i + 1));
            waitingPoints.add(point);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn in this order, so flying and stuck points paint over the center.
        drawCenter(canvas);
        if (restCount > 0)
            drawWaitingPoints(canvas);
        if (flyingPoints.size() > 0)
            drawFlyingPoints(canvas);
        if (stuckPoints.size() > 0)
            drawStuckPoints(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Scales by density / 2, so density 3 gives 1.5 and density 2 leaves the size unchanged.
        setScaleX(ScreenUtil.density / 2);
        setScaleY(ScreenUtil.density / 2);
        viewSize = w;
        viewHeight = h;
        if (centerBitmap != null) {
            // Just below the centered bitmap: h 1000 and bitmap height 300 give 350 + 300 +
            // dp2px(15). Without a bitmap, a height of 112 dp is used (127 = 112 + 15).
            targetY = (h - centerBitmap.getHeight()) / 2f + centerBitmap.getHeight() + ScreenUtil.dp2px(15);
        } else {
            targetY = (h - ScreenUtil.dp2px(112)) / 2f + ScreenUtil.dp2px(127);
        }
        // Adds restCount waiting points on top of any already in the list.
        resetPoints();
    }

    public final void drawCenter(Canvas canvas) {
        if (centerBitmap != null) {

            if (running) {
                if (clockwise) {
                    centerAngle -= angleStep;
                } else {
                    centerAngle += angleStep;
                }
                if (centerAngle > 360 || centerAngle < -360) {
                    // Java's remainder keeps the sign, so 361 becomes 1 and -361 becomes -1.
                    centerAngle = centerAngle % 360;
                }
            }
            Matrix m = new Matrix();
            // Vertical centering uses viewSize / 2, the width, not the height, and the rotation
            // pivot matches it.
            m.setTranslate((viewSize - centerBitmap.getWidth()) / 2, viewSize / 2 - centerBitmap.getHeight() / 2);
            m.postRotate(centerAngle, viewSize / 2, viewSize / 2);
            canvas.drawBitmap(centerBitmap, m, centerPaint);
        }
    }

    /**
     * Draws at most the last three waiting points.
     */
    public final void drawWaitingPoints(Canvas canvas) {
        if (propsBitmap1 != null) {
            int waitingPointCount = waitingPoints.size();
            // Walks from the end of the list. With 5 points it draws indexes 4, 3 and 2 and then
            // breaks; with 2 points the loop simply ends.
            for (int i = (waitingPointCount - 1); i >= 0; i--) {
                MicPoint point = waitingPoints.get(i);
                Matrix m = new Matrix();
                m.setTranslate(point.getX() - propsBitmap1.getWidth() / 2, point.getY());
                canvas.drawBitmap(propsBitmap1, m, propsPaint);
                if (i == waitingPointCount - 3)
                    break;
            }
        }
    }

    public final void drawFlyingPoints(Canvas canvas) {
        if (propsBitmap1 != null) {
            int flyingPointCount = flyingPoints.size();
            for (int i = 0; i < flyingPointCount; i++) {
                MicPoint point = flyingPoints.get(i);
                Matrix m = new Matrix();
                // Each point's y changes as the launch animator calls setProgress, and the
                // bitmap's top edge sits at that y.
                m.setTranslate(point.getX() - propsBitmap1.getWidth() / 2, point.getY());
                canvas.drawBitmap(propsBitmap1, m, propsPaint);
            }
        }
    }

    /**
     * Draws stuck points, rotating them with the center while running.
     */
    public final void drawStuckPoints(Canvas canvas) {
        if (propsBitmap != null) {
            int stuckPointCount = stuckPoints.size();
            for (int i = 0; i < stuckPointCount; i++) {
                MicPoint point = stuckPoints.get(i);
                if (running) {
                    float angle;
                    if (clockwise) {
                        angle = point.getAngle() - angleStep;
                    } else {
                        angle = point.getAngle() + angleStep;
                    }
                    // Same wrap as the center angle, so a stuck point keeps its offset from the
                    // center.
                    if (angle > 360 || angle < -360) {
                        angle = angle % 360;
                    }
                    point.setAngle(angle);
                }
                Matrix m = new Matrix();
                // The bitmap hangs down from the center, and rotating by angle - 90 leaves an
                // angle of 90 pointing straight down at the launch column, which is the window the
                // collision check tests.
                m.setTranslate(viewSize / 2 - propsBitmap.getWidth() / 2, viewSize / 2);
                m.postRotate(point.getAngle() - 90, viewSize / 2, viewSize / 2);
                canvas.drawBitmap(propsBitmap, m, propsPaint);
            }
        }
    }

    /**
     * True empties the waiting list. False appends a fresh set without removing the points already
     * there.
     */
    public void setRestPoints(boolean needClear) {
        if (needClear) {
            waitingPoints.clear();
        } else {
            resetPoints();
        }
        // Needed because the render loop posts invalidates only while running.
        postInvalidate();
    }

    public void setDirection(boolean clockwise) {
        this.clockwise = clockwise;
    }

    public void setRotateSpeed(float rotatePeriod) {
        this.rotatePeriod = rotatePeriod;
        // For example, 3600 ms at 15 ms per frame gives 240 frames and 1.5 degrees per frame.
        // Until this is called the step stays 1, which is a turn every 360 frames.
        angleStep = 360 / (rotatePeriod / frameDelay);
    }

    public void shoot() {
        launchPoint();
    }

    public void setOnPointBiuFinishedListener(PointBiuListener pointBiuListener) {
        this.pointBiuListener = pointBiuListener;
    }

    public void setPropsBitmap(Bitmap bitmap) {
        this.propsBitmap = bitmap;
    }

    public void setMovingPropsBitmap(Bitmap bitmap) {
        this.propsBitmap1 = bitmap;
    }

    public void setCenterRoundBitmap(Bitmap bitmap) {
        this.centerBitmap = bitmap;
    }


    public final void launchPoint() {
        int waitPointCount = waitingPoints.size();
        if (waitPointCount > 0) {
            // The last waiting point goes first. The listener hears about it only while running,
            // with restCount and the count left after removal.
            final MicPoint point = waitingPoints.get(waitPointCount - 1);
            waitingPoints.remove(waitPointCount - 1);
            if (running) {
                if (pointBiuListener != null)
                    pointBiuListener.onPointBiu(restCount, waitingPoints.size());
            }
            float start = point.getY();
            float end = targetY;

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
            valueAnimator.setDuration(45);
            valueAnimator.setRepeatCount(0);
            // The motion holds the point's former index and the animator; the animator is then
            // moved to the play time the motion reports once it has started.
            MicPointMotion motion = new MicPointMotion(waitPointCount - 1, valueAnimator);
            point.setMotion(motion);
            flyingPoints.add(point);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float current = (float) animation.getAnimatedValue();
                    point.setProgress(current);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // If the game stopped during the flight, the point stays in flyingPoints with
                    // its motion still set.
                    if (!running)
                        return;
                    point.setMotion(null);
                    if (hitCheckEnabled) {
                        // a stuck point near the launch angle means a collision
                        for (int j = 0; j < stuckPoints.size(); j++) {
                            float otherAngle = stuckPoints.get(j).getAngle();
                            // Negative angles are shifted into 0 to 360 first, so -270 becomes 90
                            // and collides.
                            if (otherAngle < 0)
                                otherAngle += 360;
                            if (otherAngle > 75 && otherAngle < 105) {
                                // On a collision the point is not moved to stuckPoints, and the
                                // game ends through onFailure.
                                running = false;
                                if (gameFinishedListener != null)
                                    gameFinishedListener.onFailure();
                                return;
                            }
                        }
                    }
                    flyingPoints.remove(point);
                    stuckPoints.add(point);
                    // running is cleared here only when a listener is set; without one the game
                    // keeps running after the last point lands.
                    if (waitingPoints.size() == 0 && flyingPoints.size() == 0) {
                        if (gameFinishedListener != null) {
                            running = false;
                            gameFinishedListener.onSuccess();
                        }
                    }

                }
            });
            valueAnimator.start();
            valueAnimator.setCurrentPlayTime(point.getMotion().getPlayTime());
        }
    }


    public void startGame() {
        // Only a thread never started may start; a detach ends the loop until the next attach.
        if (thread.getState() == Thread.State.NEW)
            thread.start();
        // Clearing first makes resetPoints leave exactly restCount waiting points.
        waitingPoints.clear();
        stuckPoints.clear();
        flyingPoints.clear();
        idlePoints.clear();
        timestamps.clear();
        resetPoints();
        running = true;
    }

    /**
     * Leaves a full set of waiting points but stops the game, so taps and the render loop do
     * nothing until startGame.
     */
    public void stopGame() {
        waitingPoints.clear();
        stuckPoints.clear();
        flyingPoints.clear();
        idlePoints.clear();
        timestamps.clear();
        resetPoints();
        running = false;
    }

    /**
     * Waiting points are kept, so a round can go on with the points still unshot.
     */
    public void clearPoints() {
        stuckPoints.clear();
        flyingPoints.clear();
        idlePoints.clear();
        timestamps.clear();
    }

    public void setOnGameFinishedListener(ResultCallback gameFinishedListener) {
        this.gameFinishedListener = gameFinishedListener;
    }

    public void begin() {
        startGame();
    }

    /**
     * Writes the static field, so every instance sees the new count from its next resetPoints.
     */
    public void setRestCount(int count) {
        this.restCount = count;
    }

    @Override
    public void run() {
        // Sleeps frameDelay between frames, about 66 frames a second at 15 ms. An interrupt is
        // printed and the loop goes on.
        while (looping) {
            if (running)
                postInvalidate();
            try {
                Thread.sleep(frameDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}

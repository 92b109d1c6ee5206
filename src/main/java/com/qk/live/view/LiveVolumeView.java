/*
 * Draws growing, fading circles around the view's centre as a volume pulse. circles holds the
 * radii, oldest and largest first. On each frame every radius grows, and a circle past maxRadius
 * is dropped from the front. A new circle starts at minRadius once the newest has grown by gap,
 * and the next frame is scheduled 50 ms later. setupPaint or configureSize must run before
 * startAnimation, because paint and the radii come from them.
 */
package com.qk.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenUtil;

public class LiveVolumeView extends View {

    public Paint paint;
    public int color;
    public float minRadius, maxRadius,gap;
    public final int speed = 50;
    public int duration;

    public boolean running = false;
    public List<Float> circles = new ArrayList<>();

    public LiveVolumeView(Context context) {
        super(context);
    }

    public LiveVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A positive strokeWidth draws rings. Zero or less draws filled discs.
     */
    public void setupPaint(int color, float strokeWidth, float min, float max, float gap, int duration) {
        this.color = color;
        this.minRadius = min;
        this.maxRadius = max;
        this.gap = gap;
        this.duration = duration;

        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);

        if (strokeWidth > 0) {
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
    }

    public void configureSize(int minWidthDP, int maxWidthDP) {

        // Diameters in dp are halved into radii, and gap is half the range. For example, 40dp and
        // 80dp at density 2 give radii of 40 and 80px and a gap of 20px. The colour is translucent
        // white, and a circle takes 1300 ms to cross the range.
        int min = ScreenUtil.dp2px(minWidthDP)/2 ;
        int max = ScreenUtil.dp2px(maxWidthDP)/2;

        setupPaint(0x66FFFFFF, 0, min, max, (max - min) / 2, 1300);
    }

    /**
     * Seeds one circle. The running guard keeps repeated calls from adding extra seeds or extra
     * redraw chains.
     */
    public void startAnimation() {
        if(!running){
            running = true;
            circles.add(minRadius);
            invalidate();
        }
    }

    /**
     * Once running is false, onDraw stops rescheduling. Clearing the list makes the next start
     * begin from one circle.
     */
    public void stopAnimation() {
        if(running){
            running = false;
            circles.clear();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (running) {

            for (int i = 0; i < circles.size(); i++) {
                float curRadius = circles.get(i);
                // Alpha falls from 255 at minRadius to 0 at maxRadius.
                float fraction = (curRadius - minRadius)/(maxRadius - minRadius);
                paint.setAlpha((int) (255 * (1 - fraction)));
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, curRadius, paint);
                if(curRadius <= maxRadius) {
                    // Each frame adds range*50/duration. With a range of 40px and 1300 ms, that is
                    // about 1.54px, so a circle crosses the range in about 26 frames.
                    circles.set(i, circles.get(i) + (maxRadius - minRadius)* speed / duration);
                }
            }

            //Check if there is a outside the max radius, remove it
            if(circles.get(0) >= maxRadius){
                circles.remove(0);
            }

            //Check if there's space for another, add it
            if(circles.get(circles.size() - 1) >= minRadius + gap){
                circles.add(minRadius);
            }

            postInvalidateDelayed(speed);
        }
    }
}

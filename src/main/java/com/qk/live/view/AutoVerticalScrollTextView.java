/*
 * Shows text that slides vertically whenever it changes. The switcher builds its two child
 * TextViews through makeView and plays a translate-only animation on both of them. The entering
 * text starts one widget-height away and slides to rest. At the same time the old text slides one
 * height further in the same direction and leaves.
 */
package com.qk.live.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class AutoVerticalScrollTextView extends TextSwitcher implements
        ViewSwitcher.ViewFactory {

    public VerticalAnimation inAnimation;
    public VerticalAnimation outAnimation;
    public Context context;
    /**
     * In TextView.setTextSize units. It is read only when makeView builds a child.
     */
    public int textSize = 10;

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup();
    }

    public final void setup() {
        // setFactory calls makeView right away to create both children. A later setTextSize call
        // therefore does not change their size.
        setFactory(this);
        inAnimation = createAnimation(true, true);
        outAnimation = createAnimation(false, true);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    /**
     * isIn chooses between moving toward the rest position and moving away from it, and isForward
     * flips the direction. An accelerating curve over 1200 ms starts slowly and ends fast.
     */
    public final VerticalAnimation createAnimation(boolean isIn, boolean isForward) {
        VerticalAnimation verticalAnimation = new VerticalAnimation(isIn,
                isForward);
        verticalAnimation.setDuration(1200);
        verticalAnimation.setFillAfter(false);
        verticalAnimation.setInterpolator(new AccelerateInterpolator());
        return verticalAnimation;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(context);
        // With a single line and an end ellipsis, long text is cut instead of wrapped, so each
        // entry keeps the height that the slide distance is based on.
        t.setGravity(Gravity.LEFT);
        t.setTextSize(textSize);
        t.setSingleLine(true);//设置为单行显示
        t.setEllipsize(TextUtils.TruncateAt.END);//省略效果
        t.setTextColor(Color.WHITE);
        return t;
    }

    public class VerticalAnimation extends Animation {

        public final boolean isIn;
        public final boolean isForward;

        /**
         * Filled in initialize; pivotY is the distance each slide covers.
         */
        public float pivotY;
        public float pivotX;
        public Camera camera;

        public VerticalAnimation(boolean isIn, boolean isForward) {
            this.isIn = isIn;
            this.isForward = isForward;
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // Animation has no size accessors, so these calls resolve to the enclosing switcher's
            // getHeight and getWidth. The slide distance is therefore the whole widget's height.
            pivotY = getHeight();
            pivotX = getWidth();
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            final float centerX = pivotX;
            final float centerY = pivotY;
            final Camera camera = this.camera;
            int direction;
            if (isForward) {
                direction = 1;
            } else {
                direction = -1;
            }
            final Matrix matrix = t.getMatrix();

            // save and restore return the reused Camera to its saved state, so offsets from
            // earlier frames do not pile up.
            camera.save();
            if (isIn) {
                // Entering moves from -pivotY to 0 and leaving moves from 0 to +pivotY. For a
                // height of 40 at interpolated time 0.5, that is -20 and +20, so both views travel
                // the same way. A direction of -1 mirrors both.
                camera.translate(0, direction * pivotY * (interpolatedTime - 1.0f), 0);
            } else {
                camera.translate(0, direction * pivotY * interpolatedTime, 0);
            }
            camera.getMatrix(matrix);
            camera.restore();
            // For a pure translation these two steps cancel each other, leaving only the camera's
            // vertical offset.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }

    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}

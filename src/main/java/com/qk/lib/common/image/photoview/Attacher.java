/*
 * Keeps a zoom and pan matrix on top of the hierarchy's fit-center layout of a DraweeView. The
 * constructor installs itself as the view's touch listener and wires up a scale detector, a
 * gesture detector for long press and a double-tap listener. onTouch feeds both detectors, pans on
 * single-finger moves while zoomed in, and tells the parent whether it may take the drag. Every
 * change runs checkBounds, which needs the image size from update, and then invalidates the view.
 * The view is held weakly, and each use of it in this class checks for null.
 */
package com.qk.lib.common.image.photoview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

import java.lang.ref.WeakReference;

import unnamed.OnViewDragListener;
import unnamed.OnViewTapListener;
import unnamed.PhotoViewGestureListener;

/**
 * Pinch zoom, drag and double-tap zoom for a DraweeView. The image is laid out fit-center by the
 * hierarchy; this keeps an extra matrix that the view applies when drawing.
 */
public class Attacher implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Scales are relative to the fitted layout, where 1 means fit-center with no extra zoom.
     */
    public static final float DEFAULT_MIN_SCALE = 1.0f;
    public static final float DEFAULT_MID_SCALE = 1.75f;
    public static final float DEFAULT_MAX_SCALE = 3.0f;

    public float minScale = DEFAULT_MIN_SCALE;
    public float midScale = DEFAULT_MID_SCALE;
    public float maxScale = DEFAULT_MAX_SCALE;

    /**
     * Does not keep the view alive, so get can return null once the view is gone.
     */
    public final WeakReference<DraweeView<GenericDraweeHierarchy>> draweeView;
    public final Matrix matrix = new Matrix();
    public final RectF displayRect = new RectF();
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    /**
     * -1 until update is called; getDisplayRect returns null until then.
     */
    public int imageInfoWidth = -1;
    public int imageInfoHeight = -1;
    public float lastX;
    public float lastY;
    public OnViewDragListener photoTapListener;
    public OnViewTapListener viewTapListener;
    public View.OnLongClickListener longClickListener;

    public Attacher(DraweeView<GenericDraweeHierarchy> view) {
        draweeView = new WeakReference<>(view);
        // The fitted layout is the base, so an identity matrix means scale 1.
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        view.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(view.getContext(), this);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                DraweeView<GenericDraweeHierarchy> v = getDraweeView();
                if (longClickListener != null && v != null) {
                    longClickListener.onLongClick(v);
                }
            }
        });
        gestureDetector.setOnDoubleTapListener(new PhotoViewGestureListener(this));
    }

    public DraweeView<GenericDraweeHierarchy> getDraweeView() {
        return draweeView.get();
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMediumScale() {
        return midScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // The length of the first column, so rotation would not change the reading.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public OnViewDragListener getOnPhotoTapListener() {
        return photoTapListener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return viewTapListener;
    }

    public void setOnPhotoTapListener(OnViewDragListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public Matrix getDrawMatrix() {
        // Returns the live matrix rather than a copy; changes made by the caller affect the
        // attacher.
        return matrix;
    }

    /**
     * Size of the loaded image; resets the zoom.
     */
    public void update(int imageWidth, int imageHeight) {
        imageInfoWidth = imageWidth;
        imageInfoHeight = imageHeight;
        // A new image starts fitted, with no zoom or pan.
        matrix.reset();
        invalidate();
    }

    /**
     * Where the image is drawn now, or null before an image is loaded.
     */
    public RectF getDisplayRect() {
        DraweeView<GenericDraweeHierarchy> view = getDraweeView();
        if (view == null || imageInfoWidth == -1 || imageInfoHeight == -1) {
            return null;
        }
        // Starts from the image size, lets the hierarchy turn it into the fitted bounds inside the
        // view, then applies the zoom matrix. The shared displayRect field is returned and
        // overwritten by the next call, so callers must not keep it.
        displayRect.set(0, 0, imageInfoWidth, imageInfoHeight);
        view.getHierarchy().getActualImageBounds(displayRect);
        matrix.mapRect(displayRect);
        return displayRect;
    }

    public void setScale(float scale, final float focalX, final float focalY, boolean animate) {
        // The target is clamped, so 5 becomes 3 with the default limits.
        scale = Math.max(minScale, Math.min(maxScale, scale));
        if (!animate) {
            // The factor is relative to the current scale: from 1.5 to a target of 3 it is 2.
            float factor = scale / getScale();
            matrix.postScale(factor, factor, focalX, focalY);
            checkBounds();
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator yields absolute scales, and each frame divides by the current scale
                // to get a step, so the scale follows the animation even after checkBounds moves
                // the image: a frame value of 2.0 at a current 1.8 gives a step of 1.111.
                float factor = (Float) animation.getAnimatedValue() / getScale();
                matrix.postScale(factor, factor, focalX, focalY);
                checkBounds();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Keeps the image inside the view: centred when smaller, edges not pulled inwards when larger.
     */
    public void checkBounds() {
        DraweeView<GenericDraweeHierarchy> view = getDraweeView();
        RectF rect = getDisplayRect();
        if (view == null || rect == null) {
            return;
        }
        float dx = 0;
        float dy = 0;
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        // An image narrower than the view is centred. A wider one is moved only when it leaves a
        // gap: in a 1080 px view, a 2160 px image whose left edge is at 100 gets dx = -100.
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        // The same rule applies vertically.
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        // Posted after the scale, so the shift is in view pixels.
        matrix.postTranslate(dx, dy);
    }

    public void invalidate() {
        DraweeView<GenericDraweeHierarchy> view = getDraweeView();
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event before the pan logic.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                // Pans only while zoomed in past minScale, with a single finger and no pinch in
                // progress.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && getScale() > minScale) {
                    matrix.postTranslate(dx, dy);
                    checkBounds();
                    invalidate();
                }
                // While zoomed in, the pager must not take the drag unless the image edge is reached.
                RectF rect = getDisplayRect();
                ViewParent parent = v.getParent();
                if (parent != null) {
                    // The parent may intercept when there is no image, when the image is not
                    // zoomed, or when the drag runs toward an edge that is already at or inside
                    // the view: a finger moving right while the left edge sits at 0 hands the drag
                    // over.
                    boolean atEdge = rect == null || getScale() <= minScale
                            || (dx > 0 && rect.left >= 0) || (dx < 0 && rect.right <= v.getWidth());
                    parent.requestDisallowInterceptTouchEvent(!atEdge);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Tracking continues from a finger that stays down, so the next move does not
                // jump.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pinch can shrink the image below minScale; on release it animates back to
                // minScale around the image's centre.
                if (getScale() < minScale) {
                    RectF r = getDisplayRect();
                    if (r != null) {
                        setScale(minScale, r.centerX(), r.centerY(), true);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // Scaling is blocked only when growing at or past maxScale, or when shrinking at or below
        // half of minScale. The check uses the scale before the step, so one step can end past a
        // limit: 2.9 × 1.2 = 3.48 with a maximum of 3.
        if ((scale < maxScale || factor < 1f) && (scale > minScale / 2 || factor > 1f)) {
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            checkBounds();
            invalidate();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true is what lets the detector go on to deliver onScale calls.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}

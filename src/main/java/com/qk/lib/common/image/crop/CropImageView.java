/*
 * Builds on an ImageView with a matrix scale type. The frame is derived from the view size, the
 * margin and the aspect ratio, and every change to the frame or the bitmap re-fits the image to
 * cover it. Touch events feed a pinch detector, a rotate handler and single-finger panning, all
 * posting onto one shared matrix. On release, bounceBack computes a covering target and animates
 * to it, and busy blocks touches until the animation ends. onDraw dims everything outside the
 * frame, and touch handling stays off until enable is called.
 */
package com.qk.lib.common.image.crop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 图片裁剪视图
 * <p>
 * Shows a crop frame of the given aspect ratio in the middle of the view and lets the image be
 * moved, zoomed and (when allowed) turned under it. With bounce on, letting go springs the image
 * back so that it covers the whole frame. getCroppedBitmap returns the part under the frame at the
 * image's own resolution.
 */
public class CropImageView extends AppCompatImageView implements RotateGestureHandler.OnRotateListener {

    /**
     * The one matrix placing the image; each change is followed by setImageMatrix so that the view
     * redraws with it.
     */
    public final Matrix imageMatrix = new Matrix();
    /**
     * The frame in view coordinates; it stays empty until the view has a size, and resetImage,
     * getCoverScale, onDraw and getCroppedBitmap do nothing useful while it is empty.
     */
    public final RectF cropRect = new RectF();
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final ScaleGestureDetector scaleDetector;
    public final RotateGestureHandler rotateHandler = new RotateGestureHandler(this);
    /**
     * A multiple of the cover scale, not an absolute scale: with a cover scale of 0.5 and maxScale
     * 3, pinching stops at 1.5.
     */
    public float maxScale = 3f;
    public boolean rotateEnable = true;
    /**
     * False by default; only enable sets it, and nothing here clears it.
     */
    public boolean enabled;
    public boolean bounceEnable = true;
    public boolean circle;
    /**
     * Pixels kept free on each side of the frame.
     */
    public int cropMargin;
    public int aspectX = 1;
    public int aspectY = 1;
    public float lastX;
    public float lastY;
    /**
     * True only while the bounce animation runs.
     */
    public boolean busy;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The matrix scale type lets imageMatrix place the image freely.
        super.setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getCurrentScale();
                float limit = getCoverScale() * maxScale;
                // Caps the step so the scale lands exactly on the limit: at scale 1.2 with a limit
                // of 1.5, a factor of 1.5 becomes 1.25. Only the upper end is capped; shrinking
                // below cover is undone by bounceBack on release when bounce is on.
                if (scale * factor > limit) {
                    factor = limit / scale;
                }
                // Scales around the fingers' focus point, so the content under the fingers stays
                // put.
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    /**
     * The image is always placed by matrix; the first placement covers the crop frame.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setRotateEnable(boolean rotateEnable) {
        this.rotateEnable = rotateEnable;
    }

    public void enable() {
        enabled = true;
    }

    public void setBounceEnable(boolean bounceEnable) {
        this.bounceEnable = bounceEnable;
    }

    public void setCropMargin(int cropMargin) {
        this.cropMargin = cropMargin;
        // Changing the margin rebuilds the frame and resets the image placement.
        updateCropRect();
    }

    public void setAspectRatio(int x, int y) {
        // Non-positive values are ignored, and the previous ratio stays.
        if (x > 0 && y > 0) {
            aspectX = x;
            aspectY = y;
            updateCropRect();
        }
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        // Only drawing changes here; the circle is the oval inscribed in the same frame.
        invalidate();
    }

    public boolean isBusy() {
        return busy;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Re-fits right away; if the frame is still empty, resetImage returns and the later
        // onSizeChanged does the fit.
        resetImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
    }

    public void updateCropRect() {
        float width = getWidth() - 2 * cropMargin;
        float height = getHeight() - 2 * cropMargin;
        // Before layout both sizes are 0, so the method returns and leaves the frame empty.
        if (width <= 0 || height <= 0) {
            return;
        }
        // The frame fills the available width at the ratio unless that makes it too tall, in which
        // case it fills the height. For a 1000 x 800 area, 16:9 gives 1000 x 562.5 and 1:1 gives
        // 800 x 800.
        float frameW = width;
        float frameH = width * aspectY / aspectX;
        if (frameH > height) {
            frameH = height;
            frameW = height * aspectX / aspectY;
        }
        // The frame is centred in the whole view, so the margin acts as a minimum on each side.
        float left = (getWidth() - frameW) / 2;
        float top = (getHeight() - frameH) / 2;
        cropRect.set(left, top, left + frameW, top + frameH);
        // Every frame change discards the user's zoom, pan and rotation.
        resetImage();
    }

    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        // Returns null for non-bitmap drawables, in which case getCroppedBitmap also returns null.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * Centres the image in the crop frame at the smallest scale that covers it.
     */
    public void resetImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || cropRect.isEmpty()) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // The larger ratio is the smallest scale that covers both sides: a 400 x 400 frame and an
        // 800 x 400 image give max(0.5, 1) = 1, and the image overflows by 200 px on each side.
        float scale = Math.max(cropRect.width() / dw, cropRect.height() / dh);
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        // Shifts the scaled image so that its centre meets the frame's centre.
        imageMatrix.postTranslate(cropRect.centerX() - dw * scale / 2, cropRect.centerY() - dh * scale / 2);
        setImageMatrix(imageMatrix);
    }

    public float getCurrentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // Reads the length of the first column, which rotation does not change: scale 2 at 30
        // degrees stores 1.732 and 1, and the root of their squares is 2. This holds while only
        // uniform scale, rotation and translation are posted, which is all this class posts.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public float getCoverScale() {
        Drawable drawable = getDrawable();
        if (drawable == null || cropRect.isEmpty()) {
            return 1f;
        }
        // The same cover scale that resetImage uses, or 1 when there is no image or frame.
        return Math.max(cropRect.width() / drawable.getIntrinsicWidth(), cropRect.height() / drawable.getIntrinsicHeight());
    }

    @Override
    public void onRotate(float delta, float centerX, float centerY) {
        if (rotateEnable) {
            // Rotates around the centre the handler reports; the result is only corrected on
            // release.
            imageMatrix.postRotate(delta, centerX, centerY);
            setImageMatrix(imageMatrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled, during the bounce animation, or with no image, events get the
        // default handling, so gestures never write the matrix while the animator does.
        if (!enabled || busy || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event before the pan logic runs.
        scaleDetector.onTouchEvent(event);
        rotateHandler.handleTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking continues from a finger that stays down, so the
                // next move does not jump: pointer 1 if pointer 0 lifted, otherwise pointer 0.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with a single finger and no pinch in progress; lastX and lastY are
                // updated either way, so a later pan starts from the current point.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(imageMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (bounceEnable) {
                    // Release is the only point where bounceBack runs.
                    bounceBack();
                }
                break;
        }
        // While enabled, every event is consumed.
        return true;
    }

    /**
     * Animates the image back to cover the crop frame.
     */
    public void bounceBack() {
        // Needs an image, because drawable is used without a null check; onTouchEvent checks for
        // one before calling.
        Drawable drawable = getDrawable();
        final Matrix start = new Matrix(imageMatrix);
        final Matrix end = new Matrix(imageMatrix);
        float scale = getCurrentScale();
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // The rotation angle, taken from the first column of the matrix.
        double angle = Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]);
        float cos = (float) Math.abs(Math.cos(angle));
        float sin = (float) Math.abs(Math.sin(angle));
        // The frame's bounding box along the image axes measures w·cos + h·sin by w·sin + h·cos.
        // For a 400 x 400 frame at 45 degrees that is about 565.7 each way, so an 800 x 800 image
        // needs a scale of at least 0.707.
        float cover = Math.max((cropRect.width() * cos + cropRect.height() * sin) / dw,
                (cropRect.width() * sin + cropRect.height() * cos) / dh);
        if (scale < cover) {
            // Grows around the frame's centre only when the current scale is below cover; it never
            // shrinks.
            end.postScale(cover / scale, cover / scale, cropRect.centerX(), cropRect.centerY());
        }
        Matrix inverse = new Matrix();
        // Maps the frame's corners into image pixel coordinates; their bounding box is the region
        // of the image the frame currently shows.
        end.invert(inverse);
        float[] corners = {cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
        inverse.mapPoints(corners);
        RectF bounds = new RectF(corners[0], corners[1], corners[0], corners[1]);
        for (int i = 2; i < 8; i += 2) {
            bounds.union(corners[i], corners[i + 1]);
        }
        float dx = 0;
        float dy = 0;
        // Moves that region back inside 0..dw and 0..dh. A left edge at -30 gives dx = 30. The
        // cover scale keeps the region no larger than the image, so only one side per axis can be
        // out.
        if (bounds.left < 0) {
            dx = -bounds.left;
        } else if (bounds.right > dw) {
            dx = dw - bounds.right;
        }
        if (bounds.top < 0) {
            dy = -bounds.top;
        } else if (bounds.bottom > dh) {
            dy = dh - bounds.bottom;
        }
        // Moving the frame by (dx, dy) in image space equals moving the image by (-dx, -dy).
        // mapVectors converts that into view pixels with scale and rotation but no translation, so
        // at scale 2 with no rotation, dx = 30 becomes a shift of -60.
        float[] shift = {-dx, -dy};
        end.mapVectors(shift);
        end.postTranslate(shift[0], shift[1]);
        // Nothing to animate, and busy stays false.
        if (start.equals(end)) {
            return;
        }
        final float[] from = new float[9];
        final float[] to = new float[9];
        start.getValues(from);
        end.getValues(to);
        busy = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                float[] values = new float[9];
                for (int i = 0; i < 9; i++) {
                    // Blends each of the nine entries linearly from start to end over 200 ms.
                    values[i] = from[i] + (to[i] - from[i]) * f;
                }
                imageMatrix.setValues(values);
                setImageMatrix(imageMatrix);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Snaps to the exact target, then clears busy so touches work again.
                imageMatrix.set(end);
                setImageMatrix(imageMatrix);
                busy = false;
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) {
            return;
        }
        Path mask = new Path();
        // The even-odd fill turns the frame shape into a hole in the full-view rectangle, so only
        // the area outside the frame is dimmed.
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (circle) {
            mask.addOval(cropRect, Path.Direction.CW);
            canvas.drawPath(mask, maskPaint);
            canvas.drawOval(cropRect, borderPaint);
        } else {
            mask.addRect(cropRect, Path.Direction.CW);
            canvas.drawPath(mask, maskPaint);
            canvas.drawRect(cropRect, borderPaint);
        }
    }

    /**
     * The part of the image under the crop frame, or null without an image.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap source = getBitmap();
        if (source == null || cropRect.isEmpty()) {
            return null;
        }
        float scale = getCurrentScale();
        // Frame size divided by the current scale gives image pixels: a 400 px frame at scale 0.5
        // yields 800 px. At least 1, because createBitmap rejects zero sizes.
        int width = Math.max(1, Math.round(cropRect.width() / scale));
        int height = Math.max(1, Math.round(cropRect.height() / scale));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The canvas calls compose so that points are first shifted to put the frame's corner at
        // the origin and then shrunk by the scale. Drawing with imageMatrix then reproduces what
        // lies under the frame, rotation included; the output is the frame's bounding rectangle
        // even when circle is set.
        canvas.scale(1 / scale, 1 / scale);
        canvas.translate(-cropRect.left, -cropRect.top);
        canvas.drawBitmap(source, imageMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}

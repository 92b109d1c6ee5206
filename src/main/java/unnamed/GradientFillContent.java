/*
 * Fills the combined path of the collected PathProvider contents with a linear or radial gradient
 * driven by four keyframe animations: color stops, opacity, start point and end point. The
 * constructor registers itself as update listener on each animation and passes each one to
 * layer.i, so any value change invalidates the drawable. Each draw rebuilds the path under the
 * parent matrix, takes a shader from a cache keyed by the animations' rounded progress or builds
 * one, and applies opacity and an optional color filter. bindValue swaps in callback-driven
 * animations for opacity, color filter and gradient colors.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientType;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a path with a linear or radial gradient.
 */
public class GradientFillContent implements PhotoOverlay, BaseKeyframeAnimation.ValueChangedListener, CommonCallback {
	public final LottieDrawable lottieDrawable;

	public final Path path = new Path();
	public final Paint paint = new LPaint(Paint.ANTI_ALIAS_FLAG);
	public final RectF boundsRect = new RectF();
	public final List<PathProvider> contentPaths = new ArrayList<>();
    public final com.airbnb.lottie.model.layer.a layer;
    /**
     * Shaders are stored per computeCacheKey value, so frames whose progress rounds to the same
     * steps reuse one shader object; this class only adds entries.
     */
    public final LongSparseArray<LinearGradient> linearGradientCache;
    public final LongSparseArray<RadialGradient> radialGradientCache;
    public final s2<pe, pe> colorStopAnimation;
    public final s2<Integer, Integer> opacityAnimation;
    public final s2<PointF, PointF> startPointAnimation;
    public final s2<PointF, PointF> endPointAnimation;
	public final GradientType gradientType;
    public final boolean hidden;
    /**
     * The m().d() value is divided by 32 and truncated, so anything below 32 gives 0 steps, and
     * every cache key is then 17.
     */
    public final int cacheSteps;
    @Nullable
    public s2<ColorFilter, ColorFilter> colorFilterAnimation;
	@NonNull
	public final String name;

	@Nullable
	public CallbackValueAnimation<Integer[], Integer[]> gradientColorAnimation;


	public GradientFillContent(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a layer, se fill) {
        this.linearGradientCache = new LongSparseArray<>();
        this.radialGradientCache = new LongSparseArray<>();
		this.layer = layer;
		name = fill.f();
		hidden = fill.i();
        this.lottieDrawable = lottieDrawable;
		gradientType = fill.e();
        this.path.setFillType(fill.c());
        this.cacheSteps = (int) (lottieDrawable.m().d() / 32f);
		colorStopAnimation = fill.d().a();
		colorStopAnimation.addUpdateListener(this);
		layer.i(colorStopAnimation);
		opacityAnimation = fill.g().a();
		opacityAnimation.addUpdateListener(this);
		layer.i(opacityAnimation);
		startPointAnimation = fill.h().a();
		startPointAnimation.addUpdateListener(this);
		layer.i(startPointAnimation);
		endPointAnimation = fill.b().a();
		endPointAnimation.addUpdateListener(this);
		layer.i(endPointAnimation);
	}

	@Override
	public void onValueChanged() {
		lottieDrawable.invalidateSelf();
	}

	@Override
	public void applyTo(List<f8> content, List<f8> newContents) {
		for (int i = 0, length = newContents.size(); i < length; i++) {
			f8 c = newContents.get(i);
			if (c instanceof PathProvider) {
				contentPaths.add((PathProvider) c);
			}
		}
	}

	@Override
	public void onMatrixChanged(RectF bounds, Matrix matrix, boolean pathChanged) {
		path.reset();
		for (int i = 0; i < contentPaths.size(); i++) {
			path.addPath(contentPaths.get(i).getPath(), matrix);
		}
        this.path.computeBounds(bounds, false);
		// Pads the computed bounds by 1 on each side, so path bounds (10, 10, 50, 50) are reported
		// as (9, 9, 51, 51).
		bounds.set(bounds.left - 1, bounds.top - 1, bounds.right + 1, bounds.bottom + 1);
	}

	/**
	 * Without a gradientColorAnimation, returns the input unchanged. With one, the callback colors
	 * are written into the passed array when the lengths match, which changes the caller's array;
	 * otherwise a new array of the callback's length is returned.
	 */
	public final int[] getColors(int[] colors) {
		// Consume the colors if the animation exists.
		if (gradientColorAnimation != null) {
			Integer[] dynamicColors = gradientColorAnimation.getValue();
            if (colors.length == dynamicColors.length) {
				for (int i = 0; i < colors.length; i++) {
					colors[i] = dynamicColors[i];
				}
			} else {
				colors = new int[dynamicColors.length];
				for (int i = 0; i < dynamicColors.length; i++) {
					colors[i] = dynamicColors[i];
				}
			}
		}
		return colors;
	}

	/**
	 * Properties are matched by reference against LottieProperty constants, and any other property
	 * is ignored. For the color filter and gradient colors, a previous animation is first passed
	 * to layer.C. A null callback then clears the field, and a non-null one is wrapped in a
	 * CallbackValueAnimation registered as in the constructor.
	 */
	@Override public <T> void bindValue(T property, @Nullable AnimationValueCallback<T> callback) {
		if (property == LottieProperty.intFour) {
			opacityAnimation.setValueCallback((AnimationValueCallback<Integer>) callback);
		} else if (property == LottieProperty.colorFilter) {
			if (colorFilterAnimation != null) {
                this.layer.C(colorFilterAnimation);
			}

			if (callback == null) {
				colorFilterAnimation = null;
				// Needed because drawOverlay sets a filter only while the animation exists, so
				// clearing the field alone would leave the last filter on the paint.
				paint.setColorFilter(null);
			} else {
				colorFilterAnimation = new CallbackValueAnimation<>((AnimationValueCallback<ColorFilter>) callback);
				colorFilterAnimation.addUpdateListener(this);
                this.layer.i(colorFilterAnimation);
			}
		} else if (property == LottieProperty.emptyIntegers) {
			if (gradientColorAnimation != null) {
                this.layer.C(gradientColorAnimation);
			}

			if (callback == null) {
				gradientColorAnimation = null;
			} else {
				gradientColorAnimation = new CallbackValueAnimation<>((AnimationValueCallback<Integer[]>) callback);
				gradientColorAnimation.addUpdateListener(this);
                this.layer.i(gradientColorAnimation);
			}
		}
	}

	@Override
	public void onChildMoved(TreeNode keyPath, int newIndex, List<TreeNode> accumulator,
							 TreeNode currentPartialKeyPath) {
		MathUtils.collectMatching(keyPath, newIndex, accumulator, currentPartialKeyPath, this);
	}

	@Override
	public void drawOverlay(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
		if (hidden) {
			return;
		}

		LogConfig.a("GradientFillContent#draw");

		path.reset();
		for (int i = 0; i < contentPaths.size(); i++) {
			path.addPath(contentPaths.get(i).getPath(), parentMatrix);
		}
        this.path.computeBounds(boundsRect, false);

        Shader shader = gradientType == GradientType.LINEAR ? getLinearGradient() : getRadialGradient();
		// The gradient points are untransformed, so giving the shader parentMatrix as its local
		// matrix lines it up with the transformed path.
		shader.setLocalMatrix(parentMatrix);
		paint.setShader(shader);
		if (colorFilterAnimation != null) {
			paint.setColorFilter(colorFilterAnimation.getValue());
		}
        // Combines parentAlpha (0–255) with opacity as a percentage: parentAlpha 255 and opacity
        // 50 give (int)(50 × 1.0 / 100 × 255) = 127, and the clamp keeps opacity above 100 or
        // below 0 within 0–255.
        float alpha = parentAlpha / 255f;
		int opacity = opacityAnimation.getValue();
		int finalAlpha = (int) (opacity * alpha / 100f * 255f);
		paint.setAlpha(MathUtils.clampInt(finalAlpha, 0, 255));
		canvas.drawPath(path, paint);

		LogConfig.b("GradientFillContent#draw");
	}

    @Override
	public String getName() {
		return name;
	}

    /**
     * Rounds each progress to cacheSteps steps and multiplies 17 by 31 and each non-zero step. For
     * example, cacheSteps 10 with start 0.26, end 0 and color 0.5 gives steps 3, 0, 5 and a key of
     * 17 × 31 × 3 × 31 × 5 = 245055. All-zero steps give 17, and large products wrap as int
     * arithmetic.
     */
    public final int computeCacheKey() {
        int startPointProgress = Math.round(this.startPointAnimation.getProgress() * cacheSteps);
        int endPointProgress = Math.round(this.endPointAnimation.getProgress() * cacheSteps);
        int colorProgress = Math.round(this.colorStopAnimation.getProgress() * cacheSteps);
        int hash = 17;
        if (startPointProgress != 0) {
            hash = hash * 31 * startPointProgress;
        }
        if (endPointProgress != 0) {
            hash = hash * 31 * endPointProgress;
        }
        if (colorProgress != 0) {
            hash = hash * 31 * colorProgress;
        }
        return hash;
    }

    public final LinearGradient getLinearGradient() {
        int gradientHash = this.computeCacheKey();
		LinearGradient gradient = linearGradientCache.get(gradientHash);
		if (gradient != null) {
			return gradient;
		}
        PointF startPoint = this.startPointAnimation.getValue();
        PointF endPoint = this.endPointAnimation.getValue();
        pe gradientColor = this.colorStopAnimation.getValue();
        int[] colors = getColors(gradientColor.a());
        float[] positions = gradientColor.b();
		gradient = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, colors, positions, Shader.TileMode.CLAMP);
		linearGradientCache.put(gradientHash, gradient);
		return gradient;
	}

    public final RadialGradient getRadialGradient() {
        int gradientHash = this.computeCacheKey();
		RadialGradient gradient = radialGradientCache.get(gradientHash);
		if (gradient != null) {
			return gradient;
		}
        PointF startPoint = this.startPointAnimation.getValue();
        PointF endPoint = this.endPointAnimation.getValue();
        pe gradientColor = this.colorStopAnimation.getValue();
        int[] colors = getColors(gradientColor.a());
        float[] positions = gradientColor.b();
        float x = startPoint.x;
        float y = startPoint.y;
        // The radius is the distance from the start point to the end point, so start (0, 0) and
        // end (3, 4) give 5.
        float r = (float) Math.hypot(endPoint.x - x, endPoint.y - y);
		// RadialGradient rejects a radius of 0 or less, so coincident points use 0.001 instead.
		r = r <= 0 ? 0.001f : r;
		gradient = new RadialGradient(x, y, r, colors, positions, Shader.TileMode.CLAMP);
		radialGradientCache.put(gradientHash, gradient);
		return gradient;
	}
}

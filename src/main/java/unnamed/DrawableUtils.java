/*
 * Helpers for drawable handling around the like-icon configuration. They turn bitmap and vector
 * drawables into bitmaps of a given size, build the default on/off icon pairs, and do small
 * numeric conversions for dp units, clamping and linear range mapping. prepareDrawable chains
 * drawableToBitmap with a scaled copy, so any supported source ends up as a BitmapDrawable of
 * exactly width × height.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.TypedValue;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.qk.qingka.R;
import com.qk.qingka.view.likebutton.IconType;

import java.util.ArrayList;
import java.util.List;

public class DrawableUtils {
    /**
     * Converts density-independent pixels to pixels using the context's display metrics; at a
     * density of 2.0, 24 dp gives 48 px.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
     
    /**
     * Raises value to at least min, then caps it at max; with min 0 and max 1, -0.5 gives 0 and
     * 1.3 gives 1. If min exceeds max, the result is always max.
     */
    public static double clamp(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }
    
    /**
     * A BitmapDrawable returns its own bitmap and ignores width and height. The two vector types
     * are rendered at the requested size, and any other drawable type throws
     * IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawableCompat) {
            return vectorCompatToBitmap((VectorDrawableCompat) drawable, width, height);
        } else if (drawable instanceof VectorDrawable) {
            return vectorDrawableToBitmap((VectorDrawable) drawable, width, height);
        } else {
            throw new IllegalArgumentException("Unsupported drawable type");
        }
    }
     
    /**
     * Draws the vector into a new ARGB_8888 bitmap with its bounds stretched to the whole canvas,
     * so it fills width × height; the bounds change stays on the drawable passed in.
     */
    public static Bitmap vectorDrawableToBitmap(VectorDrawable vectorDrawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }
     
    /**
     * Same rendering as vectorDrawableToBitmap, for the support-library compat vector type.
     */
    public static Bitmap vectorCompatToBitmap(VectorDrawableCompat vectorDrawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }
     
    /**
     * Returns a new list each call with three on/off pairs in the order heart, star, thumb.
     */
    public static List<LikeIconConfig> defaultIcons() {
        List<LikeIconConfig> defaultIconConfig = new ArrayList<>();
        defaultIconConfig.add(new LikeIconConfig(R.drawable.heart_on, R.drawable.heart_off, IconType.Heart));
        defaultIconConfig.add(new LikeIconConfig(R.drawable.star_on, R.drawable.star_off, IconType.Star));
        defaultIconConfig.add(new LikeIconConfig(R.drawable.thump_on, R.drawable.thump_off, IconType.Thumb));
        return defaultIconConfig;
    }
     
    /**
     * createScaledBitmap brings a BitmapDrawable's original bitmap to the target size; for vector
     * sources already drawn at that size, the dimensions stay the same.
     */
    public static Drawable prepareDrawable(Context context, Drawable source, int width, int height) {
        Bitmap bitmap = drawableToBitmap(source, width, height);
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
    }
     
    /**
     * Linear mapping from the range from1..to1 onto from2..to2; value 5 in 0..10 mapped to
     * 100..200 gives 0.5 × 100 + 100 = 150. Values outside the source range extrapolate, and from1
     * equal to to1 divides by zero, giving infinity or NaN.
     */
    public static double mapRange(double value, double from1, double to1, double from2, double to2) {
        return ((value - from1) / (to1 - from1)) * (to2 - from2) + from2;
    }
}

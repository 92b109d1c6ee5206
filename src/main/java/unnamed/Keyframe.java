package unnamed;

import com.airbnb.lottie.LottieComposition;
import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

/**
 * This class contains a keyframe for a single property animation. This single keyframe
 * represents a value in addition to a timeline marker that indicates the time or fraction along
 * the timeline that that value should be at. It contains two pieces of timing data: timeline
 * progress where this keyframe should be at using {@link #getStartProgress()} and the progress where
 * the next keyframe should be at {@link #getEndProgress()}.
 * <p>
 * It can contain an interpolation Interpolator to control the interpolation curve between this keyframe and
 * the next keyframe.
 */
public class Keyframe<T> {
    @Nullable
    public final LottieComposition composition;

    // The frame at which this keyframe starts.
    public final float startFrame;
    // Where the interpolation will end.
    @Nullable
    public Float endFrame;
    @Nullable
    public final Interpolator interpolator;

    @Nullable
    public final T startValue;
    @Nullable
    public T endValue;

    // Float Specific; -3.9876458E06F marks a value that hasn't been read yet.
    public float startValueFloat = -3.9876458E06F;
    public float endValueFloat = -3.9876458E06F;
    // Int Specific; 784923401 marks a value that hasn't been read yet.
    public int startValueInt = 784923401;
    public int endValueInt = 784923401;

    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Creates a keyframe without a composition that holds the same value from start to end.
     */
    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Whether this keyframe has no interpolator, so its value is not interpolated.
     */
    public boolean isStatic() {
        return interpolator == null;
    }

    /**
     * The range is half-open, so progress 1 is never inside a keyframe whose end progress is 1.
     */
    public boolean containsProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    // The progress value at startFrame or MIN_VALUE if it hasn't been calculated yet.
    public float startProgress = Float.MIN_VALUE;
    // The progress value at endFrame or MIN_VALUE if it hasn't been calculated yet.
    public float endProgress = Float.MIN_VALUE;


    /**
     * The result is cached, with Float.MIN_VALUE meaning "not yet computed". For example, a
     * composition starting at frame 0 and lasting 60 frames puts startFrame 30 at 0.5.
     */
    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (startProgress == Float.MIN_VALUE) {
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        // A missing endFrame makes the keyframe run to the end. For example, startFrame 30 and
        // endFrame 45 in 60 frames give 0.5 + 15/60 = 0.75.
        if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                endProgress = getStartProgress() + ((endFrame - startFrame) / composition.getDurationFrames());
            }
        }
        return endProgress;
    }

    /**
     * The cast fails with an exception if startValue is not a Float, and unboxing a null one also
     * throws. After the first read, later value changes are not seen.
     */
    public float getStartValueFloat() {
        if (startValueFloat == -3.9876458E06F) {
            startValueFloat = (Float) startValue;
        }
        return startValueFloat;
    }

    public int getStartValueInt() {
        if (startValueInt == 784923401) {
            startValueInt = (Integer) startValue;
        }
        return startValueInt;
    }

    /**
     * The first read is cached, so assigning endValue afterwards does not change what this
     * returns.
     */
    public float getEndValueFloat() {
        if (endValueFloat == -3.9876458E06F) {
            endValueFloat = (Float) endValue;
        }
        return endValueFloat;
    }

    public int getEndValueInt() {
        if (endValueInt == 784923401) {
            endValueInt = (Integer) endValue;
        }
        return endValueInt;
    }

    public PointF startValuePoint = null;
    public PointF endValuePoint = null;

    @Override
    public String toString() {
        return "Keyframe{" + "startValue=" + startValue + ", endValue=" + endValue + ", startFrame=" + startFrame
                + ", endFrame=" + endFrame + ", interpolator=" + interpolator + '}';
    }
}

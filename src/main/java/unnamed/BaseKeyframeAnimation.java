/*
 * Maps a progress value to an animated value of type A through a list of keyframes. The
 * constructor picks a Keyframes strategy by list size, and that strategy tracks the current
 * keyframe. setProgress clamps the input and lets the strategy choose the keyframe, notifying
 * listeners on a possible change. getValue then interpolates within that keyframe and asks the
 * subclass's computeValue for the result, reusing the cached value when nothing changed and no
 * value callback is set.
 */
package unnamed;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseKeyframeAnimation<K, A> {
    /**
     * While set, getValue recomputes on every call and skips the cache; setValueCallback keeps the
     * callback's back-reference to this animation in step.
     */
    @Nullable
    public AnimationValueCallback<A> valueCallback;
    public final List<ValueChangedListener> listeners;
    /**
     * After freeze, linear keyframe progress reads as 0, so values come from the start of the
     * current keyframe; nothing here clears the flag.
     */
    public boolean frozen;
    public float progress;
    /**
     * Last computeValue result, returned again by getValue when the strategy reports an unchanged
     * keyframe and progress.
     */
    @Nullable
    public A value;
    /**
     * Start and end progress use -1 as a not-yet-read marker and are filled lazily from the
     * keyframes on first access.
     */
    public float endProgress;
    public final Keyframes<K> keyframes;
    public float startProgress;

    public BaseKeyframeAnimation(List<? extends Keyframe<K>> keyframes) {
        this.listeners = new ArrayList(1);
        this.frozen = false;
        this.progress = 0.0F;
        this.value = null;
        this.startProgress = -1.0F;
        this.endProgress = -1.0F;
        this.keyframes = createKeyframes(keyframes);
    }

    public static <T> Keyframes<T> createKeyframes(List<? extends Keyframe<T>> keyframes) {
        // Chooses by size: no keyframes gives EmptyKeyframes, one gives SingleKeyframe, two or
        // more give MultiKeyframes, which keeps the given list itself.
        return (Keyframes)(keyframes.isEmpty() ? new EmptyKeyframes() : (keyframes.size() == 1 ? new SingleKeyframe(keyframes) : new MultiKeyframes(keyframes)));
    }

    public void addUpdateListener(BaseKeyframeAnimation.ValueChangedListener listener) {
        this.listeners.add(listener);
    }

    public Keyframe<K> getCurrentKeyframe() {
        LogConfig.beginSection("BaseKeyframeAnimation#getCurrentKeyframe");
        Keyframe<K> keyframe = this.keyframes.getCurrentKeyframe();
        LogConfig.endSection("BaseKeyframeAnimation#getCurrentKeyframe");
        return keyframe;
    }

    @FloatRange(
            from = 0.0D,
            to = 1.0D
    )
    public float getEndProgress() {
        if (this.endProgress == -1.0F) {
            this.endProgress = this.keyframes.getEndProgress();
        }
        return this.endProgress;
    }

    public float getInterpolatedKeyframeProgress() {
        Keyframe<K> currentKeyframe = this.getCurrentKeyframe();
        // Static keyframes yield 0; otherwise the keyframe's interpolator reshapes the linear
        // progress.
        return currentKeyframe.isStatic() ? 0.0F : currentKeyframe.interpolator.getInterpolation(this.getLinearKeyframeProgress());
    }

    public float getLinearKeyframeProgress() {
        if (this.frozen) {
            return 0.0F;
        } else {
            Keyframe<K> keyframe = this.getCurrentKeyframe();
            // Position within the current keyframe's span: a keyframe from 0.2 to 0.6 at progress
            // 0.5 gives (0.5 - 0.2) / (0.6 - 0.2) = 0.75.
            return keyframe.isStatic() ? 0.0F : (this.progress - keyframe.getStartProgress()) / (keyframe.getEndProgress() - keyframe.getStartProgress());
        }
    }

    public float getProgress() {
        return this.progress;
    }

    @FloatRange(
            from = 0.0D,
            to = 1.0D
    )
    public final float getStartProgress() {
        if (this.startProgress == -1.0F) {
            this.startProgress = this.keyframes.getStartProgress();
        }

        return this.startProgress;
    }

    public A getValue() {
        float keyframeProgress = this.getInterpolatedKeyframeProgress();
        // updateProgress returns true when the keyframe and interpolated progress repeat the
        // previous call, and records them otherwise; with a callback set the && stops before it,
        // so that record is not updated.
        if (this.valueCallback == null && this.keyframes.updateProgress(keyframeProgress)) {
            return this.value;
        } else {
            A value = this.computeValue(this.getCurrentKeyframe(), keyframeProgress);
            this.value = value;
            return value;
        }
    }

    public abstract A computeValue(Keyframe<K> keyframe, float keyframeProgress);

    public void notifyListeners() {
        for(int i = 0; i < this.listeners.size(); ++i) {
            ((BaseKeyframeAnimation.ValueChangedListener)this.listeners.get(i)).onValueChanged();
        }

    }

    public void freeze() {
        this.frozen = true;
    }

    public void setProgress(@FloatRange(
            from = 0.0D,
            to = 1.0D
    ) float progress) {
        // With no keyframes the call is ignored and progress stays where it was.
        if (!this.keyframes.isEmpty()) {
            // Clamping example: keyframes spanning 0.1 to 0.8 turn an input of 0.9 into 0.8 and
            // 0.05 into 0.1.
            if (progress < this.getStartProgress()) {
                progress = this.getStartProgress();
            } else if (progress > this.getEndProgress()) {
                progress = this.getEndProgress();
            }

            if (progress != this.progress) {
                this.progress = progress;
                // Listeners hear about it only when the strategy reports a possible change: a move
                // to another keyframe, or staying inside a non-static one.
                if (this.keyframes.updateKeyframe(progress)) {
                    this.notifyListeners();
                }

            }
        }
    }

    public void setValueCallback(@Nullable AnimationValueCallback<A> valueCallback) {
        // Detaches the old callback before attaching the new one, so only the current callback
        // points back at this animation.
        if (this.valueCallback != null) {
            this.valueCallback.setAnimation((BaseKeyframeAnimation)null);
        }

        this.valueCallback = valueCallback;
        if (valueCallback != null) {
            valueCallback.setAnimation(this);
        }

    }

    /**
     * Strategy for keyframe lookup: updateKeyframe selects the keyframe for a progress and says
     * whether the value may change, and updateProgress reports whether the interpolated progress
     * repeats the last call.
     */
    public interface Keyframes<T> {
        boolean isEmpty();

        @FloatRange(
                from = 0.0D,
                to = 1.0D
        )
        float getStartProgress();

        @FloatRange(
                from = 0.0D,
                to = 1.0D
        )
        float getEndProgress();

        Keyframe<T> getCurrentKeyframe();

        boolean updateKeyframe(float progress);

        boolean updateProgress(float progress);
    }

    public static final class MultiKeyframes<T> implements Keyframes<T> {
        public final List<? extends Keyframe<T>> keyframes;
        @NonNull
        public Keyframe<T> currentKeyframe;
        /**
         * lastKeyframe and lastProgress memoize the previous updateProgress call; null and -1 mean
         * none yet.
         */
        public Keyframe<T> lastKeyframe;
        public float lastProgress;

        public MultiKeyframes(List<? extends Keyframe<T>> keyframes) {
            this.lastKeyframe = null;
            this.lastProgress = -1.0F;
            this.keyframes = keyframes;
            // Starts on the keyframe for progress 0; currentKeyframe is still null during this
            // call, so findKeyframe's skip check excludes nothing.
            this.currentKeyframe = this.findKeyframe(0.0F);
        }

        public boolean isEmpty() {
            return false;
        }

        public float getStartProgress() {
            return ((Keyframe)this.keyframes.get(0)).getStartProgress();
        }

        public float getEndProgress() {
            return ((Keyframe)this.keyframes.get(this.keyframes.size() - 1)).getEndProgress();
        }

        public Keyframe<T> getCurrentKeyframe() {
            return this.currentKeyframe;
        }

        public boolean updateKeyframe(float progress) {
            // Staying in the same keyframe changes the value only if that keyframe is not static;
            // leaving it always counts as a change.
            if (this.currentKeyframe.containsProgress(progress)) {
                return !this.currentKeyframe.isStatic();
            } else {
                this.currentKeyframe = this.findKeyframe(progress);
                return true;
            }
        }

        public boolean updateProgress(float progress) {
            if (this.lastKeyframe == this.currentKeyframe && this.lastProgress == progress) {
                return true;
            } else {
                this.lastKeyframe = this.currentKeyframe;
                this.lastProgress = progress;
                return false;
            }
        }

        public final Keyframe<T> findKeyframe(float progress) {
            Keyframe<T> finalKeyframe = this.keyframes.get(this.keyframes.size() - 1);
            // Relies on keyframes ordered by progress: the last is checked by its start only, then
            // indexes from second-to-last down to 1, with index 0 as fallback. With spans 0–0.3,
            // 0.3–0.7 and 0.7–1, progress 0.8 returns the last and 0.1 falls through to index 0.
            if (progress >= finalKeyframe.getStartProgress()) {
                return finalKeyframe;
            } else {
                for(int i = this.keyframes.size() - 2; i >= 1; --i) {
                    Keyframe<T> keyframe = this.keyframes.get(i);
                    // The current keyframe is skipped because updateKeyframe only searches after
                    // it has failed containsProgress.
                    if (this.currentKeyframe != keyframe && keyframe.containsProgress(progress)) {
                        return keyframe;
                    }
                }

                return this.keyframes.get(0);
            }
        }
    }

    /**
     * The single keyframe is always current, and updateKeyframe reports a change unless it is
     * static.
     */
    public static final class SingleKeyframe<T> implements Keyframes<T> {
        @NonNull
        public final Keyframe<T> keyframe;
        public float lastProgress;

        public SingleKeyframe(List<? extends Keyframe<T>> keyframes) {
            this.lastProgress = -1.0F;
            this.keyframe = keyframes.get(0);
        }

        public boolean isEmpty() {
            return false;
        }

        public float getStartProgress() {
            return this.keyframe.getStartProgress();
        }

        public float getEndProgress() {
            return this.keyframe.getEndProgress();
        }

        public Keyframe<T> getCurrentKeyframe() {
            return this.keyframe;
        }

        public boolean updateKeyframe(float progress) {
            return !this.keyframe.isStatic();
        }

        public boolean updateProgress(float progress) {
            if (this.lastProgress == progress) {
                return true;
            } else {
                this.lastProgress = progress;
                return false;
            }
        }
    }

    /**
     * With no keyframes the range is 0 to 1, but getCurrentKeyframe and updateProgress throw
     * IllegalStateException, so getValue always throws for such an animation.
     */
    public static final class EmptyKeyframes<T> implements Keyframes<T> {
        public EmptyKeyframes() {
        }

        public boolean isEmpty() {
            return true;
        }

        public float getStartProgress() {
            return 0.0F;
        }

        public float getEndProgress() {
            return 1.0F;
        }

        public Keyframe<T> getCurrentKeyframe() {
            throw new IllegalStateException("not implemented");
        }

        public boolean updateKeyframe(float progress) {
            return false;
        }

        public boolean updateProgress(float progress) {
            throw new IllegalStateException("not implemented");
        }
    }

    public interface ValueChangedListener {
        void onValueChanged();
    }
}

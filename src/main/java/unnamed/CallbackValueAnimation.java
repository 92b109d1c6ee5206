package unnamed;

import androidx.annotation.Nullable;

import java.util.Collections;

/**
 * Animation with no keyframes whose value comes entirely from the value callback.
 */
public class CallbackValueAnimation<K, A> extends s2<K, A> {

	public final A staticValue;
	public final rs<A> valueCache = new rs<>();

	public CallbackValueAnimation(AnimationValueCallback<A> valueCallback) {
		this(valueCallback, null);
	}

	public CallbackValueAnimation(AnimationValueCallback<A> valueCallback, @Nullable A staticValue) {
		// An empty keyframe list, so progress alone drives the callback.
		super(Collections.emptyList());
		setValueCallback(valueCallback);
		this.staticValue = staticValue;
	}

	@Override
	public float getEndProgress() {
		// A fixed end of 1 keeps the full 0..1 progress range with no keyframes.
		return 1f;
	}

	@Override
	public A getValue() {
		// Both frame arguments are 0; the static value serves as start and end value.
		return valueCallback.b(0f, 0f, staticValue, staticValue, getProgress(), getProgress(), getProgress());
	}

	@Override
	public A computeValue(sk<K> keyframe, float keyframeProgress) {
		return getValue();
	}

	@Override
	public void notifyListeners() {
		// Only notifies while a value callback is set.
		if (valueCallback != null) {
			super.notifyListeners();
		}
	}

	/**
	 * Stores the progress only.
	 */
	@Override
	public void setProgress(float progress) {
		this.progress = progress;
	}
}

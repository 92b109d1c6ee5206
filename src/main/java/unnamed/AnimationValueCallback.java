package unnamed;

/**
 * 动画属性值的回调：绑定到一段关键帧动画上，按进度给出属性值；默认给出固定值 value。
 */
public class AnimationValueCallback<T> {

    public BaseKeyframeAnimation<?, ?> animation;
    public T value;

    public AnimationValueCallback() {
    }

    public AnimationValueCallback(T value) {
        this.value = value;
    }

    public void setAnimation(BaseKeyframeAnimation<?, ?> animation) {
        this.animation = animation;
    }

    /**
     * 子类按帧和进度计算值
     */
    public T getValue(float startFrame, float endFrame, T startValue, T endValue, float linearProgress,
                      float interpolatedProgress, float overallProgress) {
        return value;
    }

    public final T b(float startFrame, float endFrame, T startValue, T endValue, float linearProgress,
                     float interpolatedProgress, float overallProgress) {
        return getValue(startFrame, endFrame, startValue, endValue, linearProgress, interpolatedProgress, overallProgress);
    }
}

package unnamed;

import android.animation.ValueAnimator;

/**
 * The flight of one launched point: the index it was launched from and the animator moving it.
 */
public class MicPointMotion {
    public int index;
    public ValueAnimator animator;

    public MicPointMotion(int index, ValueAnimator animator) {
        this.index = index;
        this.animator = animator;
    }

    public long getPlayTime() {
        return animator.getCurrentPlayTime();
    }
}

/*
 * Drives a ring of eight indicator dots by running, for each dot, an endlessly repeating
 * one-second scale animation (1.0 to 0.4 and back) and alpha animation (255 to 77 and back).
 * Staggered start delays make the dip travel around the ring. Every animator update writes into
 * the shared scales and alphas arrays at its dot's index and requests a redraw, so drawing code
 * reads those arrays. getCirclePoint places points on a circle.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.qk.lib.common.view.rv.progressindicator.indicator.BaseIndicatorController;

import java.util.ArrayList;
import java.util.List;

public abstract class CircleIndicatorController extends BaseIndicatorController {
    /**
     * One entry per dot, indexed 0 to 7 as in the animator loop; both start at full value so
     * frames before the first update show every dot whole.
     */
    public float[] scales = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
    public int[] alphas = new int[]{255, 255, 255, 255, 255, 255, 255, 255};

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList();
        for (int i = 0; i < 8; i++) {
            // Copied into a final local so each listener captures its own dot index rather than
            // the loop variable.
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(new float[]{1.0f, 0.4f, 1.0f});
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            // Delay grows by 120 ms per dot up to 720 ms for the seventh, then the eighth gets 780
            // ms; only the first eight entries are read.
            scaleAnim.setStartDelay((long) new int[]{0, 120, 240, 360, 480, 600, 720, 780, 840}[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    CircleIndicatorController.this.scales[index] = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    CircleIndicatorController.this.invalidateIndicator();
                }
            });
            // Animators are started here before being returned, so the caller receives ones
            // already running.
            scaleAnim.start();
            ValueAnimator alphaAnim = ValueAnimator.ofInt(new int[]{255, 77, 255});
            alphaAnim.setDuration(1000);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            int delay = new int[]{0, 120, 240, 360, 480, 600, 720, 780, 840}[i];
            alphaAnim.setStartDelay((long) delay);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    CircleIndicatorController.this.alphas[index] = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                    CircleIndicatorController.this.invalidateIndicator();
                }
            });
            alphaAnim.start();
            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }
        return animators;
    }

    public Point2 getCirclePoint(int cx, int cy, float r, double angle) {
        // cx and cy are halved with integer division, so they act as full width and height; e.g.
        // cx=101, cy=200, r=10, angle=0 gives (60.0, 100.0).
        return new Point2((float) ((cx / 2) + Math.cos(angle) * r), (float) ((cy / 2) + r * Math.sin(angle)));
    }

    public final class Point2 {
        public float x;
        public float y;

        public Point2(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}

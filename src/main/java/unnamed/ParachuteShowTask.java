/*
 * Runnable that PlaneStageListener queues after a delay of 700. When it runs, it makes
 * heroSlideView visible and starts the parachute descent on it.
 */
package unnamed;

import android.view.View;
import android.view.animation.AnimationSet;

/**
 * 降落伞显示任务
 */
public class ParachuteShowTask implements Runnable {
    public final PlaneStageListener planeStage;
    public final AnimationSet animationSet;

    public ParachuteShowTask(PlaneStageListener planeStageListener, AnimationSet animationSet) {
        this.planeStage = planeStageListener;
        this.animationSet = animationSet;
    }

    @Override
    public void run() {
        // Visibility is set just before the animation starts, so the view does not appear at its
        // resting place ahead of the descent.
        planeStage.landing.heroSlideView.setVisibility(View.VISIBLE);
        planeStage.landing.heroSlideView.startAnimation(animationSet);
    }
}

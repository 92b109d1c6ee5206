/*
 * Last step of the car sequence, queued by CarManSlideListener: it hides carHide, clears the car
 * man image and reports true through the callback held by CarEffectListener.
 */
package unnamed;

import android.view.View;

/**
 * 汽车隐藏任务
 */
public class CarHideTask implements Runnable {
    public final CarManSlideListener carManSlide;

    public CarHideTask(CarManSlideListener carManSlideListener) {
        this.carManSlide = carManSlideListener;
    }

    @Override
    public void run() {
        carManSlide.carManStarter.carEffect.carHide.setVisibility(View.GONE);
        ImageUtil.clearImage(carManSlide.carManStarter.carEffect.carManImage);
        carManSlide.carManStarter.carEffect.callback.onResult(true);
    }
}

/*
 * Lets a click through only after the interval has passed since the last accepted one, and clears
 * the stored click time when the work is done. The seconds-based constructor multiplies by 1000,
 * so 2 becomes the 2000 handed to ClickListener.
 */
package unnamed;

import android.view.View;

/**
 * 防重复点击监听：同一控件在间隔内的重复点击被忽略，间隔以秒计(默认 1 秒)。
 * 点击触发的加载结束(onFinish)或中途放弃(onFallback)后立即解除限制，可以再次点击。
 */
public abstract class OnViewClickListener extends ClickListener implements Callback {

    public OnViewClickListener() {
    }

    public OnViewClickListener(long intervalSeconds) {
        super(intervalSeconds * 1000);
    }

    @Override
    public void onClicked(View view) {
        onViewClick(view);
    }

    public abstract void onViewClick(View view);

    @Override
    public void onFinish() {
        // Zeroing the stored time makes the next click count as the first one, whatever the
        // interval.
        lastClickTime = 0;
    }

    public void onFallback() {
        lastClickTime = 0;
    }
}

/*
 * Throttles clicks: onClick forwards to onClicked only when the view id differs from the last
 * accepted one or more than intervalMillis has passed since that click.
 */
package unnamed;

import android.view.View;

/**
 * 按钮快速点击监听
 */

public abstract class ClickListener implements View.OnClickListener {
    public long intervalMillis = 1000;
    public long lastClickTime;
    public int lastViewId = -1;

    public ClickListener() {
    }

    /**
     * 自定义间隔
     *
     * @param intervalMillis 同一控件两次点击的最小间隔（毫秒）
     */
    public ClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        int id = view.getId();
        // Example with 1000 ms: the same view at t=0 and t=800 drops the second click, while a
        // different view at t=800 passes at once.
        if (lastViewId != id || (currentTimeMillis - lastClickTime) > intervalMillis) {
            lastViewId = id;
            lastClickTime = currentTimeMillis;
            onClicked(view);
        }
    }

    public abstract void onClicked(final View view);

}

/*
 * Declares app background and foreground events plus five activity callbacks. None has a default
 * body, so an implementer must supply all seven.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * 应用前后台与页面生命周期回调(由 AppLifecycleDispatcher 分发)。
 */
public interface LifecycleListener {
    /** 应用进入后台(最后一个页面停止 1 秒后) */
    void onAppBackground();

    /** 应用从后台回到前台 */
    void onAppForeground();

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityDestroyed(Activity activity);
}

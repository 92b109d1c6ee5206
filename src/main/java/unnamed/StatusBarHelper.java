/*
 * Controls the status bar of an Activity window. setTransparent draws the layout under a
 * transparent bar, and setLightStatusBar switches the bar's text and icons between dark and light
 * by toggling one system UI flag, doing nothing below API 23.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

// 状态栏工具类：透明沉浸式状态栏，及状态栏文字深浅
public class StatusBarHelper {

    /** 系统是否支持深色状态栏文字(浅色状态栏) */
    public static boolean isLightStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** 状态栏透明，内容延伸到状态栏下，文字恢复为浅色 */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and bar background drawing enabled, because
        // setStatusBarColor only takes effect under that combination.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // This replaces all visibility flags, so any light-status-bar flag set earlier is cleared,
        // which is why the text returns to light.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** light 为 true 时状态栏文字和图标为深色 */
    public static void setLightStatusBar(Activity activity, boolean light) {
        setStatusBarLight(activity.getWindow(), light);
    }

    public static void setStatusBarLight(Window window, boolean light) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older systems are left
        // unchanged.
        if (window == null || !isLightStatusBar()) {
            return;
        }
        View decor = window.getDecorView();
        // The current flags are read and only the light bit is changed, so layout flags set by
        // setTransparent survive.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}

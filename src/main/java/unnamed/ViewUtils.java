package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

// 页面相关的小工具
public class ViewUtils {

    /** 来电等场景：点亮屏幕并显示在锁屏之上 */
    public static void wakeUp(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true);
            activity.setTurnScreenOn(true);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}

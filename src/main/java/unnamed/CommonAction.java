/*
 * Routes a mode check through a globally registered ActivityCheck; until setYoungListener supplies
 * one, isYoungMode logs an error and answers false.
 */
package unnamed;

import com.qk.lib.common.base.BaseActivity;

public class CommonAction {

    public static ActivityCheck youngListener;

    public static void setYoungListener(ActivityCheck youngListener) {
        CommonAction.youngListener = youngListener;
    }

    public static boolean isYoungMode(BaseActivity activity, boolean hideBar) {
        if (youngListener == null) {
            LogUtil.error("CommonAction", "CommonYoungListener is null");
            return false;
        } else {
            return youngListener.check(activity, hideBar);
        }
    }
}

/*
 * Runs one AsyncLoadHelper load: it calls loadData, passes itself to a MiscUtils helper chosen by
 * refresh, and then posts a UiUpdateRunnable with the result to the activity's UI thread.
 */
package unnamed;

import com.qk.lib.common.base.BaseActivity;

public class BackgroundLoadRunnable implements Runnable {
    public final AsyncLoadHelper helper;
    public final boolean refresh;
    public final BaseActivity activity;
    public final Object target;

    public BackgroundLoadRunnable(AsyncLoadHelper helper, boolean refresh, BaseActivity activity, Object target) {
        this.helper = helper;
        this.refresh = refresh;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void run() {
        Object data = null;
        // An exception from loadData is logged and leaves data null, so the UI step takes the
        // onNoData path.
        try {
            data = helper.loadData();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debugLogging("XListLoadHelp", e.toString());
        }

        if (refresh) {
            MiscUtils.runWithMinDuration1000(this);
        } else {
            MiscUtils.runWithMinDuration500(this);
        }

        // Nothing is posted for a null or finishing activity, so no helper callback runs and the
        // list view is not completed.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new UiUpdateRunnable(this, data));
        }
    }
}

/*
 * Delivers a load result to its AsyncLoadHelper on the UI thread, then ends the refresh or
 * load-more state of the target list view.
 */
package unnamed;

import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.view.xlist.XListView;

public class UiUpdateRunnable implements Runnable {
    public final BackgroundLoadRunnable backgroundRunnable;
    public final Object data;

    public UiUpdateRunnable(BackgroundLoadRunnable backgroundRunnable, Object data) {
        this.backgroundRunnable = backgroundRunnable;
        this.data = data;
    }

    @Override
    public void run() {
        // Only null counts as no data, so an empty collection or string still goes to
        // onDataReceived.
        boolean dataReceived = data != null;
        // With DebugConfig.isDebug set, callback exceptions propagate uncaught. Otherwise each step is
        // caught on its own, so onAfterLoad and the list-view update still run after a failure.
        if (DebugConfig.isDebug) {
            if (dataReceived) {
                backgroundRunnable.helper.onDataReceived(data);
            } else {
                backgroundRunnable.helper.onNoData();
            }
            backgroundRunnable.helper.onAfterLoad(data);
        } else {
            try {
                if (dataReceived) {
                    backgroundRunnable.helper.onDataReceived(data);
                } else {
                    backgroundRunnable.helper.onNoData();
                }
            } catch (Exception e) {
                // Failures in onDataReceived or onNoData are printed but not passed to LogUtil.
                e.printStackTrace();
            }
            try {
                backgroundRunnable.helper.onAfterLoad(data);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debugLogging("XListLoadHelp", e.toString());
            }
        }
        // In debug mode this step is reached only if no callback threw; its own failures are
        // caught and logged in both modes.
        try {
            // The target type picks the completion call: an XRecyclerView finishes refresh or
            // load-more according to refresh, an XListView gets stopRefreshLoad, and any other
            // target, including null, gets no call.
            if (backgroundRunnable.target instanceof XRecyclerView) {
                if (backgroundRunnable.refresh) {
                    ((XRecyclerView) backgroundRunnable.target).refreshComplete();
                } else {
                    ((XRecyclerView) backgroundRunnable.target).loadMoreComplete();
                }
            } else if (backgroundRunnable.target instanceof XListView) {
                ((XListView) backgroundRunnable.target).stopRefreshLoad();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debugLogging("XListLoadHelp", e.toString());
        }
    }
}

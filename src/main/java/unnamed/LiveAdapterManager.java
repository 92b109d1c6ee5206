/*
 * Keeps one process-wide AdapterFactory in a static field and uses it to build list adapters for
 * an activity. Until setAdapterProvider has been called, getAdapter logs and returns null, so
 * callers must handle null.
 */
package unnamed;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;

public class LiveAdapterManager {

    public static AdapterFactory adapterProvider;

    public static RecyclerViewAdapter getAdapter(BaseActivity activity) {
        if (adapterProvider == null) {
            LogUtil.debugLogging("LiveAdapterManager", "LiveAdapterManager is null");
            return null;
        }
        return adapterProvider.createAdapter(activity);
    }

    public static void setAdapterProvider(AdapterFactory adapterProvider) {
        LiveAdapterManager.adapterProvider = adapterProvider;
    }
}

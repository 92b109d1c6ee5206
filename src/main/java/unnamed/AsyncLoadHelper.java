/*
 * Base for a load that starts as soon as an instance is built: the constructor hands a
 * BackgroundLoadRunnable to ThreadPoolUtil, whose run calls loadData and then, through
 * UiUpdateRunnable, onDataReceived or, for null, onNoData, followed by onAfterLoad.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseActivity;

public abstract class AsyncLoadHelper {
    public AsyncLoadHelper(BaseActivity activity, Object target, boolean refresh) {
        loadAsync(activity, target, refresh);
    }

    public final void loadAsync(BaseActivity activity, Object target, boolean refresh) {
        ThreadPoolUtil.execute(new BackgroundLoadRunnable(this, refresh, activity, target));
    }

    @Nullable
    public abstract Object loadData();

    public abstract void onDataReceived(Object data);

    public void onNoData() {
    }

    public void onAfterLoad(Object data) {
    }
}

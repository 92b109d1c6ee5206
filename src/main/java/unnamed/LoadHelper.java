/*
 * Base for screen data loads. Constructing a subclass at once shows the activity's loading state
 * for the view and queues a LoadTask on the thread pool, with no error texts, no retry listener
 * and loadingVisible false. loadData then runs off the UI thread, and the result comes back
 * through LoadResultTask.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

/**
 * 加载数据，显示默认无数据状态视图、加载进度 和错误信息
 *
 */
public abstract class LoadHelper {

    public LoadHelper(BaseActivity activity, View view) {
        execute(activity, view, false, 0, null, null, null);
    }

    /**
     * 从子线程中加载数据
     *
     * @return 需要加载的数据
     */
    public abstract Object loadData();

    /**
     * 在UI线程中，将加载后的数据显示到界面上
     *
     * @param data 加载后的数据
     */
    public abstract void onLoaded(Object data);

    /**
     * 数据进行校验完成后，准备显示时调用。可以重写该方法自定义显示内容
     *
     * @param result 校验后的数据
     */
    public void deliver(View view, Object result) {
        // The default just forwards to onLoaded; afterDeliver is called after it.
        onLoaded(result);
    }

    public void afterDeliver(Object result) {
    }

    public final void execute(BaseActivity activity, View view, boolean loadingVisible,
                         int errorCode, String errorTitle, String errorMessage,
                         View.OnClickListener retryListener) {
        activity.showLoading(view);
        ThreadPoolUtil.execute(new LoadTask(this, activity, view, errorCode, errorTitle, errorMessage, retryListener, loadingVisible));
    }

}

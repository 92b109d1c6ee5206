/*
 * Runs on a pool thread, calls the helper's loadData and passes the data to a LoadResultTask on
 * the UI thread, together with the error texts and retry listener this task carries.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

/**
 * 加载任务
 */
public class LoadTask implements Runnable {
    public final LoadHelper helper;
    public final BaseActivity activity;
    public final View view;
    public final int errorCode;
    public final String errorTitle, errorMessage;
    public final View.OnClickListener retryListener;
    public final boolean loadingVisible;

    public LoadTask(LoadHelper helper, BaseActivity activity, View view,
                    int errorCode, String errorTitle, String errorMessage,
                    View.OnClickListener retryListener, boolean loadingVisible) {
        this.helper = helper;
        this.activity = activity;
        this.view = view;
        this.errorCode = errorCode;
        this.errorTitle = errorTitle;
        this.errorMessage = errorMessage;
        this.retryListener = retryListener;
        this.loadingVisible = loadingVisible;
    }

    @Override
    public void run() {
        // 加载数据
        Object data = null;
        try {
            data = helper.loadData();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debugLogging("MyLoadHelp", e.toString());
        }
        // Activity已经结束时不再更新界面
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new LoadResultTask(this, data));
        }
    }
}

/*
 * Runs on the UI thread with the LoadTask's data and picks the screen state. A null result means
 * the load failed and shows the retry view, an empty CommonResponse shows the empty view, and any
 * other result is passed to the helper's deliver. afterDeliver then runs with the same result.
 */
package unnamed;

/**
 * 将数据加载完成后的结果显示到界面上
 */
public class LoadResultTask implements Runnable {
    public final LoadTask task;
    public final Object result;

    public LoadResultTask(LoadTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            if (result != null) {
                // Only CommonResponse results close the loading view after delivery; other result
                // types are delivered without closeLoading.
                if (result instanceof CommonResponse) {
                    CommonResponse response = (CommonResponse) result;
                    if (response.isNoDate()) {// 数据为空，显示无数据状态视图
                        task.activity.showEmptyView(task.view, task.errorCode, task.errorTitle, task.errorMessage, task.retryListener);
                    } else {// 显示数据
                        task.helper.deliver(task.view, result);
                        task.activity.closeLoading(task.view, task.loadingVisible);
                    }
                } else {
                    // 不走调用CommonResponse接口，显示数据
                    task.helper.deliver(task.view, result);
                }
            } else { // 发生了错误
                task.activity.showRetryLoading(task.view, task.errorCode, task.errorTitle, task.errorMessage, task.retryListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debugLogging("MyLoadHelp", e.toString());
            // On any exception while showing the result, special channels get a dialog with the
            // activity name, message and stack trace, and all other channels get a toast and the
            // activity is finished.
            if (ChannelInfo.isSpecialChannel) {
                StringBuilder sb = new StringBuilder();
                sb.append(task.activity.getClass().getSimpleName());
                sb.append("\n");
                sb.append(e.getMessage());
                sb.append("\n");
                sb.append(LogUtil.getStackTrace());
                new ConfirmDialog(task.activity, true, "数据异常", "MyLoadHelp\n" + sb.toString(), "知道了").show();
                LogUtil.debugLogging("MyLoadHelp", sb.toString());
            } else {
                ToastUtil.show("数据异常");
                task.activity.finish();
            }
        }
        // Has its own try, so a failing afterDeliver is only logged.
        try {
            task.helper.afterDeliver(result);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debugLogging("MyLoadHelp", e.toString());
        }
    }
}

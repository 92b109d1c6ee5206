/*
 * Runs a subclass's loadData off the main thread, retrying a set number of times, and reports the
 * outcome on the main thread through loadOK or loadFail, then loadEnd, then an optional Callback.
 * All of this happens in loading. It may first show the activity's loading message. It then
 * repeats loadData while the result is null or a default CommonResponse and retries remain, closes
 * the dialog, and posts the outcome. If loadData throws, the result from the previous attempt is
 * kept, which is null on the first attempt. The retry counter lives only inside the worker task.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseActivity;

/**重试加载，在异步线程加载数据，之后回调到主线程
 * 重试，异常捕获，防崩溃
 * 一些方法是空实现
 *加载数据，加载成功，加载失败，加载结束
 */
public abstract class HttpLoadHelper {
    /**
     * Log tag used for every exception this class logs through LogUtil.debugLogging.
     */
    private static final String TAG = "MyHttpHelp";

    /**
     * Every constructor except the no-arg one starts loading; loadData runs on a pool thread once
     * the main looper gets to it.
     */
    public HttpLoadHelper(BaseActivity activity, int retryCount, boolean whenFailAlert, final View failView, String msg, final boolean isHttpDialogCancelable) {
        loading(activity, retryCount, whenFailAlert, failView, msg, isHttpDialogCancelable, null);
    }

    public HttpLoadHelper(BaseActivity activity, boolean whenFailAlert, String msg, final boolean isHttpDialogCancelable) {
        loading(activity, 0, whenFailAlert, null, msg, isHttpDialogCancelable, null);
    }

    public HttpLoadHelper(BaseActivity activity, boolean whenFailAlert, String msg) {
        loading(activity, 0, whenFailAlert, null, msg, true, null);
    }

    public HttpLoadHelper(BaseActivity activity, boolean whenFailAlert, boolean isHttpDialogCancelable) {
        loading(activity, 0, whenFailAlert, null, null, isHttpDialogCancelable, null);
    }

    public HttpLoadHelper(BaseActivity activity, int retryCount, boolean whenFailAlert) {
        loading(activity, retryCount, whenFailAlert, null, null, true, null);
    }

    public HttpLoadHelper(BaseActivity activity, boolean whenFailAlert) {
        loading(activity, 0, whenFailAlert, null, null, true, null);
    }

    public HttpLoadHelper(BaseActivity activity, int retryCount, String msg, final boolean isHttpDialogCancelable) {
        loading(activity, retryCount, true, null, msg, isHttpDialogCancelable, null);
    }

    public HttpLoadHelper(BaseActivity activity, String msg, final boolean isHttpDialogCancelable) {
        loading(activity, 0, true, null, msg, isHttpDialogCancelable, null);
    }

    public HttpLoadHelper(BaseActivity activity, int retryCount, String msg) {
        loading(activity, retryCount, true, null, msg, true, null);
    }

    public HttpLoadHelper(BaseActivity activity, String msg) {
        loading(activity, 0, true, null, msg, true, null);
    }


    /**
     * With a retry count, the loading message shows and the dialog is cancelled at the end. The
     * two-argument form below passes whenFailAlert false, so no message shows and closeHttpDialog
     * is never reached.
     */
    public HttpLoadHelper(BaseActivity activity, int retryCount, Callback callback) {
        loading(activity, retryCount, true, null, null, true, callback);
    }

    public HttpLoadHelper(BaseActivity activity, Callback callback) {
        loading(activity, 0, false, null, null, false, callback);
    }


    public HttpLoadHelper(BaseActivity activity, int retryCount) {
        loading(activity, retryCount, true, null, null, true, null);
    }

    public HttpLoadHelper(BaseActivity activity) {
        loading(activity, 0, true, null, null, true, null);
    }

    /**
     * Starts nothing, so a subclass using this constructor must call loading itself, after it has
     * set its own fields.
     */
    public HttpLoadHelper() {
    }

    /**
     * Runs on the main thread with the non-null final result; failView is passed through unchanged
     * from loading.
     */
    abstract public void loadOK(final View failView, final Object obj);

    /**
     * Called on the worker thread once per attempt; a null return counts as failure and, while
     * retries remain, triggers another attempt.
     */
    @Nullable
    abstract public Object loadData();

    /**
     * Empty by default; runs on the main thread only when the final result is null.
     */
    public void loadFail(final View failView) {
    }

    /**
     * Empty by default; runs after loadOK or loadFail, with obj null on failure.
     */
    public void loadEnd(final View failView, final Object obj) {
    }

    /**
     * Called from the worker thread; cancel or dismiss follows isHttpDialogCancelable, and
     * exceptions from the activity are printed and dropped so the result is still delivered.
     */
    private synchronized void closeHttpDialog(final BaseActivity activity, final boolean isHttpDialogCancelable) {
        if (activity == null) return;
        try {
            if (isHttpDialogCancelable) {
                activity.cancelLoadingDialog();
            } else {
                activity.dismissLoadingDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * whenFailAlert gates both showing the message here and closing the dialog later, so the two
     * stay paired; retryCount counts extra attempts, so 2 allows up to three loadData calls.
     */
    public void loading(final BaseActivity activity, final int retryCount, final boolean whenFailAlert, final View failView, String msg, final boolean isHttpDialogCancelable, final Callback callback) {
        if (whenFailAlert && activity != null) {
            activity.showLoadingMessage(msg);
        }
        // Started from the main looper, after the subclass constructor that called this has set
        // its fields: a named subclass assigns them only after super() returns.
        MiscUtils.postToMain(() -> ThreadPoolUtil.execute(new Runnable() {
            // Held by the task itself, so each loading call gets its own retry budget.
            int curRetryCount = retryCount;

            @Override
            public void run() {
                Object obj = null;
                while (true) {
                    try {
                        obj = loadData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.debugLogging(TAG, e.toString());
                    }
                    try {
                        // A finishing activity ends the task silently: no dialog close, no loadOK,
                        // loadFail or loadEnd, and no callback.
                        if ((activity != null) && activity.isFinishing()) {
                            return;
                        }

                        // 数据为空或为默认响应时重试
                        if (curRetryCount > 0 && (obj == null || (obj instanceof CommonResponse && ((CommonResponse) obj).isDefault()))) {
                            curRetryCount--;
                            // If this sleep is interrupted, the outer catch logs it and the loop
                            // falls through to deliver the current result instead of retrying.
                            Thread.sleep(100);
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.debugLogging(TAG, e.toString());
                    }
                    // Called here on the worker thread, before the result runnable is posted.
                    if (whenFailAlert) if (activity != null) closeHttpDialog(activity, isHttpDialogCancelable);
                    Object finalObj = obj;
                    Runnable runnable = () -> {
                        // Only null counts as failure here, so a default CommonResponse still left
                        // after retries run out goes to loadOK.
                        boolean success = finalObj != null;
                        // When DebugConfig.isDebug is set, hook exceptions are not caught and skip
                        // loadEnd and the callback; otherwise each hook is caught separately, so
                        // loadEnd still runs after loadOK throws.
                        if (DebugConfig.isDebug) {
                            if (success) {
                                loadOK(failView, finalObj);
                            } else {
                                loadFail(failView);
                            }
                            loadEnd(failView, finalObj);
                        } else {
                            try {
                                if (success) {
                                    loadOK(failView, finalObj);
                                } else {
                                    loadFail(failView);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.debugLogging(TAG, e.toString());
                            }

                            try {
                                loadEnd(failView, finalObj);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.debugLogging(TAG, e.toString());
                            }
                        }
                        // Runs on the main thread after loadEnd, but only if no hook exception
                        // escaped.
                        if (callback != null) {
                            callback.onFinish();
                        }
                    };
                    // Without an activity, the result still reaches the main thread through
                    // MiscUtils.postToMain.
                    if (activity != null) {
                        activity.runOnUiThread(runnable);
                    } else MiscUtils.postToMain(runnable);
                    return;
                }

            }
        }));
    }

}

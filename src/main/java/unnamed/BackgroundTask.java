/*
 * Runs a subclass's doTask on a ThreadPoolUtil worker as soon as the object is built, because both
 * constructors call execute. An exception from doTask goes to onError, and is first reported
 * through AnalyticsHelper when logErrors is true. A failure inside onError is itself caught and
 * logged. When ChannelInfo.isSpecialChannel is set, doTask runs without this wrapper. Errors
 * raised while submitting the task are caught and logged, so they do not escape the constructor.
 */
package unnamed;

public abstract class BackgroundTask {
    public boolean logErrors = true;

    public abstract void doTask();

    public void onError(final Exception e) {
        e.printStackTrace();
        LogUtil.error("MyThreadHelp", "doTask e:" + e.toString());
    }

    public BackgroundTask() {
        execute();
    }

    /**
     * logErrors is assigned before execute, so the submitted task sees the caller's choice.
     */
    public BackgroundTask(boolean logErrors) {
        this.logErrors = logErrors;
        execute();
    }

    public final void execute() {
        try {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // On the special channel, doTask is called without the try block, so any
                    // exception it throws leaves run() and reaches the pool's thread.
                    if (ChannelInfo.isSpecialChannel) {
                        doTask();
                        return;
                    }
                    try {
                        doTask();
                    } catch (Exception e) {
                        if (ChannelInfo.isSpecialChannel) {
                            onError(e);
                            return;
                        }
                        if (logErrors) {
                            AnalyticsHelper.logEvent("MyThreadHelp", "doTask e:" + e.toString());
                        }
                        try {
                            onError(e);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            LogUtil.error("MyThreadHelp", "execute e2:" + e2.toString());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("MyThreadHelp", "execute e:" + e.toString());
        }
    }
}

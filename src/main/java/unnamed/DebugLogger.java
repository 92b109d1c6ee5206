package unnamed;

import android.os.SystemClock;

/**
 * 分步日志
 * Collects the steps of one flow (a gift animation, a one-key login, an RTC session), each with
 * the milliseconds since the logger began, and writes them out as one log entry on submit. A
 * flow that recorded an error (addError, addErrorStep or mark) is also reported as a custom crash
 * log through AnalyticsHelper. submit clears the steps, so one logger can serve several rounds.
 */
public class DebugLogger {
    private final StringBuilder steps = new StringBuilder();
    private long startTime = SystemClock.elapsedRealtime();
    private boolean hasError;

    /**
     * 重新开始计时并清空步骤
     */
    public synchronized void begin() {
        steps.setLength(0);
        hasError = false;
        startTime = SystemClock.elapsedRealtime();
    }

    public synchronized void addStep(String tag, String step) {
        steps.append(SystemClock.elapsedRealtime() - startTime).append("ms ")
                .append(tag).append(' ').append(step).append('\n');
    }

    /**
     * 调试信息: written to the log at once, and kept as a step.
     */
    public void debug(String tag, String msg) {
        LogUtil.debugLogging(tag, msg);
        addStep(tag, msg);
    }

    public synchronized void addErrorStep(String tag, String step) {
        hasError = true;
        addStep(tag, step);
    }

    public synchronized void addError(String error) {
        hasError = true;
        addStep("error", error);
    }

    /**
     * 标记错误码
     */
    public synchronized void mark(String code) {
        hasError = true;
        addStep("mark", code);
    }

    public synchronized void end(String tag, int code) {
        addStep(tag, "end " + code);
        submit(tag);
    }

    public synchronized void submit(String tag) {
        String text = steps.toString();
        LogUtil.info(tag, text);
        if (hasError) {
            AnalyticsHelper.logEvent(tag, text);
        }
        steps.setLength(0);
        hasError = false;
    }
}

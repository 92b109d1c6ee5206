/*
 * Each distinct tag passed to log or warning is stored once in a set shared by every instance, so
 * a repeated tag meets the early return. debug routes to logDebug, while logDebug and error only
 * check LogConfig.enabled.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class AppLogger implements LogSink {
    public static final Set<String> warnedMessages = new HashSet<>();

    @Override
    public void log(String tag, Throwable error) {
        // 同一条消息只记录一次
        if (warnedMessages.contains(tag)) {
            return;
        }
        warnedMessages.add(tag);
    }

    public void logDebug(String message, Throwable error) {
        if (LogConfig.enabled) {
            return;
        }
    }

    @Override
    public void debug(String message) {
        this.logDebug(message, null);
    }

    @Override
    public void error(String message, Throwable error) {
        if (LogConfig.enabled) {
            return;
        }
    }

    @Override
    public void warning(String message) {
        this.log(message, null);
    }
}

/*
 * Logs a caught throwable at error level with its string form and stack trace.
 */
package unnamed;

import android.util.Log;

/**
 * 记录捕获到的异常
 */
public class ErrorReporter {

    public static void report(Throwable e) {
        Log.e("ErrorReporter", String.valueOf(e), e);
    }
}

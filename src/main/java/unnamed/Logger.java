/*
 * Static tag-and-message helpers gated by the enabled flag; when enabled, each variant builds the
 * tag, a "#" separator and the message in a StringBuilder. logChunked first splits messages longer
 * than 4000 characters into 4000-character pieces, each built with the tag prefix.
 */
package unnamed;

public class Logger {
    /**
     * Public and mutable, so any caller can switch every method off at once; true by default.
     */
    public static boolean enabled = true;

    public static void logChunked(String tag, String msg) {
        // msg must be non-null while enabled, since its length is read.
        if (enabled) {
            int p = 0;
            // Only messages longer than 4000 characters are split; exactly 4000 goes down the
            // single-piece path.
            if (msg.length() > 4000) {
                while (p < msg.length()) {
                    // b is the exclusive end of the current piece; e.g. a 9000-character message
                    // gives pieces 0-4000, 4000-8000 and 8000-9000, the last taken by the else
                    // branch since 12000 is not below 9000.
                    int b = p + 4000;
                    if (b < msg.length()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(tag);
                        stringBuilder.append("#");
                        stringBuilder.append(msg.substring(p, b));
                    } else {
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append(tag);
                        stringBuilder2.append("#");
                        stringBuilder2.append(msg.substring(p, msg.length()));
                    }
                    // On the last piece p passes the length, which ends the loop.
                    p = b;
                }
                // Returns so the long message is not also built whole below.
                return;
            }
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(tag);
            stringBuilder3.append("#");
            stringBuilder3.append(msg);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logTagged(String tag, String msg) {
        if (enabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(tag);
            stringBuilder.append("#");
            stringBuilder.append(msg);
        }
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(tag);
            stringBuilder.append("#");
            stringBuilder.append(msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (enabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(tag);
            stringBuilder.append("#");
            stringBuilder.append(msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (enabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(tag);
            stringBuilder.append("#");
            stringBuilder.append(msg);
        }
    }

    public static void logWithThrowable(String tag, String msg, Throwable tr) {
        if (enabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(tag);
            stringBuilder.append("#");
            stringBuilder.append(msg);
        }
    }

    public static void logThrowable(String tag, Throwable tr) {
    }
}

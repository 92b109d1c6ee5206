/*
 * Small logging abstraction that takes java.util.logging Levels, with an Android implementation
 * and a System.out implementation. AndroidLogger checks once, when its class loads, whether
 * android.util.Log exists, and maps Levels to Android log priorities. ConsoleLogger prints the
 * level in brackets before the message. Both Android methods return early for Level.OFF.
 */
package unnamed;

import android.util.Log;

import java.util.logging.Level;

public interface Logger2 {
    void logWithThrowable(Level level, String message, Throwable throwable);
    void logMessage(Level level, String message);

    public static class AndroidLogger implements Logger2 {
        public static final boolean hasAndroidLog;

        static {
            boolean androidLog;
            try {
                Class.forName("android.util.Log");
                androidLog = true;
            } catch (ClassNotFoundException e) {
                androidLog = false;
            }
            hasAndroidLog = androidLog;
        }

        public final String tag;

        public AndroidLogger(String tag) {
            this.tag = tag;
        }

        public static boolean isAndroidAvailable() {
            return hasAndroidLog;
        }

        @Override
        public void logWithThrowable(Level level, String message, Throwable throwable) {
            if (level == Level.OFF) {
                return;
            }
            int priority = toAndroidLevel(level);
            StringBuilder sb = new StringBuilder();
            sb.append(message).append("\n").append(Log.getStackTraceString(throwable));
        }

        @Override
        public void logMessage(Level level, String message) {
            if (level == Level.OFF) {
                return;
            }
            int priority = toAndroidLevel(level);
        }

        /**
         * Maps by intValue thresholds. Below INFO (800), values under 500 (the value of FINE) give
         * VERBOSE and the rest give DEBUG, so FINER (400) gives VERBOSE while FINE and CONFIG
         * (700) give DEBUG. INFO gives INFO, WARNING (900) gives WARN, and SEVERE (1000) and above
         * give ERROR.
         */
        public int toAndroidLevel(Level level) {
            int value = level.intValue();
            if (value < Level.INFO.intValue()) {
                if (value < 500) {
                    return Log.VERBOSE;
                }
                return Log.DEBUG;
            }
            if (value < Level.WARNING.intValue()) {
                return Log.INFO;
            }
            if (value < Level.SEVERE.intValue()) {
                return Log.WARN;
            }
            return Log.ERROR;
        }
    }

    public static class ConsoleLogger implements Logger2 {

        @Override
        public void logWithThrowable(Level level, String message, Throwable throwable) {
            System.out.println("[" + level + "] " + message);
            // Expects a non-null throwable, because printStackTrace is called on it directly.
            throwable.printStackTrace(System.out);
        }

        @Override
        public void logMessage(Level level, String message) {
            System.out.println("[" + level + "] " + message);
        }
    }
}

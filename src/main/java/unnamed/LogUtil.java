/*
 * Routes log output to LogWriter only when logging is enabled, splitting long text into chunks and
 * optionally pretty-printing embedded JSON. Every level method funnels into the synchronized
 * logWithLevel, which picks writeSegmented or writeJson, and both end in writeLog. isEnabled gates
 * the whole path on the special channel, forceLog or a debug build. writeLog additionally skips
 * debug builds unless debugLogging is set.
 */
package unnamed;

import android.util.Log;

import com.qk.lib.common.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUtil {

    public static boolean forceLog = false;

    public static boolean formatJson;

    public static boolean debugLogging = false;

    public static final String lineSeparator = System.getProperty("line.separator");

    public static void assertLog(String tag, String msg){
        logWithLevel(Log.ASSERT, tag, msg);
    }

    public static void debugLogging(String tag, String msg){
        logWithLevel(Log.DEBUG, tag, msg);
    }

    public static void error(String tag, String msg) {
        logWithLevel(Log.ERROR, tag, msg);
    }

    /**
     * Returns the current call stack as text, or an empty string when logging is off, so no
     * Throwable is built in that case.
     */
    public static String getStackTrace() {
        if (isEnabled()) {
            return Log.getStackTraceString(new Throwable());
        }
        return "";
    }

    public static void info(String tag, String msg){
        logWithLevel(Log.INFO, tag, msg);
    }

    public static boolean isEnabled() {
        if(ChannelInfo.isSpecialChannel || forceLog || BaseApplication.isDebugBuild()) {
            return true;
        }

        return false;
    }

    /**
     * Because this method is synchronized, the chunks or boxed JSON lines of one message are not
     * interleaved with those of another call made through it.
     */
    public static synchronized void logWithLevel(int level, String tag, String msg){
        if(isEnabled()){
            if(msg != null) {
                if(!formatJson) {
                    writeSegmented(level, tag, msg);
                } else {
                    // Only an object that starts with {" is detected. For example, log: {"a":1}
                    // writes "log: " as plain text and the rest as JSON. A message without that
                    // marker, such as a top-level array, is written as plain text.
                    int splitIndex = msg.indexOf("{\"");
                    if(splitIndex == 0) {
                        writeJson(level, tag, msg);
                    } else if(splitIndex > 0) {
                        String prefix = msg.substring(0, splitIndex);
                        writeSegmented(level, tag, prefix);
                        String json = msg.substring(splitIndex);
                        writeJson(level, tag, json);
                    } else {
                        writeSegmented(level, tag, msg);
                    }
                }
            } else {
                writeLog(level, tag, "");
            }
        }
    }

    public static void writeLog(int level, String tag, String msg){

        if (msg == null) {
            msg = "";
        }
        // In a debug build, nothing is written unless debugLogging is true. Outside debug builds,
        // every line that reaches this point is written.
        if(!BaseApplication.isDebugBuild() || debugLogging) {
            LogWriter.getInstance().write(level, tag + ":" + msg);
        }
    }

    // Writes long messages in chunks of at most 3800 characters
    public static void writeSegmented(int level, String tag, String msg){
        // For a 9000-character message, the writes cover 0–3800, 3800–7600 and 7600–9000. For
        // exactly 7600 characters, the final check skips an empty tail.
        int max_str_length = 3800;
        int segment_first = 0;
        if (msg.length() > max_str_length) {
            writeLog(level, tag, msg.substring(segment_first, max_str_length));
            int total = msg.length();
            while ((segment_first += max_str_length) + max_str_length <= total) {
                writeLog(level, tag, msg.substring(segment_first, segment_first+max_str_length));
            }
            if (segment_first < total) {
                writeLog(level, tag, msg.substring(segment_first, total));
            }
        } else {
            writeLog(level, tag, msg);
        }
    }

    // Pretty-prints a JSON message inside a box, alternating tag suffixes per line
    public static void writeJson(int level, String tag, String msg){
        try {
            String message;
            String eSignTag = " \u3000\u3000";
            JSONObject jsonObject = new JSONObject(msg);
            // toString(4) indents nested values by four spaces, and splitting on the line
            // separator then yields one log line per row of that output.
            message = jsonObject.toString(4);

            String[] lines = message.split(lineSeparator);
            writeLog(level, tag + eSignTag, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
            for (int i = 0; i < lines.length; ++i) {
                // Even and odd lines get different whitespace tag suffixes, so neighbouring lines
                // never share a tag. The closing line continues the alternation based on the line
                // count.
                String itemEsign = (i % 2 == 0) ? "\u3000 \u3000" : " \u3000\u3000";
                writeLog(level, tag + itemEsign, "\u2551 " + lines[i]);
            }
            eSignTag = (lines.length % 2 == 0) ? "\u3000 \u3000" : " \u3000\u3000";
            writeLog(level, tag + eSignTag, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
            return;
        } catch (JSONException e) {
            // Text that does not parse as a JSON object is still written, but always at ERROR
            // level, whatever level was requested.
            writeSegmented(Log.ERROR, tag, msg);
        }
    }

    public static void logStackTrace(String tag) {
        LogUtil.assertLog(tag, getStackTrace());
    }

    public static void verbose(String tag, String msg){
        logWithLevel(Log.VERBOSE, tag, msg);
    }

    public static void warn(String tag, String msg){
        logWithLevel(Log.WARN, tag, msg);
    }
}

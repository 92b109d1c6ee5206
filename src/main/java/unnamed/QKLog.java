/*
 * Routes stats log messages to a single listener. Every entry gets a tag starting with QKStats,
 * long text is split into chunks, and JSON can be pretty-printed inside a box. Nothing reaches the
 * listener while sink is null, and plain calls are dropped unless enabled is set.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计相关日志打印，tag统一加QKStats开头，JSON内容可格式化输出
 */
public class QKLog {

    public static final String NEWLINE = System.getProperty("line.separator");
    public static OnEntryUpdatedListener sink;
    public static boolean enabled = false;
    public static boolean jsonFormat = false;
    /**
     * That is 3800 characters per dispatched piece.
     */
    public static int maxChunkLength = 4000 - 200;


    public static void error(final String tag, final String msg) {
        log(Log.ERROR, tag, msg, false);
    }

    public static void errorJson(final String tag, final String msg) {
        log(Log.ERROR, tag, msg, true);
    }

    public static void debug(final String tag, final String msg) {
        log(Log.INFO, tag, msg, false);
    }

    public static void debugJson(final String tag, final String msg) {
        log(Log.INFO, tag, msg, true);
    }

    public static synchronized void log(int level, final String tag, final String msg, boolean enforceShowJson) {
        // The Json variants pass true, so they log even while enabled is false.
        if (!enforceShowJson && !enabled) return;
        // The prefix is added only once, so a tag that already has it stays unchanged.
        final String newTag = tag.startsWith("QKStats") ? tag : "QKStats" + tag;

        // A null message is sent to the sink as an empty string.
        if (msg == null) {
            dispatch(level, newTag, msg);
            return;
        }

        if (jsonFormat) {
            // With jsonFormat on, text before the first {" is chunked and the rest is
            // pretty-printed; text without it is only chunked.
            int i = msg.indexOf("{\"");
            if (i == 0) {
                logJson(level, newTag, msg);
            } else if (i > 0) {
                logChunked(level, newTag, msg.substring(0, i));
                logJson(level, newTag, msg.substring(i));
            } else {
                logChunked(level, newTag, msg);
            }
        } else {
            logChunked(level, newTag, msg);
        }
    }

    public static void dispatch(int level, final String tag, final String msg) {
        String text = msg;
        if (text == null) text = "";
        if (sink != null) {
            sink.onEntryUpdated(level, tag, text);
        }
    }

    public static void logChunked(int level, final String tag, final String msg) {
        // Example with 8000 characters: the pieces are 0..3800 and 3800..7600, then the
        // 400-character tail 7600..8000.
        if (msg.length() > maxChunkLength) {
            dispatch(level, tag, msg.substring(0, maxChunkLength));

            int start = maxChunkLength;
            int stringLen = msg.length();

            while (start + maxChunkLength <= stringLen) {
                dispatch(level, tag, msg.substring(start, (start + maxChunkLength)));
                start += maxChunkLength;
            }

            if (start < stringLen) {
                dispatch(level, tag, msg.substring(start, stringLen));
            }
        } else {
            dispatch(level, tag, msg);
        }
    }

    public static void logJson(int level, final String tag, final String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String message = jsonObject.toString(4); // Indented 4 spaces

            String[] lines = message.split(NEWLINE);

            dispatch(level, tag + " 　　", "╔══════════════════════════════════════════════════════════════════════════════════════════════════════════");
            for (int i = 0, length = lines.length; i < length; i++) {
                // The tag suffix alternates between two values by line parity, and the closing
                // border takes the suffix the next line would have had.
                dispatch(level, tag + (i % 2 != 0 ? " 　　" : "　 　"), "║ " + lines[i]);
            }
            dispatch(level, tag + (lines.length % 2 == 0 ? "　 　" : " 　　"), "╚══════════════════════════════════════════════════════════════════════════════════════════════════════════");
        } catch (JSONException e) {
            // Text that fails to parse is chunked at ERROR level, whatever level was requested.
            logChunked(Log.ERROR, tag, msg);
        }
    }

    public static void setSink(OnEntryUpdatedListener sink) {
        QKLog.sink = sink;
    }
}

/*
 * Process-wide logger: every write goes to logcat under tag QK, and between start and stop each
 * line is also appended to a daily file. start, stop and write all lock the single instance, so no
 * line is written to a writer that is being closed.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes LogUtil's lines to logcat; while started from the debug menu, also appends them to a
 * log file under the app's files directory (log/yyyyMMdd.log).
 */
public class LogWriter {

    private static final LogWriter instance = new LogWriter();

    private Writer fileWriter;

    public static LogWriter getInstance() {
        return instance;
    }

    public static void start(Context context) {
        synchronized (instance) {
            stop();
            // Prefers the external app directory and falls back to internal storage when that
            // returns null.
            File base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
            File dir = new File(base, "log");
            dir.mkdirs();
            // The day is fixed at start, so lines after midnight stay in that day's file; append
            // mode lets a restart on the same day continue it.
            String name = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log";
            try {
                instance.fileWriter = new FileWriter(new File(dir, name), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void stop() {
        synchronized (instance) {
            if (instance.fileWriter != null) {
                try {
                    instance.fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                instance.fileWriter = null;
            }
        }
    }

    public synchronized void write(int level, String line) {
        Log.println(level, "QK", line);
        if (fileWriter != null) {
            try {
                fileWriter.write(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + line + "\n");
                // Flushing each line keeps the file current even if the process dies.
                fileWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Turns a Throwable's printed stack trace into a String, returns an empty string for null, and
 * closes the writer afterwards.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StackTraceUtil {

    public static String stackTraceToString(Throwable e) {
        if (e == null)
            return "";

        StringWriter sw = new StringWriter();
        PrintWriter s = new PrintWriter(sw);
        try {
            e.printStackTrace(s);
            return sw.toString();
        } finally {
            s.close();
        }
    }

}

/*
 * Logging interface with debug, warning and error levels, plus a general log call.
 */
package unnamed;

public interface LogSink {

    void debug(String message);

    void warning(String message);

    void error(String message, Throwable t);

    void log(String msg, Throwable t);

}
